/*
 * Binds the two LinearLayout slots of an AdapterServiceList.ViewHolder from a row view by id, and
 * clears them again. inject looks up each id through the supplied Finder, throws
 * IllegalStateException naming the field when a view is absent, and casts the match to
 * LinearLayout. reset nulls both fields so the holder drops its view references.
 */
package cn.weldatra.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServiceList$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdapterServiceList.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.layout_content_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_content_1 + "' for field 'layout_content_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_content_1 = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.layout_content_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_content_2 + "' for field 'layout_content_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_content_2 = (android.widget.LinearLayout) view;
  }

  public static void reset(AdapterServiceList.ViewHolder target) {
    target.layout_content_1 = null;
    target.layout_content_2 = null;
  }
}
