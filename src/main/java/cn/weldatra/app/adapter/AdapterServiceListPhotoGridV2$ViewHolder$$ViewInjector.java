/*
 * Binds the image and tip text of an AdapterServiceListPhotoGridV2.ViewHolder from a grid cell by
 * id. inject throws IllegalStateException naming the field when either view is missing, and casts
 * the matches to ImageView and TextView. reset nulls both fields so the holder lets go of the
 * cell's views.
 */
package cn.weldatra.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServiceListPhotoGridV2$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdapterServiceListPhotoGridV2.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.img_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_img + "' for field 'img_img' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_img = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.tv_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_tips + "' for field 'tv_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_tips = (android.widget.TextView) view;
  }

  public static void reset(AdapterServiceListPhotoGridV2.ViewHolder target) {
    target.img_img = null;
    target.tv_tips = null;
  }
}
