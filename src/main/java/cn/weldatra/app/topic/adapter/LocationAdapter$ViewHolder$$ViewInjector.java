/*
 * Binds and unbinds the three views of a LocationAdapter row holder. inject looks up tv_title,
 * tv_content and layout_on by id through the given finder, throws IllegalStateException as soon as
 * one is absent, and casts the two text fields to TextView. reset sets the same three fields back
 * to null.
 */
package cn.weldatra.app.topic.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

// Generated code from Butter Knife. Do not modify!
public class LocationAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LocationAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559874' for field 'tv_title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_title = (TextView) view;
    view = finder.findById(source, R.id.tv_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559559' for field 'tv_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_content = (TextView) view;
    view = finder.findById(source, R.id.layout_on);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560454' for field 'layout_on' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_on = view;
  }

  /**
   * Clears the view references so the holder no longer keeps the row's views reachable; inject
   * must run again before the fields are used.
   */
  public static void reset(LocationAdapter.ViewHolder target) {
    target.tv_title = null;
    target.tv_content = null;
    target.layout_on = null;
  }
}
