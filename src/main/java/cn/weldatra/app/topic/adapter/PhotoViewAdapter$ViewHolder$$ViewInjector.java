/*
 * Binds and unbinds the three views of a PhotoViewAdapter row holder: inject finds img_img,
 * layout_add and layout_del by id through the finder, throws IllegalStateException when any is
 * missing, and casts only img_img to ImageView; reset nulls all three.
 */
package cn.weldatra.app.topic.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

// Generated code from Butter Knife. Do not modify!
public class PhotoViewAdapter$ViewHolder$$ViewInjector {
  /**
   * Lookups run in field order, so a missing img_img is reported before the other two are checked.
   */
  public static void inject(ButterKnife.Finder finder, final PhotoViewAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.img_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560391' for field 'img_img' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_img = (ImageView) view;
    view = finder.findById(source, R.id.layout_add);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559687' for field 'layout_add' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_add = view;
    view = finder.findById(source, R.id.layout_del);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560356' for field 'layout_del' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_del = view;
  }

  /**
   * Leaves the holder without view references until inject runs again.
   */
  public static void reset(PhotoViewAdapter.ViewHolder target) {
    target.img_img = null;
    target.layout_add = null;
    target.layout_del = null;
  }
}
