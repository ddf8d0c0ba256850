/*
 * Binds the four widgets of the feedback screen into the public fields of Yijianfankui, and clears
 * them again. inject looks up each id through the ButterKnife finder, casts the view to the
 * field's type and assigns it. It throws IllegalStateException for any id it cannot find. reset
 * drops the same four references.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

// Generated code from Butter Knife. Do not modify!
public class Yijianfankui$$ViewInjector {
  /**
   * Lookups run in field order, so when a later id is missing the exception leaves the earlier
   * fields already assigned.
   */
  public static void inject(ButterKnife.Finder finder, final Yijianfankui target, Object source) {
    View view;
    view = finder.findById(source, R.id.et_woxiangshuo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560241' for field 'etWoxiangshuo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etWoxiangshuo = (EditText) view;
    view = finder.findById(source, R.id.et_lianxifangshi);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560240' for field 'etLianxifangshi' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etLianxifangshi = (EditText) view;
    view = finder.findById(source, R.id.tv_number_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559720' for field 'tv_number_tip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_number_tip = (TextView) view;
    view = finder.findById(source, R.id.bt_queding);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559578' for field 'bt_queding' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bt_queding = (Button) view;
  }

  /**
   * Nulls every field that inject set, so the target stops holding the views.
   */
  public static void reset(Yijianfankui target) {
    target.etWoxiangshuo = null;
    target.etLianxifangshi = null;
    target.tv_number_tip = null;
    target.bt_queding = null;
  }
}
