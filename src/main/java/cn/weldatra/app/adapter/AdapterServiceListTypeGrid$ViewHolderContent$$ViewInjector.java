/*
 * Binds the five views of an AdapterServiceListTypeGrid.ViewHolderContent from a grid cell and
 * clears them. inject looks up icon, corner image, name, tip text and root layout in that order
 * through the Finder, casting each to its declared widget type. The first missing id aborts with
 * an IllegalStateException that names the field, and any fields bound before it stay set. reset
 * nulls all five so the holder keeps no view references.
 */
package cn.weldatra.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServiceListTypeGrid$ViewHolderContent$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdapterServiceListTypeGrid.ViewHolderContent target, Object source) {
    View view;
    view = finder.findById(source, R.id.img_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_icon + "' for field 'img_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_icon = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.img_corner);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_corner + "' for field 'img_corner' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_corner = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.tv_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_name + "' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_tips + "' for field 'tv_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_tips = (android.widget.TextView) view;
    // The root layout is looked up last, so a layout lacking it fails only after the other four
    // fields are assigned.
    view = finder.findById(source, R.id.layout_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_root + "' for field 'layout_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_root = (android.widget.LinearLayout) view;
  }

  public static void reset(AdapterServiceListTypeGrid.ViewHolderContent target) {
    target.img_icon = null;
    target.img_corner = null;
    target.tv_name = null;
    target.tv_tips = null;
    target.layout_root = null;
  }
}
