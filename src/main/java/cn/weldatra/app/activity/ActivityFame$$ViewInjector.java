/*
 * Looks up the four views that ActivityFame marks with @InjectView in the given source, casts each
 * to its field's type and assigns it to the activity's public fields. It throws
 * IllegalStateException as soon as any one is absent, while reset sets the same fields back to
 * null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityFame$$ViewInjector {
  /**
   * Each lookup goes through the ButterKnife finder, so source is whatever that finder accepts.
   * The lookups run in order, so a missing id throws after the fields before it have already been
   * assigned.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityFame target, Object source) {
    View view;
    view = finder.findById(source, R.id.web);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560171' for field 'webView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.webView = (WebView) view;
    view = finder.findById(source, R.id.btn_ok);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558499' for field 'btn_ok' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_ok = (Button) view;
    view = finder.findById(source, R.id.btn_to_review);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131561075' for field 'btn_to_review' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_to_review = (RelativeLayout) view;
    view = finder.findById(source, R.id.translucence_bg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131561076' for field 'mTranslucenceBg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTranslucenceBg = (RelativeLayout) view;
  }

  /**
   * Clears exactly the four fields that inject sets, leaving source and the views themselves
   * untouched.
   */
  public static void reset(cn.weldatra.app.activity.ActivityFame target) {
    target.webView = null;
    target.btn_ok = null;
    target.btn_to_review = null;
    target.mTranslucenceBg = null;
  }
}
