/*
 * Binds the seven view fields of TopicListActivity to views looked up by id through a ButterKnife
 * Finder on a given source, and clears them again in reset. inject must run before the activity
 * touches any of these fields. It stops with an IllegalStateException at the first required view
 * that cannot be found. reset puts every field back to null.
 */
package cn.weldatra.app.topic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class TopicListActivity$$ViewInjector {
  /**
   * Each lookup reuses the one local view variable, and the binding runs in a fixed order. If a
   * lookup fails, the fields bound before it stay set and the later ones are left as they were.
   * Each cast expects the layout to hold that exact widget type, and a mismatch throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final TopicListActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.layout_update);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559822' for field 'layout_update' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_update = (PtrFrameLayout) view;
    view = finder.findById(source, R.id.layout_load);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559648' for field 'layout_load' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_load = (LoadMoreListViewContainer) view;
    view = finder.findById(source, R.id.lv_topic);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560178' for field 'lv_topic' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_topic = (ListView) view;
    view = finder.findById(source, R.id.layout_publish);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559831' for field 'layout_publish' was not found. If this view is optional add '@Optional' annotation.");
    }
    // layout_publish and layout_comment are kept as plain View, so no cast is done for these two.
    target.layout_publish = view;
    view = finder.findById(source, R.id.layout_comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560179' for field 'layout_comment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_comment = view;
    view = finder.findById(source, R.id.edt_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560595' for field 'edt_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_content = (EditText) view;
    view = finder.findById(source, R.id.btn_send);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559880' for field 'btn_send' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_send = (Button) view;
  }

  /**
   * Nulls all seven fields that inject sets, so the target no longer holds the views.
   */
  public static void reset(TopicListActivity target) {
    target.layout_update = null;
    target.layout_load = null;
    target.lv_topic = null;
    target.layout_publish = null;
    target.layout_comment = null;
    target.edt_content = null;
    target.btn_send = null;
  }
}
