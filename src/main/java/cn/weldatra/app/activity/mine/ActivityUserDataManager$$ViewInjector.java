/*
 * Binds and releases the six view fields of ActivityUserDataManager that carry InjectView. inject
 * looks each view up by resource id through the given finder and source, stores it in the matching
 * public field and casts the text views to TextView. reset sets the same fields back to null.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityUserDataManager$$ViewInjector {
  /**
   * Looks the views up one at a time in a fixed order and stops at the first missing one by
   * throwing IllegalStateException, so fields after it stay unassigned. The activity calls
   * ButterKnife.inject(this) in onCreate before it touches any of these fields.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.mine.ActivityUserDataManager target, Object source) {
    View view;
    view = finder.findById(source, R.id.ll_school);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560724' for field 'll_school' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_school = view;
    view = finder.findById(source, R.id.tv_school_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560726' for field 'tv_school_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_school_content = (TextView) view;
    view = finder.findById(source, R.id.ll_external_links);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559950' for field 'll_external_links' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_external_links = view;
    view = finder.findById(source, R.id.ll_occupation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560696' for field 'll_occupation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_occupation = view;
    view = finder.findById(source, R.id.tv_external_links_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559952' for field 'tv_external_links_state' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_external_links_state = (TextView) view;
    view = finder.findById(source, R.id.tv_myoccupation_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560698' for field 'tv_myoccupation_state' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_myoccupation_state = (TextView) view;
  }

  /**
   * Clears every field that inject assigns, so the target no longer holds references to those
   * views.
   */
  public static void reset(cn.weldatra.app.activity.mine.ActivityUserDataManager target) {
    target.ll_school = null;
    target.tv_school_content = null;
    target.ll_external_links = null;
    target.ll_occupation = null;
    target.tv_external_links_state = null;
    target.tv_myoccupation_state = null;
  }
}
