/*
 * Binds each view field of a topic-list row holder to the view with the matching resource id, and
 * clears those fields again. inject looks up fourteen ids in a fixed order through the finder
 * against the source object. It stops with an IllegalStateException at the first id it cannot
 * find, and casts each hit to its field's widget type. reset sets the same fourteen fields back to
 * null, so the holder no longer keeps the row's views.
 */
package cn.weldatra.app.topic.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class TopicListAdapter$ViewHolder$$ViewInjector {
  /**
   * The finder decides how source is searched for each id. Fields are assigned one by one as their
   * lookups succeed, so a failure partway leaves the earlier fields set and the later ones
   * untouched.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.topic.adapter.TopicListAdapter.ViewHolder target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each null check has to sit directly
    // after its own findById and before the next reuse.
    view = finder.findById(source, R.id.img_avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_avatar + "' for field 'img_avatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast trusts the layout. If a view with this id has another type, the result is a
    // ClassCastException rather than the descriptive IllegalStateException above.
    target.img_avatar = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.img_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_content + "' for field 'img_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_content = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.gv_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gv_photo + "' for field 'gv_photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gv_photo = (android.widget.GridView) view;
    view = finder.findById(source, R.id.lv_reply);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.lv_reply + "' for field 'lv_reply' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_reply = (android.widget.ListView) view;
    view = finder.findById(source, R.id.tv_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_name + "' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_time + "' for field 'tv_time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_time = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_address + "' for field 'tv_address' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_address = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_content + "' for field 'tv_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The content field is the app's own expanding text view, so the layout must use that class
    // for this id.
    target.tv_content = (cn.weldatra.app.view.ExpandableTextView) view;
    view = finder.findById(source, R.id.layout_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_root + "' for field 'layout_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The layout_* fields are plain View, so no cast is made and any widget type with this id is
    // accepted.
    target.layout_root = view;
    view = finder.findById(source, R.id.layout_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_photo + "' for field 'layout_photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_photo = view;
    view = finder.findById(source, R.id.layout_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_shop + "' for field 'layout_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_shop = view;
    view = finder.findById(source, R.id.layout_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_rating + "' for field 'layout_rating' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_rating = view;
    view = finder.findById(source, R.id.cb_praise);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.cb_praise + "' for field 'cb_praise' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cb_praise = (android.widget.CheckBox) view;
    view = finder.findById(source, R.id.btn_delete);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btn_delete + "' for field 'btn_delete' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_delete = (android.widget.Button) view;
  }

  /**
   * Clears the same fourteen fields that inject fills. When a field is added to inject, it also
   * needs a line here, or the holder keeps a reference to that view.
   */
  public static void reset(cn.weldatra.app.topic.adapter.TopicListAdapter.ViewHolder target) {
    target.img_avatar = null;
    target.img_content = null;
    target.gv_photo = null;
    target.lv_reply = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_address = null;
    target.tv_content = null;
    target.layout_root = null;
    target.layout_photo = null;
    target.layout_shop = null;
    target.layout_rating = null;
    target.cb_praise = null;
    target.btn_delete = null;
  }
}
