/*
 * Wires the four child views of one grid cell into an
 * AdapterServiceListTypeGridV2.ViewHolderContent. inject looks up rb_type, layout_more, tv_more
 * and iv_more in that order and stores each in the holder field of the same name. It stops with an
 * IllegalStateException at the first id that is not found, so fields already set stay set. reset
 * clears all four fields.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServiceListTypeGridV2$ViewHolderContent$$ViewInjector {
  /**
   * Each lookup goes through finder against source, and then a missing view is checked for before
   * it is assigned. The cast on assignment throws ClassCastException if the view found under that
   * id is of another type.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterServiceListTypeGridV2.ViewHolderContent target, Object source) {
    View view;
    view = finder.findById(source, R.id.rb_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560505' for field 'rb_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_type = (RadioButton) view;
    view = finder.findById(source, R.id.layout_more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559702' for field 'layout_more' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored as a plain View with no cast, so any view type under this id is accepted.
    target.layout_more = view;
    view = finder.findById(source, R.id.tv_more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559901' for field 'tv_more' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_more = (TextView) view;
    view = finder.findById(source, R.id.iv_more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560506' for field 'iv_more' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_more = (ImageView) view;
  }

  /**
   * Nulls every field that inject sets, so the holder stops referring to views it no longer shows.
   */
  public static void reset(cn.weldatra.app.adapter.AdapterServiceListTypeGridV2.ViewHolderContent target) {
    target.rb_type = null;
    target.layout_more = null;
    target.tv_more = null;
    target.iv_more = null;
  }
}
