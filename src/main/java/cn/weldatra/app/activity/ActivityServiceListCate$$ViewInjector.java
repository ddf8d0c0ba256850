/*
 * Binds seven views from the activity's layout into the activity's public fields and attaches
 * click handlers to two of them, so the activity can use them once inject returns. inject looks up
 * each id through the Finder against the given source, casts it where the field has a narrower
 * type, and throws IllegalStateException on the first id it cannot find. reset clears every field
 * inject set, so inject must run before the fields are read and reset undoes it.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

// Generated code from Butter Knife. Do not modify!
public class ActivityServiceListCate$$ViewInjector {
  /**
   * The single view local is reused for every lookup; when a lookup fails, fields assigned earlier
   * in this method stay set and later ones are left untouched.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityServiceListCate target, Object source) {
    View view;
    view = finder.findById(source, R.id.ll_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131559765" + "' for field 'll_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_root = view;
    view = finder.findById(source, R.id.ll_search_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131559795" + "' for field 'll_search_bar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_search_bar = view;
    view = finder.findById(source, R.id.et_search);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131559796" + "' for field 'et_search' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast fails with ClassCastException if the view behind this id is not an EditText; the
    // same holds for the ListView cast below.
    target.et_search = (EditText) view;
    view = finder.findById(source, R.id.lv_search);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131559798" + "' for field 'lv_search' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_search = (ListView) view;
    view = finder.findById(source, R.id.ll_del);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131559797" + "' for field 'll_del' and method 'del' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_del = view;
    // The listener holds the final target, so a tap on ll_del calls del on the activity that was
    // passed in.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.del();
        }
      });
    view = finder.findById(source, R.id.v_gray);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131559801" + "' for field 'v_gray' and method 'del2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.v_gray = view;
    // The same pattern routes a tap on v_gray to del2 on the target.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.del2();
        }
      });
    view = finder.findById(source, R.id.ll_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131558798" + "' for field 'll_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_content = view;
  }

  /**
   * Only the field references are cleared; the click listeners set by inject stay on the views
   * themselves.
   */
  public static void reset(cn.weldatra.app.activity.ActivityServiceListCate target) {
    target.ll_root = null;
    target.ll_search_bar = null;
    target.et_search = null;
    target.lv_search = null;
    target.ll_del = null;
    target.v_gray = null;
    target.ll_content = null;
  }
}
