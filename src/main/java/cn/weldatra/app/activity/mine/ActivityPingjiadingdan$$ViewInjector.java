/*
 * Binds the order-rating screen's views to their public fields in ActivityPingjiadingdan, and
 * clears them again. inject looks up each of twelve ids in source through the finder. When a
 * lookup returns null it throws IllegalStateException naming the id and the field. Otherwise it
 * casts the view to the field's type and stores it. reset sets the same twelve fields back to
 * null.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.flowlayout.FlowLayout;

public class ActivityPingjiadingdan$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop at the first missing view. Fields bound before that
   * point stay set, and later fields keep whatever value they held before.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.mine.ActivityPingjiadingdan target, Object source) {
    View view;
    view = finder.findById(source, R.id.img_cover);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_cover + "' for field 'img_cover' was not found. If this view is optional add '@Optional' annotation.");
    }
    // If a view of the wrong type sits at this id, the cast fails with ClassCastException instead
    // of the IllegalStateException above.
    target.img_cover = (ImageView) view;
    view = finder.findById(source, R.id.img_add_tag);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_add_tag + "' for field 'img_add_tag' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_add_tag = (ImageView) view;
    view = finder.findById(source, R.id.tv_shop_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_shop_name + "' for field 'tv_shop_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_shop_name = (TextView) view;
    view = finder.findById(source, R.id.tv_service_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_service_name + "' for field 'tv_service_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_service_name = (TextView) view;
    view = finder.findById(source, R.id.tv_money);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_money + "' for field 'tv_money' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_money = (TextView) view;
    // The view found at id fl is cast to FlowLayout, the container the activity later fills with
    // tag checkboxes.
    view = finder.findById(source, R.id.fl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.fl + "' for field 'fl' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fl = (FlowLayout) view;
    view = finder.findById(source, R.id.edt_tag_input);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.edt_tag_input + "' for field 'edt_tag_input' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_tag_input = (EditText) view;
    view = finder.findById(source, R.id.layout_input);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_input + "' for field 'layout_input' was not found. If this view is optional add '@Optional' annotation.");
    }
    // layout_input and layout_clear are stored as plain View, so no cast is applied and any view
    // type at these ids is accepted.
    target.layout_input = view;
    view = finder.findById(source, R.id.layout_clear);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_clear + "' for field 'layout_clear' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_clear = view;
    // The layout id bt_queding feeds the field btn_submit, which is why the message names a field
    // that differs from the id.
    view = finder.findById(source, R.id.bt_queding);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.bt_queding + "' for field 'btn_submit' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btn_submit = (Button) view;
    view = finder.findById(source, R.id.et_input);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.et_input + "' for field 'etInput' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etInput = (EditText) view;
    view = finder.findById(source, R.id.ll_xing);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ll_xing + "' for field 'llXing' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.llXing = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject set, so the target stops holding the views. The fields must be
   * bound again through inject before they are used.
   */
  public static void reset(cn.weldatra.app.activity.mine.ActivityPingjiadingdan target) {
    target.img_cover = null;
    target.img_add_tag = null;
    target.tv_shop_name = null;
    target.tv_service_name = null;
    target.tv_money = null;
    target.fl = null;
    target.edt_tag_input = null;
    target.layout_input = null;
    target.layout_clear = null;
    target.btn_submit = null;
    target.etInput = null;
    target.llXing = null;
  }
}
