/*
 * Binds the store-detail screen's views to the public fields of ActivityStoreDetail2 and later
 * clears them. inject looks up each resource id through a ButterKnife Finder on the given source
 * object. It throws IllegalStateException as soon as an id is missing; otherwise it casts the
 * found view to the field's declared type and stores it. reset writes null into the same 52
 * fields. The activity must call inject after its layout is set and before it touches any of these
 * fields, because every field stays null until then.
 */
package cn.weldatra.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

/**
 * Has only static methods and keeps no state, since the target instance holds every result; one
 * injector therefore serves any number of activity instances.
 */
public class ActivityStoreDetail2$$ViewInjector {
  /**
   * Binds the ids in a fixed order and stops at the first missing one. Fields bound before that
   * point keep their views, and the rest stay as they were. Each cast must match the widget class
   * the layout declares for that id, or a ClassCastException is thrown at that assignment.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityStoreDetail2 target, Object source) {
    // One local is reused for every lookup. Each findById overwrites it, so its value only matters
    // between a lookup and the field assignment that follows.
    View view;
    // findById resolves the id against source. If a view id is renamed in the layout, the R.id
    // reference here and the matching @InjectView annotation in the activity must change with it.
    view = finder.findById(source, R.id.iv_avatar);
    // A null result means the inflated layout has no view with this id. The message names the
    // target field and the numeric id, so the mismatch can be traced back to the layout.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560141' for field 'iv_avatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Cast to ImageView because the activity declares the field that way; changing the field's
    // type means changing this cast too.
    target.iv_avatar = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.iv_tag01);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560951' for field 'iv_tag01' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_tag01 = (android.widget.ImageView) view;
    // iv_xing_0 is the first of five star images, and iv_xing_1 to iv_xing_4 are bound further
    // down. The activity's setView writes to all five, so none of them may be left out.
    view = finder.findById(source, R.id.iv_xing_0);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560518' for field 'iv_xing_0' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_xing_0 = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.ll_double_line01);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560966' for field 'll_double_line01' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Fields declared as plain View take the result without a cast, so the layout may use any
    // widget class for these ids.
    target.ll_double_line01 = view;
    view = finder.findById(source, R.id.tv_occupation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560543' for field 'tv_occupation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_occupation = (android.widget.TextView) view;
    view = finder.findById(source, R.id.ll_double_line02);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560969' for field 'll_double_line02' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_double_line02 = view;
    view = finder.findById(source, R.id.lv_links);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559733' for field 'lv_links' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The layout entry for lv_links must be a ListView or a subclass of it; the activity later
    // sets an adapter and an item-click listener on it.
    target.lv_links = (android.widget.ListView) view;
    view = finder.findById(source, R.id.ll_double_line03);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560970' for field 'll_double_line03' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_double_line03 = view;
    view = finder.findById(source, R.id.tv_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560874' for field 'tv_rating' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The activity registers itself as the click listener on tv_rating, and a tap there opens the
    // rating list.
    target.tv_rating = (android.widget.TextView) view;
    view = finder.findById(source, R.id.ll_staff);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560975' for field 'll_staff' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_staff = view;
    // tv_page is passed to the photo gallery's start call together with img_video, so both must be
    // bound before the shop data is applied.
    view = finder.findById(source, R.id.tv_page);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560374' for field 'tv_page' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_page = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_birth_province);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560967' for field 'tv_birth_province' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_birth_province = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_long_tag01);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560973' for field 'tv_long_tag01' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_long_tag01 = (android.widget.TextView) view;
    view = finder.findById(source, R.id.ll_resume);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560986' for field 'll_resume' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_resume = view;
    view = finder.findById(source, R.id.tv_photo_tags);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560985' for field 'tv_photo_tags' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_photo_tags = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_long_tag02);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560976' for field 'tv_long_tag02' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_long_tag02 = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_long_tag03);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560978' for field 'tv_long_tag03' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_long_tag03 = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_long_tag04);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560982' for field 'tv_long_tag04' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_long_tag04 = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_staff);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560977' for field 'tv_staff' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_staff = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_birthday);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560968' for field 'tv_birthday' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_birthday = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_horoscope);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559749' for field 'tv_horoscope' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_horoscope = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_blood_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560717' for field 'tv_blood_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_blood_type = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_introduction);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560983' for field 'tv_introduction' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_introduction = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_figure);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560971' for field 'tv_figure' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_figure = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_degree);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560972' for field 'tv_degree' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_degree = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_interests);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560974' for field 'tv_interests' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_interests = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560410' for field 'tv_description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_description = (android.widget.TextView) view;
    view = finder.findById(source, R.id.tv_character);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560979' for field 'tv_character' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_character = (android.widget.TextView) view;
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
    view = finder.findById(source, R.id.tv_completion);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560648' for field 'tv_completion' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_completion = (android.widget.TextView) view;
    // ll_call_shop and ll_open_hour are the rows the activity enables through setClickable once
    // the data has been applied. Their clicks route through the activity's onClick.
    view = finder.findById(source, R.id.ll_call_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560952' for field 'll_call_shop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_call_shop = view;
    view = finder.findById(source, R.id.ll_open_hour);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560954' for field 'll_open_hour' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_open_hour = view;
    view = finder.findById(source, R.id.ll_identify);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560958' for field 'll_identify' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_identify = view;
    view = finder.findById(source, R.id.fl_album);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560984' for field 'fl_album' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fl_album = view;
    view = finder.findById(source, R.id.fl_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560987' for field 'fl_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fl_service = view;
    view = finder.findById(source, R.id.fl_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560988' for field 'fl_rating' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fl_rating = view;
    view = finder.findById(source, R.id.ll_guarantees);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559685' for field 'll_guarantees' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_guarantees = view;
    // The resource id ll_tops feeds the field ll_top. Because the error message uses the field
    // name, search the layout for ll_tops when this check throws.
    view = finder.findById(source, R.id.ll_tops);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560949' for field 'll_top' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_top = view;
    view = finder.findById(source, R.id.ll_tip_detail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560956' for field 'll_tip_detail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_tip_detail = view;
    // The activity also looks this id up directly with findViewById when it anchors its bottom
    // popups, so the view must exist for those popups as well.
    view = finder.findById(source, R.id.ll_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558798' for field 'll_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_content = view;
    view = finder.findById(source, R.id.vp_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559958' for field 'vp_photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The photo gallery is a MyAdGallery from an external package. The layout must declare that
    // class or a subclass of it for this cast to succeed.
    target.vp_photo = (com.tianshicoffeeom.adutil.MyAdGallery) view;
    view = finder.findById(source, R.id.img_video);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560460' for field 'img_video' was not found. If this view is optional add '@Optional' annotation.");
    }
    // img_video is handed to the gallery's start call alongside tv_page, so the two views must
    // belong to the same inflated layout.
    target.img_video = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.tv_link_more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560981' for field 'tv_link_more' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_link_more = (android.widget.TextView) view;
    view = finder.findById(source, R.id.ll_all_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560989' for field 'll_all_rating' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_all_rating = view;
    view = finder.findById(source, R.id.sv_root);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560948' for field 'sv_root' was not found. If this view is optional add '@Optional' annotation.");
    }
    // sv_root must be a MyScrollView2. The activity attaches its first pre-draw listener to this
    // view's tree observer and scrolls it to the top.
    target.sv_root = (cn.weldatra.app.view.MyScrollView2) view;
    view = finder.findById(source, R.id.lv_resume);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560728' for field 'lv_resume' was not found. If this view is optional add '@Optional' annotation.");
    }
    // lv_resume, lv_service and lv_rating are all AdaHeightListView, so each of their layout
    // entries must use that class.
    target.lv_resume = (cn.weldatra.app.view.AdaHeightListView) view;
    view = finder.findById(source, R.id.lv_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559757' for field 'lv_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_service = (cn.weldatra.app.view.AdaHeightListView) view;
    view = finder.findById(source, R.id.lv_rating);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559985' for field 'lv_rating' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This is the last binding; reaching it means all 52 fields now hold views.
    target.lv_rating = (cn.weldatra.app.view.AdaHeightListView) view;
  }

  /**
   * Sets the same 52 fields to null in the same order, which drops the activity's references to
   * its views. It does no lookups, but target must be non-null. Reading any of these fields
   * afterwards yields null until inject runs again.
   */
  public static void reset(cn.weldatra.app.activity.ActivityStoreDetail2 target) {
    target.iv_avatar = null;
    target.iv_tag01 = null;
    target.iv_xing_0 = null;
    target.ll_double_line01 = null;
    target.tv_occupation = null;
    target.ll_double_line02 = null;
    target.lv_links = null;
    target.ll_double_line03 = null;
    target.tv_rating = null;
    target.ll_staff = null;
    target.tv_page = null;
    target.tv_birth_province = null;
    target.tv_long_tag01 = null;
    target.ll_resume = null;
    target.tv_photo_tags = null;
    target.tv_long_tag02 = null;
    target.tv_long_tag03 = null;
    target.tv_long_tag04 = null;
    target.tv_staff = null;
    target.tv_birthday = null;
    target.tv_horoscope = null;
    target.tv_blood_type = null;
    target.tv_introduction = null;
    target.tv_figure = null;
    target.tv_degree = null;
    target.tv_interests = null;
    target.tv_description = null;
    target.tv_character = null;
    target.iv_xing_1 = null;
    target.iv_xing_2 = null;
    target.iv_xing_3 = null;
    target.iv_xing_4 = null;
    target.tv_shop_name = null;
    target.tv_completion = null;
    target.ll_call_shop = null;
    target.ll_open_hour = null;
    target.ll_identify = null;
    target.fl_album = null;
    target.fl_service = null;
    target.fl_rating = null;
    target.ll_guarantees = null;
    target.ll_top = null;
    target.ll_tip_detail = null;
    target.ll_content = null;
    target.vp_photo = null;
    target.img_video = null;
    target.tv_link_more = null;
    target.ll_all_rating = null;
    target.sv_root = null;
    target.lv_resume = null;
    target.lv_service = null;
    // Any field added to inject needs a matching null assignment here, or reset will leave that
    // view referenced.
    target.lv_rating = null;
  }
}
