/*
 * Binds the four required views of TopicMineActivity from a source by resource id and clears them
 * again. inject looks up each id through the finder, throws IllegalStateException naming the field
 * when a view is missing, and casts and stores each found view in the target's public field. reset
 * sets the same four fields back to null.
 */
package cn.weldatra.app.topic.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class TopicMineActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.topic.activity.TopicMineActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.layout_update);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559822' for field 'layout_update' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each cast assumes the view with this id has the field's type; a view of another type throws
    // ClassCastException.
    target.layout_update = (PtrFrameLayout) view;
    view = finder.findById(source, R.id.layout_load);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559648' for field 'layout_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Views are bound in order, so if a later lookup throws, the fields already assigned keep
    // their views.
    target.layout_load = (LoadMoreListViewContainer) view;
    view = finder.findById(source, R.id.lv_topic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560178' for field 'lv_topic' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_topic = (ListView) view;
    view = finder.findById(source, R.id.tv_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559721' for field 'tv_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_tips = (TextView) view;
  }

  public static void reset(cn.weldatra.app.topic.activity.TopicMineActivity target) {
    target.layout_update = null;
    target.layout_load = null;
    target.lv_topic = null;
    target.tv_tips = null;
  }
}
