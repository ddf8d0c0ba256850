/*
 * Binds eleven views, looked up through a ButterKnife finder, onto the public fields of the given
 * activity, and clears them again. inject resolves each id in a fixed order. It stops with an
 * IllegalStateException at the first id that has no view. reset nulls the same eleven fields. The
 * two methods share no state apart from the target passed in.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

/**
 * Stateless holder: both methods are static and all data lives in the target's fields.
 */
public class QiyerenzhengActivity$$ViewInjector {
  /**
   * Called with the activity both as target and, presumably, as source, so the lookups search its
   * content view. Any view missing from that layout makes the whole injection fail.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.QiyerenzhengActivity target, Object source) {
    // One local is reused for every lookup, so each null check applies to the view found just
    // above it.
    View view;
    view = finder.findById(source, R.id.tv_tips);
    // Fields assigned before a failing lookup keep their views, and the fields after it stay
    // unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559721' for field 'tv_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view with this id that is not a TextView fails here with a ClassCastException rather than
    // the missing-view error.
    target.tv_tips = (TextView) view;
    view = finder.findById(source, R.id.img_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559722' for field 'img_photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_photo = (ImageView) view;
    view = finder.findById(source, R.id.img_photo_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559728' for field 'img_photo_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_photo_2 = (ImageView) view;
    view = finder.findById(source, R.id.layout_add);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559687' for field 'layout_add' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The layout fields are typed as plain View, so they get no cast and any widget type with this
    // id is accepted.
    target.layout_add = view;
    view = finder.findById(source, R.id.layout_add_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559727' for field 'layout_add_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_add_2 = view;
    view = finder.findById(source, R.id.layout_sample);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559724' for field 'layout_sample' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_sample = view;
    view = finder.findById(source, R.id.layout_sample_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559730' for field 'layout_sample_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_sample_2 = view;
    view = finder.findById(source, R.id.edt_card_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559731' for field 'edt_card_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_card_name = (EditText) view;
    view = finder.findById(source, R.id.edt_card_name_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559725' for field 'edt_card_name_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_card_name_2 = (EditText) view;
    view = finder.findById(source, R.id.edt_card_num);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559732' for field 'edt_card_num' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_card_num = (EditText) view;
    view = finder.findById(source, R.id.edt_card_num_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559726' for field 'edt_card_num_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_card_num_2 = (EditText) view;
  }

  /**
   * Nulls exactly the fields that inject sets, so the target holds no view references after this
   * runs.
   */
  public static void reset(cn.weldatra.app.activity.QiyerenzhengActivity target) {
    target.tv_tips = null;
    target.img_photo = null;
    target.img_photo_2 = null;
    target.layout_add = null;
    target.layout_add_2 = null;
    target.layout_sample = null;
    target.layout_sample_2 = null;
    target.edt_card_name = null;
    target.edt_card_name_2 = null;
    target.edt_card_num = null;
    target.edt_card_num_2 = null;
  }
}
