/*
 * Copies four required views of ActivityTianjiayinhangka3 into its public fields. inject looks
 * each id up in source through the Finder, throws IllegalStateException naming the field when a
 * lookup returns null, and casts the rest to the field's widget type; reset sets the same four
 * fields back to null.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityTianjiayinhangka3$$ViewInjector {
  /**
   * Lookups run in a fixed order, get_code first and bt_xyb last, so a failure partway leaves the
   * fields already bound still set on target.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.mine.ActivityTianjiayinhangka3 target, Object source) {
    View view;
    view = finder.findById(source, cn.weldatra.app.R.id.get_code);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558672" + "' for field 'get_code' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.get_code = (android.widget.TextView) view;
    view = finder.findById(source, cn.weldatra.app.R.id.et_auth_code);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558623" + "' for field 'et_auth_code' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.et_auth_code = (android.widget.EditText) view;
    view = finder.findById(source, cn.weldatra.app.R.id.tv_num_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131560177" + "' for field 'tv_num_tip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_num_tip = (android.widget.TextView) view;
    view = finder.findById(source, cn.weldatra.app.R.id.bt_xyb);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131560176" + "' for field 'bt_xyb' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bt_xyb = (android.widget.Button) view;
  }

  /**
   * Touches only the four injected fields; any other state of target is left as it is.
   */
  public static void reset(cn.weldatra.app.activity.mine.ActivityTianjiayinhangka3 target) {
    target.get_code = null;
    target.et_auth_code = null;
    target.tv_num_tip = null;
    target.bt_xyb = null;
  }
}
