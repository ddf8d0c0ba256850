/*
 * Binds the six views of a SelectPicPopupWindow2 popup through a ButterKnife Finder, and clears
 * them again. inject looks up each id in the source in a fixed order. It stops with an
 * IllegalStateException at the first id it cannot find; otherwise it casts the view and stores it
 * in the target's public field. reset sets the same six fields back to null. The source's layout
 * must already be in place, as onCreate does by calling setContentView before
 * ButterKnife.inject(this).
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class SelectPicPopupWindow2$$ViewInjector {
  /**
   * A failure part way through leaves the earlier fields bound, because each lookup writes its
   * field before the next lookup runs.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.mine.SelectPicPopupWindow2 target, Object source) {
    View view;
    view = finder.findById(source, R.id.btn_take_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560197' for field 'btn_take_photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_take_photo = (Button) view;
    view = finder.findById(source, R.id.btn_pick_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560198' for field 'btn_pick_photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_pick_photo = (Button) view;
    view = finder.findById(source, R.id.btn_pick_hfmr);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560199' for field 'btn_pick_hfmr' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_pick_hfmr = (Button) view;
    view = finder.findById(source, R.id.btn_cancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560200' for field 'btn_cancel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_cancel = (Button) view;
    view = finder.findById(source, R.id.btn_preview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560196' for field 'btn_preview' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_preview = (Button) view;
    view = finder.findById(source, R.id.pop_layout);
    if (view == null) {
      // The pop_layout view goes into the field named layout, so the message names that field
      // rather than the id.
      throw new IllegalStateException("Required view with id '2131560195' for field 'layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject can set, whether or not inject reached it.
   */
  public static void reset(cn.weldatra.app.activity.mine.SelectPicPopupWindow2 target) {
    target.btn_take_photo = null;
    target.btn_pick_photo = null;
    target.btn_pick_hfmr = null;
    target.btn_cancel = null;
    target.btn_preview = null;
    target.layout = null;
  }
}
