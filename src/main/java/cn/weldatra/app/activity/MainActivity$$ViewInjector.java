/*
 * Binds MainActivity's two annotated view fields. inject looks up each id in the given source
 * through the finder and casts the result to FrameLayout or ImageView, throwing
 * IllegalStateException when a view is absent. reset sets both fields back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.MainActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.home_page_layout);
    // The first missing id throws at once, so any field after it is left unassigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560768' for field 'home_page_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.home_page_layout = (FrameLayout) view;
    view = finder.findById(source, R.id.main_activity_guide_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560769' for field 'main_activity_guide_img' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.main_activity_guide_img = (ImageView) view;
  }

  public static void reset(cn.weldatra.app.activity.MainActivity target) {
    target.home_page_layout = null;
    target.main_activity_guide_img = null;
  }
}
