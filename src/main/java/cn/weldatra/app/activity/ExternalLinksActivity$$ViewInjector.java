/*
 * Copies the two views the activity needs, root and lv_links, out of the finder's source into the
 * activity's public fields. It throws IllegalStateException as soon as either id finds no view, so
 * a layout lacking them fails at inject time instead of later on first use.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ExternalLinksActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExternalLinksActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559026' for field 'root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.root = (View) view;
    view = finder.findById(source, R.id.lv_links);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559733' for field 'lv_links' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_links = (ListView) view;
  }

  public static void reset(ExternalLinksActivity target) {
    target.root = null;
    target.lv_links = null;
  }
}
