/*
 * Binds the description field, the confirm button and the character-count label of
 * ActivityDescription from a source by resource id, and clears them in reset. Any view that cannot
 * be found stops injection with an IllegalStateException, so inject must run only once the layout
 * containing all three ids is set.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityDescription$$ViewInjector {
  /**
   * Fields are assigned in lookup order, so a throw on a later view leaves the earlier fields
   * already set.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityDescription target, Object source) {
    View view;
    view = finder.findById(source, R.id.et_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559719' for field 'et_description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.et_description = (EditText) view;
    view = finder.findById(source, R.id.bt_queding);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559578' for field 'bt_queding' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bt_queding = (Button) view;
    view = finder.findById(source, R.id.tv_number_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559720' for field 'tv_number_tip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_number_tip = (TextView) view;
  }

  /**
   * Drops the target's references to all three bound views.
   */
  public static void reset(ActivityDescription target) {
    target.et_description = null;
    target.bt_queding = null;
    target.tv_number_tip = null;
  }
}
