/*
 * Binds ActivityOccupation's edit field, confirm button and counter text from a layout. inject
 * looks up each view by resource id through the finder, casts it to its widget type and stores it
 * in the target's public field. reset sets those fields back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityOccupation$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityOccupation target, Object source) {
    View view;
    view = finder.findById(source, R.id.et_occupation);
    // A missing view ends inject with IllegalStateException, so the fields after it stay unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559903' for field 'et_occupation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.et_occupation = (EditText) view;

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
   * Does no lookups; it only clears the three references.
   */
  public static void reset(ActivityOccupation target) {
    target.et_occupation = null;
    target.bt_queding = null;
    target.tv_number_tip = null;
  }
}
