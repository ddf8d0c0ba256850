/*
 * Binds the three required views of ActivityShopDescription: the description editor, the confirm
 * button and the remaining-count label. inject finds each one by resource id through the finder,
 * throws IllegalStateException naming the field when a lookup returns null, and casts the view to
 * the field's type. Lookups run in field order, so a missing view stops binding at that field.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityShopDescription$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityShopDescription target, Object source) {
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
   * Nulls all three fields so the activity drops its view references; inject must run again before
   * they are used.
   */
  public static void reset(ActivityShopDescription target) {
    target.et_description = null;
    target.bt_queding = null;
    target.tv_number_tip = null;
  }
}
