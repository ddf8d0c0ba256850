/*
 * Binds the three views that ActivityIdenResult needs and clears them again. inject looks up each
 * id through ButterKnife's Finder, throws IllegalStateException if one is missing, and casts and
 * stores it. reset sets all three fields back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityIdenResult$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ActivityIdenResult target, Object source) {
    View view;
    // Lookups run in field order, so if layout_view is missing, img_bg is already assigned and
    // layout_publish is left untouched.
    view = finder.findById(source, R.id.img_bg);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131559809' for field 'img_bg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_bg = (ImageView) view;
    view = finder.findById(source, R.id.layout_view);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131559830' for field 'layout_view' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_view = view;
    view = finder.findById(source, R.id.layout_publish);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131559831' for field 'layout_publish' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_publish = view;
  }

  /**
   * Nulls exactly the fields that inject assigns, so the two stay paired.
   */
  public static void reset(ActivityIdenResult target) {
    target.img_bg = null;
    target.layout_view = null;
    target.layout_publish = null;
  }
}
