/*
 * Copies the ten views of one three-image style row into an AdapterStyle.ViewHolder, and clears
 * them again. inject looks up each view by resource id through the supplied finder and stops with
 * an IllegalStateException at the first id that is absent. It casts the image and progress views
 * to their widget types. reset nulls every field so the holder drops its view references.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterStyle$ViewHolder$$ViewInjector {
  /**
   * Lookups run in a fixed order, so when one id is absent the fields bound before it keep their
   * views and the rest stay untouched.
   */
  public static void inject(ButterKnife.Finder finder, final AdapterStyle.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.img_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560548' for field 'img_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast relies on the layout declaring this id as an ImageView; any other widget type makes
    // it throw ClassCastException.
    target.img_1 = (ImageView) view;
    view = finder.findById(source, R.id.img_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560552' for field 'img_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_2 = (ImageView) view;
    view = finder.findById(source, R.id.img_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560556' for field 'img_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_3 = (ImageView) view;
    view = finder.findById(source, R.id.bar_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560549' for field 'bar_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The progress bars are cast to ProgressBar, so the layout must declare these ids with that
    // type.
    target.bar_1 = (ProgressBar) view;
    view = finder.findById(source, R.id.bar_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560553' for field 'bar_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bar_2 = (ProgressBar) view;
    view = finder.findById(source, R.id.bar_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560557' for field 'bar_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bar_3 = (ProgressBar) view;
    // The root and the three slot containers are stored as plain View, so no cast and no type
    // requirement apply to them.
    view = finder.findById(source, R.id.layout_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560471' for field 'layout_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_root = view;
    view = finder.findById(source, R.id.layout_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560547' for field 'layout_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_1 = view;
    view = finder.findById(source, R.id.layout_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560551' for field 'layout_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_2 = view;
    view = finder.findById(source, R.id.layout_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560555' for field 'layout_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_3 = view;
  }

  /**
   * Sets all ten fields to null, including any that inject never reached; calling inject again
   * afterwards rebinds them.
   */
  public static void reset(AdapterStyle.ViewHolder target) {
    target.img_1 = null;
    target.img_2 = null;
    target.img_3 = null;
    target.bar_1 = null;
    target.bar_2 = null;
    target.bar_3 = null;
    target.layout_root = null;
    target.layout_1 = null;
    target.layout_2 = null;
    target.layout_3 = null;
  }
}
