/*
 * Fills the view fields of ActivityStoreDetail from a layout and clears them again. inject looks
 * up each of 24 resource ids through the ButterKnife finder on the given source. It throws
 * IllegalStateException when an id is absent, and otherwise casts the found view to the field's
 * declared type before assigning it. reset sets the same 24 fields back to null. The activity
 * reaches inject through ButterKnife.inject(this) in its onCreate, so its content view has to be
 * set before that call.
 */
package cn.weldatra.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

/**
 * ButterKnife finds this class from the target's class name plus the $$ViewInjector suffix, so
 * renaming either side breaks injection. Its two static methods keep no state of their own.
 */
public class ActivityStoreDetail$$ViewInjector {
  /**
   * finder hides where the lookups happen, and source is the object searched, here the activity
   * itself. Lookups run top to bottom and the first missing id throws, so fields assigned before
   * it already hold their new views and the ones after it keep what they held.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityStoreDetail target, Object source) {
    View view;
    // A null result means the layout has no view with this id. The same lookup, check and cast
    // steps repeat for every field below.
    view = finder.findById(source, R.id.iv_avatar);
    // Every binding here is required, so a missing view fails at once, with the field name in the
    // message, instead of leaving a null field that fails later at first use.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560141' for field 'iv_avatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a different widget type under this id,
    // so the layout and the field type have to change together.
    target.iv_avatar = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.iv_tag01);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560951' for field 'iv_tag01' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_tag01 = (android.widget.ImageView) view;
    // The five star image views are bound in order 0 to 4; the activity's setView then picks a
    // filled or gray icon for each from the shop's star value.
    view = finder.findById(source, R.id.iv_xing_0);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560518' for field 'iv_xing_0' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_xing_0 = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.iv_xing_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560036' for field 'iv_xing_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_xing_1 = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.iv_xing_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560037' for field 'iv_xing_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_xing_2 = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.iv_xing_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560038' for field 'iv_xing_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_xing_3 = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.iv_xing_4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560039' for field 'iv_xing_4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_xing_4 = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.tv_shop_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559962' for field 'tv_shop_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_shop_name = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560874' for field 'tv_rating' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_rating = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_completion);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560648' for field 'tv_completion' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_completion = (android.widget.TextView) view;
    view = finder.findById(source, R.id.ll_call_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560952' for field 'll_call_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_call_shop = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.ll_open_hour);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560954' for field 'll_open_hour' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_open_hour = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.ll_identify);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560958' for field 'll_identify' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_identify = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.ll_guarantees);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559685' for field 'll_guarantees' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_guarantees = (android.widget.LinearLayout) view;
    // Resource id ll_tops is assigned to the field ll_top, and the message names the field rather
    // than the id.
    view = finder.findById(source, R.id.ll_tops);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560949' for field 'll_top' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_top = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.ll_tip_detail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560956' for field 'll_tip_detail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_tip_detail = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.ll_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558798' for field 'll_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_content = (android.widget.LinearLayout) view;
    // Two radio groups are bound here, rb_choose and rb_choose_1, and their service and
    // description buttons are bound right after them.
    view = finder.findById(source, R.id.rb_choose);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560498' for field 'rb_choose' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_choose = (android.widget.RadioGroup) view;
    view = finder.findById(source, R.id.rb_choose_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560962' for field 'rb_choose_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_choose_1 = (android.widget.RadioGroup) view;
    view = finder.findById(source, R.id.rb_choose_service_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560963' for field 'rb_choose_service_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_choose_service_1 = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.rb_choose_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560959' for field 'rb_choose_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_choose_service = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.rb_choose_description_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560964' for field 'rb_choose_description_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_choose_description_1 = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.rb_choose_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560960' for field 'rb_choose_description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rb_choose_description = (android.widget.RadioButton) view;
    // The view is cast to the app's own scroll view class, because the activity relies on its
    // scroll listener; any other class under this id fails the cast.
    view = finder.findById(source, R.id.sv_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560948' for field 'sv_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sv_root = (cn.weldatra.app.view.MyScrollView2) view;
  }

  /**
   * Nulls every field that inject assigned, in the same order, so the activity drops its
   * references to the views; listeners already set on those views are left alone.
   */
  public static void reset(cn.weldatra.app.activity.ActivityStoreDetail target) {
    target.iv_avatar = null;
    target.iv_tag01 = null;
    target.iv_xing_0 = null;
    target.iv_xing_1 = null;
    target.iv_xing_2 = null;
    target.iv_xing_3 = null;
    target.iv_xing_4 = null;
    target.tv_shop_name = null;
    target.tv_rating = null;
    target.tv_completion = null;
    target.ll_call_shop = null;
    target.ll_open_hour = null;
    target.ll_identify = null;
    target.ll_guarantees = null;
    target.ll_top = null;
    target.ll_tip_detail = null;
    target.ll_content = null;
    target.rb_choose = null;
    target.rb_choose_1 = null;
    target.rb_choose_service_1 = null;
    target.rb_choose_service = null;
    target.rb_choose_description_1 = null;
    target.rb_choose_description = null;
    target.sv_root = null;
  }
}
