/*
 * Binds the header and content views of one search-result row to AdapterSearchHomePage.ViewHolder,
 * throwing IllegalStateException for a missing id, and nulls both fields again in reset.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.MyTextView;

public class AdapterSearchHomePage$ViewHolder$$ViewInjector {
  /**
   * tv_content is cast to the app's MyTextView, because the adapter calls its colour-highlighting
   * method.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterSearchHomePage.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_head);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_head + "' for field 'tv_head' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_head = (TextView) view;
    view = finder.findById(source, R.id.tv_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_content + "' for field 'tv_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_content = (MyTextView) view;
  }

  /**
   * Releases both view references set by inject.
   */
  public static void reset(AdapterSearchHomePage.ViewHolder target) {
    target.tv_head = null;
    target.tv_content = null;
  }
}
