/*
 * Binds the two views PhotoProcessActivity needs, the GPU image view and the horizontal filter
 * list, by looking each up by resource id in the given source and assigning it to the activity's
 * field; reset clears both fields again.
 */
package com.MiroNix;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import it.sephiroth.android.library.widget.HListView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PhotoProcessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoProcessActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.gpuimage);
    // Both views are required: a missing id fails at once with IllegalStateException instead of
    // leaving a null field that would fail later.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559832' for field 'mGPUImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mGPUImageView = (GPUImageView) view;
    view = finder.findById(source, R.id.list_tools);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559833' for field 'bottomToolBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bottomToolBar = (HListView) view;
  }

  /**
   * Drops the activity's references to the two views.
   */
  public static void reset(PhotoProcessActivity target) {
    target.mGPUImageView = null;
    target.bottomToolBar = null;
  }
}
