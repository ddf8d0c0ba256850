/*
 * Binds 23 view fields of ActivityFindService to views looked up by resource id, and clears them
 * again. inject asks the supplied ButterKnife.Finder to find each id inside source. It throws an
 * IllegalStateException naming the field when a lookup returns null, and otherwise stores the
 * view, cast to the field's declared type. reset sets the same fields back to null so the target
 * stops holding those views. inject has to run after the target's layout exists, since every
 * lookup searches views already present in source.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.flowlayout.FlowLayout;

public class ActivityFindService$$ViewInjector {
  /**
   * Views are looked up one at a time and share one local, so each null check must sit directly
   * between its lookup and its assignment. The first missing id stops binding: fields bound before
   * it keep their views, and later fields stay untouched.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityFindService target, Object source) {
    View view;
    view = finder.findById(source, R.id.layout_type);
    if (view == null) {
      // A required view missing from the layout ends binding here, and the message names the field
      // so it can be matched against the layout.
      throw new IllegalStateException("Required view with id '2131559735' for field 'layout_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    // layout_type is declared as a plain View, so no cast is needed and any view type under this
    // id is accepted.
    target.layout_type = view;
    view = finder.findById(source, R.id.layout_mode);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559737' for field 'layout_mode' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_mode = view;
    view = finder.findById(source, R.id.layout_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559739' for field 'layout_price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_price = view;
    view = finder.findById(source, R.id.layout_shop_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559741' for field 'layout_shop_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_shop_type = view;
    view = finder.findById(source, R.id.layout_user_optional);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559744' for field 'layout_user_optional' was not found. If this view is optional add '@Optional' annotation.");
    }
    // layout_user_optional is also kept as a plain View; the activity only changes its visibility.
    target.layout_user_optional = view;
    view = finder.findById(source, R.id.layout_edu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559745' for field 'layout_edu' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_edu = view;
    view = finder.findById(source, R.id.layout_horoscope);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559748' for field 'layout_horoscope' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_horoscope = view;
    view = finder.findById(source, R.id.layout_gender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559751' for field 'layout_gender' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_gender = view;
    view = finder.findById(source, R.id.layout_age);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559754' for field 'layout_age' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_age = view;
    view = finder.findById(source, R.id.layout_iden);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559743' for field 'layout_iden' was not found. If this view is optional add '@Optional' annotation.");
    }
    // layout_iden is the only FlowLayout field. If the layout puts a different view type under
    // this id, the cast throws ClassCastException rather than the IllegalStateException used for
    // missing views.
    target.layout_iden = (FlowLayout) view;
    view = finder.findById(source, R.id.tv_type_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559736' for field 'tv_type_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    // From here on each view is cast to TextView, ImageView or Button to match its field, so a
    // wrong widget type fails at this point during injection instead of later in the activity.
    target.tv_type_content = (TextView) view;
    view = finder.findById(source, R.id.tv_mode_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559738' for field 'tv_mode_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_mode_content = (TextView) view;
    view = finder.findById(source, R.id.tv_price_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559740' for field 'tv_price_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_price_content = (TextView) view;
    view = finder.findById(source, R.id.tv_shop_type_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559742' for field 'tv_shop_type_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_shop_type_content = (TextView) view;
    view = finder.findById(source, R.id.tv_edu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559746' for field 'tv_edu' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_edu = (TextView) view;
    view = finder.findById(source, R.id.tv_horoscope);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559749' for field 'tv_horoscope' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_horoscope = (TextView) view;
    view = finder.findById(source, R.id.tv_gender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559752' for field 'tv_gender' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_gender = (TextView) view;
    view = finder.findById(source, R.id.tv_age);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559755' for field 'tv_age' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_age = (TextView) view;
    view = finder.findById(source, R.id.img_edu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559747' for field 'img_edu' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The four ImageView fields are the arrow icons the activity swaps between up and down
    // drawables.
    target.img_edu = (ImageView) view;
    view = finder.findById(source, R.id.img_horoscope);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559750' for field 'img_horoscope' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_horoscope = (ImageView) view;
    view = finder.findById(source, R.id.img_gender);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559753' for field 'img_gender' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_gender = (ImageView) view;
    view = finder.findById(source, R.id.img_age);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559756' for field 'img_age' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_age = (ImageView) view;
    view = finder.findById(source, R.id.btn_submit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559558' for field 'btn_submit' was not found. If this view is optional add '@Optional' annotation.");
    }
    // btn_submit is bound last, so a missing or wrong-typed submit button is reported only after
    // every other view has been found.
    target.btn_submit = (Button) view;
  }

  /**
   * Drops every reference inject set, in the same field order, without touching the views
   * themselves. It needs no Finder because nothing is looked up. Afterwards any activity code that
   * reads these fields would see null.
   */
  public static void reset(ActivityFindService target) {
    target.layout_type = null;
    target.layout_mode = null;
    target.layout_price = null;
    target.layout_shop_type = null;
    target.layout_user_optional = null;
    target.layout_edu = null;
    target.layout_horoscope = null;
    target.layout_gender = null;
    target.layout_age = null;
    target.layout_iden = null;
    target.tv_type_content = null;
    target.tv_mode_content = null;
    target.tv_price_content = null;
    target.tv_shop_type_content = null;
    target.tv_edu = null;
    target.tv_horoscope = null;
    target.tv_gender = null;
    target.tv_age = null;
    target.img_edu = null;
    target.img_horoscope = null;
    target.img_gender = null;
    target.img_age = null;
    target.btn_submit = null;
  }
}
