/*
 * Fills the six view fields of an AdapterServiceList.ViewHolderItem from one card layout and
 * clears them. inject resolves them in a fixed order, each by its id through the Finder: cover
 * image, mode image, name, price, count and way text. The first id missing from source stops the
 * binding with an IllegalStateException, leaving fields already assigned in place and later ones
 * untouched. Each found view is cast to the declared widget type, so a layout that puts one of
 * these ids on a different widget class fails with ClassCastException.
 */
package cn.weldatra.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterServiceList$ViewHolderItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdapterServiceList.ViewHolderItem target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_cover);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_cover + "' for field 'iv_cover' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_cover = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.img_mode);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_mode + "' for field 'img_mode' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_mode = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.tv_service_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_service_name + "' for field 'tv_service_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_service_name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_service_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_service_price + "' for field 'tv_service_price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_service_price = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_count_visits);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_count_visits + "' for field 'tv_count_visits' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_count_visits = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_way);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_way + "' for field 'tv_way' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_way = (android.widget.TextView) view;
  }

  /**
   * Nulls every field that inject sets, so it is the counterpart to call when the card's views are
   * released.
   */
  public static void reset(AdapterServiceList.ViewHolderItem target) {
    target.iv_cover = null;
    target.img_mode = null;
    target.tv_service_name = null;
    target.tv_service_price = null;
    target.tv_count_visits = null;
    target.tv_way = null;
  }
}
