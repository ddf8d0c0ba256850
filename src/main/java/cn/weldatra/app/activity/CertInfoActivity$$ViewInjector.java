/*
 * Binds the thirteen views of the CertInfoActivity layout to that activity's public fields, and
 * clears them again. inject looks up each resource id through the ButterKnife Finder on the given
 * source. If a lookup returns null it throws an IllegalStateException that names the id and the
 * field; otherwise it casts the view to the field's type and assigns it. reset sets the same
 * fields back to null. inject needs the layout already set on the source, because every lookup
 * expects the view to exist.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

/**
 * Has only static methods and keeps no state of its own; everything it writes goes into the
 * target's fields.
 */
public class CertInfoActivity$$ViewInjector {
  /**
   * Binds in field declaration order. The first missing id stops the run: fields before it are
   * already assigned and the ones after it stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.CertInfoActivity target, Object source) {
    // One View variable is reused for every lookup, and each cast happens only after that lookup's
    // null check has passed.
    View view;
    view = finder.findById(source, R.id.layout_name);
    // A missing required view throws instead of leaving a null field, so a layout without this id
    // fails at bind time and not at first use.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_name + "' for field 'layout_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    // layout_name is declared as a plain View, so it is stored without a cast; the activity only
    // sets its click listener and enabled state.
    target.layout_name = view;
    view = finder.findById(source, R.id.edt_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.edt_name + "' for field 'edt_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares edt_name as an EditText; any other widget type fails
    // here with a ClassCastException.
    target.edt_name = (EditText)view;
    view = finder.findById(source, R.id.tv_name_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_name_tips + "' for field 'tv_name_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_name_tips = (TextView)view;
    view = finder.findById(source, R.id.edt_org);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.edt_org + "' for field 'edt_org' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_org = (EditText)view;
    view = finder.findById(source, R.id.tv_org_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_org_tips + "' for field 'tv_org_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_org_tips = (TextView)view;
    view = finder.findById(source, R.id.edt_target);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.edt_target + "' for field 'edt_target' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_target = (EditText)view;
    view = finder.findById(source, R.id.tv_target_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_target_tips + "' for field 'tv_target_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_target_tips = (TextView)view;
    view = finder.findById(source, R.id.edt_num);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.edt_num + "' for field 'edt_num' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_num = (EditText)view;
    view = finder.findById(source, R.id.tv_num_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_num_tips + "' for field 'tv_num_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_num_tips = (TextView)view;
    view = finder.findById(source, R.id.edt_desc);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.edt_desc + "' for field 'edt_desc' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_desc = (EditText)view;
    view = finder.findById(source, R.id.img_add_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_add_photo + "' for field 'img_add_photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Both photo slots must be ImageViews because the activity loads pictures into them with
    // ImageHelper.display.
    target.img_add_photo = (ImageView)view;
    view = finder.findById(source, R.id.img_add_photo_hold);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_add_photo_hold + "' for field 'img_add_photo_hold' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_add_photo_hold = (ImageView)view;
    view = finder.findById(source, R.id.btn_submit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btn_submit + "' for field 'btn_submit' was not found. If this view is optional add '@Optional' annotation.");
    }
    // btn_submit is bound last, so it is set only if every earlier lookup succeeded.
    target.btn_submit = (Button)view;
  }

  /**
   * Clears every field that inject sets, in the same order, so the activity holds no view
   * references afterwards. It only writes nulls, so running it before inject changes nothing.
   */
  public static void reset(cn.weldatra.app.activity.CertInfoActivity target) {
    target.layout_name = null;
    target.edt_name = null;
    target.tv_name_tips = null;
    target.edt_org = null;
    target.tv_org_tips = null;
    target.edt_target = null;
    target.tv_target_tips = null;
    target.edt_num = null;
    target.tv_num_tips = null;
    target.edt_desc = null;
    target.img_add_photo = null;
    target.img_add_photo_hold = null;
    target.btn_submit = null;
  }
}
