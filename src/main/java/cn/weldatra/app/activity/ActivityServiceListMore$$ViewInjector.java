/*
 * Binds the feedback screen's feedback field, contact field and submit button from a layout into
 * the matching public fields of ActivityServiceListMore, failing at once if any is absent, and
 * reset clears those fields again.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityServiceListMore$$ViewInjector {

  /**
   * Each lookup goes through the finder against source, is checked for null, then cast to the
   * field's type, so a missing id stops binding at that view with an IllegalStateException.
   */
  public static void inject(final ButterKnife.Finder finder, final ActivityServiceListMore target, Object source) {
    View view;
    view = finder.findById(source, R.id.edt_feedback);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560098' for field 'edt_feedback' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_feedback = (EditText) view;

    view = finder.findById(source, R.id.edt_contact);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560099' for field 'edt_contact' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_contact = (EditText) view;

    view = finder.findById(source, R.id.btn_submit);

    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559558' for field 'btn_submit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_submit = (Button) view;
  }

  /**
   * Nulls all three fields that inject filled.
   */
  public static void reset(ActivityServiceListMore target) {
    target.edt_feedback = null;
    target.edt_contact = null;
    target.btn_submit = null;
  }
}
