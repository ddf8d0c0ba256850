/*
 * Binds the six annotated fields of AdapterServicePrice.ViewHolder to views looked up by resource
 * id, and sets them back to null. The ViewHolder constructor reaches inject through
 * ButterKnife.inject(this, view).
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServicePrice$ViewHolder$$ViewInjector {
  /**
   * Looks up each id in source through finder, in field order. The first missing view throws
   * IllegalStateException naming the field, so fields bound before it stay assigned and later ones
   * stay null. Each cast assumes the layout's view has the declared widget type, otherwise a
   * ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final AdapterServicePrice.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.edt_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559549' for field 'edt_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_name = (EditText) view;
    view = finder.findById(source, R.id.edt_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560522' for field 'edt_price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_price = (EditText) view;
    view = finder.findById(source, R.id.edt_desc);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559678' for field 'edt_desc' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_desc = (EditText) view;
    view = finder.findById(source, R.id.tv_unit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559906' for field 'tv_unit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_unit = (TextView) view;
    view = finder.findById(source, R.id.img_del);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560357' for field 'img_del' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_del = (ImageView) view;
    view = finder.findById(source, R.id.layout_del);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560356' for field 'layout_del' was not found. If this view is optional add '@Optional' annotation.");
    }
    // layout_del is stored as a plain View, so any widget type under that id is accepted.
    target.layout_del = view;
  }

  /**
   * Nulls every field that inject assigns, dropping the holder's references to the row's views.
   * The holder's three TextWatcher fields are not touched.
   */
  public static void reset(AdapterServicePrice.ViewHolder target) {
    target.edt_name = null;
    target.edt_price = null;
    target.edt_desc = null;
    target.tv_unit = null;
    target.img_del = null;
    target.layout_del = null;
  }
}
