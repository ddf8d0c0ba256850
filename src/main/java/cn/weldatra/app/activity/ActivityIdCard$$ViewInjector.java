/*
 * Binds the views of ActivityIdCard's layout to its public fields and clears them again. inject
 * looks up each view id in source through the finder, stops with an IllegalStateException naming
 * the id and field if a view is missing, and casts the found view to the field's type. reset sets
 * the same eleven fields back to null. inject has to run before the activity touches these fields,
 * and reset releases the view references once they are no longer wanted.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.chat.view.waveview.WaveView;

public class ActivityIdCard$$ViewInjector {
  /**
   * Fills the fields one id at a time in a fixed order. If an id is missing, the method throws at
   * that point, so fields handled earlier stay set and later ones stay null.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityIdCard target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_add01);
    // A null lookup means the layout has no view with this id. Each field here is required, so the
    // method stops instead of leaving a null field for the activity to use later.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_add01 + "' for field 'iv_add01' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares this id as an ImageView or a subclass. A view of
    // another type fails here with a ClassCastException rather than the IllegalStateException
    // above.
    target.iv_add01 = (ImageView) view;
    view = finder.findById(source, R.id.iv_add02);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_add02 + "' for field 'iv_add02' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_add02 = (ImageView) view;
    view = finder.findById(source, R.id.iv_add03);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_add03 + "' for field 'iv_add03' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_add03 = (ImageView) view;
    view = finder.findById(source, R.id.iv_idcard01);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_idcard01 + "' for field 'iv_idcard01' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_idcard01 = (ImageView) view;
    view = finder.findById(source, R.id.iv_idcard02);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_idcard02 + "' for field 'iv_idcard02' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_idcard02 = (ImageView) view;
    view = finder.findById(source, R.id.iv_idcard03);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_idcard03 + "' for field 'iv_idcard03' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_idcard03 = (ImageView) view;
    view = finder.findById(source, R.id.wave_view_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.wave_view_1 + "' for field 'wave_view_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.wave_view_1 = (WaveView) view;
    view = finder.findById(source, R.id.wave_view_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.wave_view_2 + "' for field 'wave_view_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.wave_view_2 = (WaveView) view;
    view = finder.findById(source, R.id.wave_view_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.wave_view_3 + "' for field 'wave_view_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.wave_view_3 = (WaveView) view;
    view = finder.findById(source, R.id.tv_idcard_ok);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_idcard_ok + "' for field 'tv_idcard_ok' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_idcard_ok = (TextView) view;
    view = finder.findById(source, R.id.tv_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_state + "' for field 'tv_state' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_state = (TextView) view;
  }

  /**
   * Sets exactly the fields that inject assigns. After this call, any use of them before another
   * inject reads null.
   */
  public static void reset(cn.weldatra.app.activity.ActivityIdCard target) {
    target.iv_add01 = null;
    target.iv_add02 = null;
    target.iv_add03 = null;
    target.iv_idcard01 = null;
    target.iv_idcard02 = null;
    target.iv_idcard03 = null;
    target.wave_view_1 = null;
    target.wave_view_2 = null;
    target.wave_view_3 = null;
    target.tv_idcard_ok = null;
    target.tv_state = null;
  }
}
