/*
 * Binds the seven views that the album editing activity expects, then can clear them again. inject
 * looks up each id through the finder in the given source and casts the result to the type of its
 * field. reset sets those same fields back to null. If a view is missing, binding stops with an
 * IllegalStateException that names the field, and the fields after it stay unset.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.DragGridView;
import cn.weldatra.app.view.roundedimageview.RoundedImageView;

public class ActivityFuwujianjie$$ViewInjector {
  /**
   * Views are bound one after another in a fixed order. The first id that is not found throws, so
   * an earlier field can already be set when a later one fails. source is the root that the finder
   * searches.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityFuwujianjie target, Object source) {
    View view;
    view = finder.findById(source, R.id.g_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131559793"
          + "' for field 'g_img' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each cast must match the view type in the layout, or the cast throws ClassCastException at
    // this point.
    target.g_img = (DragGridView) view;
    view = finder.findById(source, R.id.et_fwjj);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131559788"
          + "' for field 'etFwjj' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etFwjj = (RoundedImageView) view;
    view = finder.findById(source, R.id.img_add);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131559758"
          + "' for field 'img_add' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_add = (ImageView) view;
    view = finder.findById(source, R.id.pb_album);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131559789"
          + "' for field 'pb_album' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pb_album = (ProgressBar) view;
    view = finder.findById(source, R.id.rv_hide_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131559790"
          + "' for field 'rv_hide_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rv_hide_layout = (RelativeLayout) view;
    view = finder.findById(source, R.id.tv_hide_zptxt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131559791"
          + "' for field 'tv_hide_txt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_hide_txt = (TextView) view;
    view = finder.findById(source, R.id.ig_hidden_zpimg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131559792"
          + "' for field 'ig_hidden_img' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ig_hidden_img = (ImageView) view;
  }

  /**
   * Undoes inject by setting each of the seven bound fields to null, in the same order.
   */
  public static void reset(ActivityFuwujianjie target) {
    target.g_img = null;
    target.etFwjj = null;
    target.img_add = null;
    target.pb_album = null;
    target.rv_hide_layout = null;
    target.tv_hide_txt = null;
    target.ig_hidden_img = null;
  }
}
