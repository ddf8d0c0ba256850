/*
 * Binds the views of the order-detail screen to the matching public fields of ActivityOrderDetail,
 * and clears those fields again. inject looks up each resource id through the given
 * ButterKnife.Finder on source. When a lookup returns null it throws IllegalStateException naming
 * the field; otherwise it casts the view and stores it. reset nulls the same fields.
 * ActivityOrderDetail.onCreate reaches inject through ButterKnife.inject(this), so its layout must
 * already be set and must contain every id listed here.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

/**
 * Holds only static helpers. Each takes the activity as target and writes its view fields
 * directly, so those fields must stay accessible from this package.
 */
public class ActivityOrderDetail$$ViewInjector {
  /**
   * source is the object the views are searched in, and a single local view variable is reused for
   * every lookup. Lookups run in a fixed sequence, so a missing id stops the method part way:
   * fields looked up earlier are already assigned and later ones keep their old values.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityOrderDetail target, Object source) {
    View view;
    // Every block follows the same three steps. It finds the view, fails fast on null with a
    // message carrying the numeric id and the field name, then casts to the field's declared type.
    // A view of another type in the layout would throw ClassCastException at the cast rather than
    // this exception.
    view = finder.findById(source, R.id.tv_order_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559588' for field 'tv_order_state' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_state = (TextView) view;
    view = finder.findById(source, R.id.tv_order_code);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559590' for field 'tv_order_code' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_code = (TextView) view;
    view = finder.findById(source, R.id.tv_order_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559594' for field 'tv_order_time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_time = (TextView) view;
    view = finder.findById(source, R.id.tv_order_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559593' for field 'tv_order_address' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_address = (TextView) view;
    view = finder.findById(source, R.id.tv_order_cate_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559600' for field 'tv_order_cate_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_cate_name = (TextView) view;
    view = finder.findById(source, R.id.tv_order_shop_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559601' for field 'tv_order_shop_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_shop_name = (TextView) view;
    view = finder.findById(source, R.id.tv_order_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559602' for field 'tv_order_price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_price = (TextView) view;
    view = finder.findById(source, R.id.tv_order_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559603' for field 'tv_order_count' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_count = (TextView) view;
    view = finder.findById(source, R.id.tv_order_pay_amount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559606' for field 'tv_order_pay_amount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_pay_amount = (TextView) view;
    view = finder.findById(source, R.id.tv_order_call);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559607' for field 'tv_order_call' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_call = (TextView) view;
    view = finder.findById(source, R.id.tv_order_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559614' for field 'tv_order_rating' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_rating = (TextView) view;
    // This label's text is rewritten by the activity when the user taps it, without any server
    // request.
    view = finder.findById(source, R.id.tv_order_notif_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559622' for field 'tv_order_notif_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_notif_service = (TextView) view;
    view = finder.findById(source, R.id.tv_order_code_02);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559610' for field 'tv_order_code_02' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_code_02 = (TextView) view;
    view = finder.findById(source, R.id.tv_order_time_02);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559611' for field 'tv_order_time_02' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_time_02 = (TextView) view;
    view = finder.findById(source, R.id.tv_order_time_03);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559612' for field 'tv_order_time_03' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_time_03 = (TextView) view;
    view = finder.findById(source, R.id.tv_coupon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559605' for field 'tv_coupon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_coupon = (TextView) view;
    view = finder.findById(source, R.id.tv_order_pay01);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559620' for field 'tv_order_pay01' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_pay01 = (TextView) view;
    // The activity rewrites the texts, colours and backgrounds of tv_order_again_05 and
    // tv_wait_service03 depending on whether the loaded order was started by the current user.
    view = finder.findById(source, R.id.tv_order_again_05);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559617' for field 'tv_order_again_05' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_again_05 = (TextView) view;
    view = finder.findById(source, R.id.tv_wait_service03);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559624' for field 'tv_wait_service03' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_wait_service03 = (TextView) view;
    // tv_bg is the backdrop the activity makes visible when its call popup opens, and hides again
    // from the popup's dismiss listener.
    view = finder.findById(source, R.id.tv_bg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559625' for field 'tv_bg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_bg = (TextView) view;
    // The tv_bddh id is stored in the field mCallBtn, so the error message names mCallBtn rather
    // than the id's own name.
    view = finder.findById(source, R.id.tv_bddh);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559609' for field 'mCallBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCallBtn = (TextView) view;
    // layout_service is declared as a plain View, so it is stored without a cast and accepts any
    // view type.
    view = finder.findById(source, R.id.layout_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559598' for field 'layout_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_service = view;
    view = finder.findById(source, R.id.tv_order_lianxiren);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559591' for field 'tv_order_lianxiren' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_lianxiren = (TextView) view;
    view = finder.findById(source, R.id.tv_order_tel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559592' for field 'tv_order_tel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_order_tel = (TextView) view;
    view = finder.findById(source, R.id.tv_dpmc);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559597' for field 'tv_dpmc' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_dpmc = (TextView) view;
    // From here the fields are ImageViews: shop_avatar and imageView2 receive remote images, while
    // iv_order_state and iv_shop_type get drawable resources chosen from the order data.
    view = finder.findById(source, R.id.shop_avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559599' for field 'shop_avatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shop_avatar = (ImageView) view;
    // The activity picks this image from the numeric order state, one drawable for each of the
    // states 1 to 5.
    view = finder.findById(source, R.id.iv_order_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559589' for field 'iv_order_state' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_order_state = (ImageView) view;
    view = finder.findById(source, R.id.imageView2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558726' for field 'imageView2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageView2 = (ImageView) view;
    view = finder.findById(source, R.id.iv_shop_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559596' for field 'iv_shop_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_shop_type = (ImageView) view;
    // For order states 1 to 5 the activity shows exactly one of the five ll_state panels and hides
    // the rest. The activity also looks up child buttons inside ll_state_01 and ll_state_05, so
    // those panels must contain them.
    view = finder.findById(source, R.id.ll_state_01);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559618' for field 'll_state_01' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_state_01 = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_state_02);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559621' for field 'll_state_02' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_state_02 = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_state_03);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559623' for field 'll_state_03' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_state_03 = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_state_04);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559613' for field 'll_state_04' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_state_04 = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_state_05);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559615' for field 'll_state_05' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_state_05 = (LinearLayout) view;
  }

  /**
   * Sets every field that inject fills back to null, in the same order, so the activity no longer
   * holds references to the views. Until inject runs again, any later use of these fields by the
   * activity throws NullPointerException.
   */
  public static void reset(cn.weldatra.app.activity.ActivityOrderDetail target) {
    target.tv_order_state = null;
    target.tv_order_code = null;
    target.tv_order_time = null;
    target.tv_order_address = null;
    target.tv_order_cate_name = null;
    target.tv_order_shop_name = null;
    target.tv_order_price = null;
    target.tv_order_count = null;
    target.tv_order_pay_amount = null;
    target.tv_order_call = null;
    target.tv_order_rating = null;
    target.tv_order_notif_service = null;
    target.tv_order_code_02 = null;
    target.tv_order_time_02 = null;
    target.tv_order_time_03 = null;
    target.tv_coupon = null;
    target.tv_order_pay01 = null;
    target.tv_order_again_05 = null;
    target.tv_wait_service03 = null;
    target.tv_bg = null;
    target.mCallBtn = null;
    target.layout_service = null;
    target.tv_order_lianxiren = null;
    target.tv_order_tel = null;
    target.tv_dpmc = null;
    target.shop_avatar = null;
    target.iv_order_state = null;
    target.imageView2 = null;
    target.iv_shop_type = null;
    target.ll_state_01 = null;
    target.ll_state_02 = null;
    target.ll_state_03 = null;
    target.ll_state_04 = null;
    target.ll_state_05 = null;
  }
}
