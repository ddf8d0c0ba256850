/*
 * Binds the style row's views onto an AdapterServiceDetail.ViewHolderStyle and clears them. The
 * row has a root view and three parallel slots, and each slot has an image, a video marker image,
 * a progress bar and a container view. inject looks up all thirteen ids and throws
 * IllegalStateException at the first one missing. reset nulls the same thirteen fields.
 * setViewStyle relies on every one of them being non-null once the holder is built.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServiceDetail$ViewHolderStyle$$ViewInjector {
  /**
   * The lookups run images first, then video markers, bars and containers, which differs from the
   * holder's declaration order. The order only decides which missing id is reported first.
   */
  public static void inject(ButterKnife.Finder finder, final AdapterServiceDetail.ViewHolderStyle target, Object source) {
    View view;
    view = finder.findById(source, R.id.img_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_1
          + "' for field 'img_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_1 = (ImageView) view;
    view = finder.findById(source, R.id.img_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_2
          + "' for field 'img_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_2 = (ImageView) view;
    view = finder.findById(source, R.id.img_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_3
          + "' for field 'img_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_3 = (ImageView) view;
    view = finder.findById(source, R.id.img_video_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_video_1
          + "' for field 'img_video_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_video_1 = (ImageView) view;
    view = finder.findById(source, R.id.img_video_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_video_2
          + "' for field 'img_video_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_video_2 = (ImageView) view;
    view = finder.findById(source, R.id.img_video_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_video_3
          + "' for field 'img_video_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_video_3 = (ImageView) view;
    view = finder.findById(source, R.id.bar_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.bar_1
          + "' for field 'bar_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    // bar_1 to bar_3 must be ProgressBar instances. setViewStyle shows each one while its image
    // loads and hides it on every outcome.
    target.bar_1 = (ProgressBar) view;
    view = finder.findById(source, R.id.bar_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.bar_2
          + "' for field 'bar_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bar_2 = (ProgressBar) view;
    view = finder.findById(source, R.id.bar_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.bar_3
          + "' for field 'bar_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bar_3 = (ProgressBar) view;
    view = finder.findById(source, R.id.layout_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_root
          + "' for field 'layout_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    // layout_root and layout_1 to layout_3 are stored as plain View with no cast, so a view of any
    // class with these ids is accepted. setViewStyle only changes their visibility and click
    // listeners.
    target.layout_root = view;
    view = finder.findById(source, R.id.layout_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_1
          + "' for field 'layout_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_1 = view;
    view = finder.findById(source, R.id.layout_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_2
          + "' for field 'layout_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_2 = view;
    view = finder.findById(source, R.id.layout_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_3
          + "' for field 'layout_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_3 = view;
  }

  /**
   * Nulls every field that inject assigned, so the holder no longer references the row's views.
   */
  public static void reset(AdapterServiceDetail.ViewHolderStyle target) {
    target.img_1 = null;
    target.img_2 = null;
    target.img_3 = null;
    target.img_video_1 = null;
    target.img_video_2 = null;
    target.img_video_3 = null;
    target.bar_1 = null;
    target.bar_2 = null;
    target.bar_3 = null;
    target.layout_root = null;
    target.layout_1 = null;
    target.layout_2 = null;
    target.layout_3 = null;
  }
}
