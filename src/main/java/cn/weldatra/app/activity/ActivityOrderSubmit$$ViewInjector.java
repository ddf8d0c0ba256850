/*
 * Finds each of the fourteen views that ActivityOrderSubmit needs by id through the given Finder,
 * checks that it exists and stores it, cast to the declared widget type, in the matching public
 * field of the target. reset sets the same fields back to null. The activity reaches inject
 * through its ButterKnife.inject(this) call in onCreate, so the fields are usable only after that
 * call and until reset.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

// Generated code from Butter Knife. Do not modify!
public class ActivityOrderSubmit$$ViewInjector {
  /**
   * Each step asks the Finder to resolve one id against source and throws IllegalStateException,
   * naming the field, as soon as a lookup returns null. Lookups run in field order, so a missing
   * view leaves every earlier field assigned and every later one untouched. A view that exists but
   * has another class fails the cast with ClassCastException instead.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityOrderSubmit target, Object source) {
    // One local is reused for every lookup; it holds only the view currently being checked and
    // assigned.
    View view;
    view = finder.findById(source, R.id.tv_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559183' for field 'tv_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name = (TextView) view;
    view = finder.findById(source, R.id.tv_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559905' for field 'tv_price' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_price = (TextView) view;
    view = finder.findById(source, R.id.tv_add_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559922' for field 'tv_add_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_add_content = (TextView) view;
    view = finder.findById(source, R.id.tv_time_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559924' for field 'tv_time_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_time_content = (TextView) view;
    view = finder.findById(source, R.id.tv_price_sum);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559925' for field 'tv_price_sum' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_price_sum = (TextView) view;
    view = finder.findById(source, R.id.tv_coupons);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559909' for field 'tv_coupons' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_coupons = (TextView) view;
    view = finder.findById(source, R.id.edt_tel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559920' for field 'edt_tel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_tel = (EditText) view;
    view = finder.findById(source, R.id.img_reduction);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559918' for field 'img_reduction' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_reduction = (ImageView) view;
    view = finder.findById(source, R.id.img_add);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559758' for field 'img_add' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_add = (ImageView) view;
    view = finder.findById(source, R.id.edt_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559919' for field 'edt_count' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_count = (EditText) view;
    view = finder.findById(source, R.id.edt_remark);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559908' for field 'edt_remark' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_remark = (EditText) view;
    view = finder.findById(source, R.id.layout_address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559921' for field 'layout_address' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Kept as a plain View with no cast, so any widget or layout class with this id is accepted;
    // the activity only attaches a click listener to it.
    target.layout_address = view;
    view = finder.findById(source, R.id.layout_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559923' for field 'layout_time' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Like layout_address, stored uncast, so only the null check applies.
    target.layout_time = view;
    view = finder.findById(source, R.id.btn_submit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559558' for field 'btn_submit' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This is the order screen's own submit button; the time dialog's confirm button is looked up
    // separately by the activity.
    target.btn_submit = (Button) view;
  }

  /**
   * Clears exactly the fields that inject fills, so the target no longer holds its views. It does
   * not check whether inject ran first, and calling it twice is harmless.
   */
  public static void reset(cn.weldatra.app.activity.ActivityOrderSubmit target) {
    target.tv_name = null;
    target.tv_price = null;
    target.tv_add_content = null;
    target.tv_time_content = null;
    target.tv_price_sum = null;
    target.tv_coupons = null;
    target.edt_tel = null;
    target.img_reduction = null;
    target.img_add = null;
    target.edt_count = null;
    target.edt_remark = null;
    target.layout_address = null;
    target.layout_time = null;
    target.btn_submit = null;
  }
}
