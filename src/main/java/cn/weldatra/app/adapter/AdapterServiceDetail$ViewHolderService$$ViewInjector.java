/*
 * Fills an AdapterServiceDetail.ViewHolderService with a service card's views and can clear them
 * later. inject resolves each required id against the source and throws IllegalStateException for
 * any that is missing. reset nulls the same ten fields. The fields without @InjectView (ivCover,
 * ivXing and progressBar) are left alone here; the holder constructor fills ivXing itself after
 * this runs.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServiceDetail$ViewHolderService$$ViewInjector {
  /**
   * The lookups follow the holder's field order. Each id is checked before it is cast, so a
   * missing view and a view of the wrong class fail with different exceptions.
   */
  public static void inject(ButterKnife.Finder finder, final AdapterServiceDetail.ViewHolderService target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_left);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_left
          + "' for field 'ivLeft' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ivLeft = (ImageView) view;
    view = finder.findById(source, R.id.img_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_type
          + "' for field 'img_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_type = (ImageView) view;
    view = finder.findById(source, R.id.img_avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_avatar
          + "' for field 'img_avatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_avatar = (ImageView) view;
    // From here on several id names differ from their field names. The error text uses the field
    // name, so when it fires after a layout change, search by the id shown in the message.
    view = finder.findById(source, R.id.tv_biaoti);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_biaoti
          + "' for field 'tVcategories' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tVcategories = (TextView) view;
    view = finder.findById(source, R.id.tv_xingming);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_xingming
          + "' for field 'tvName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvName = (TextView) view;
    view = finder.findById(source, R.id.tv_jiage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_jiage
          + "' for field 'tvJiage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvJiage = (TextView) view;
    view = finder.findById(source, R.id.tv_units);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_units
          + "' for field 'tvUnits' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvUnits = (TextView) view;
    view = finder.findById(source, R.id.tv_shoulishu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_shoulishu
          + "' for field 'tvShoulishu' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvShoulishu = (TextView) view;
    view = finder.findById(source, R.id.tv_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_type
          + "' for field 'tv_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_type = (TextView) view;
    view = finder.findById(source, R.id.layout_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_root
          + "' for field 'layout_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    // layout_root must be a RelativeLayout in this layout. setViewService also casts its layout
    // params to LinearLayout.LayoutParams, so those params have to be of that class too.
    target.layout_root = (RelativeLayout) view;
  }

  /**
   * Clears exactly the fields that inject assigned; ivXing keeps its ImageViews.
   */
  public static void reset(AdapterServiceDetail.ViewHolderService target) {
    target.ivLeft = null;
    target.img_type = null;
    target.img_avatar = null;
    target.tVcategories = null;
    target.tvName = null;
    target.tvJiage = null;
    target.tvUnits = null;
    target.tvShoulishu = null;
    target.tv_type = null;
    target.layout_root = null;
  }
}
