/*
 * Binds the nine view fields of ActivityAptitude to views looked up in source by resource id, and
 * clears them again. inject runs the lookups one after another and throws on the first missing
 * view, so the fields bound before it keep their views. reset nulls all nine fields.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityAptitude$$ViewInjector {
  /**
   * Each field is bound in the same three steps: look up the id through the finder, reject a null
   * result, then cast and store. The finder decides how source is searched.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityAptitude target, Object source) {
    View view;
    view = finder.findById(source, R.id.iv_aptitude);
    // Every binding is required. A missing view stops inject here with an IllegalStateException
    // that names the field. Without this check the field would hold a null that only fails when
    // the view is first used.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559930' for field 'iv_aptitude' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is not checked at lookup. If the layout gives this id to a view of another class, a
    // ClassCastException is thrown at this point.
    target.iv_aptitude = (ImageView) view;
    view = finder.findById(source, R.id.iv_add);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559931' for field 'iv_add' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_add = (ImageView) view;
    view = finder.findById(source, R.id.edt_type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559932' for field 'edt_type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_type = (EditText) view;
    view = finder.findById(source, R.id.edt_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559549' for field 'edt_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_name = (EditText) view;
    view = finder.findById(source, R.id.tv_ok);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559933' for field 'tv_ok' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_ok = (TextView) view;
    view = finder.findById(source, R.id.tv_percent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559929' for field 'tv_percent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_percent = (TextView) view;
    view = finder.findById(source, R.id.rl_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559926' for field 'rl_tip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rl_tip = (RelativeLayout) view;
    view = finder.findById(source, R.id.ll_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559927' for field 'll_tip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_tip = (LinearLayout) view;
    view = finder.findById(source, R.id.pb_gv_item);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559928' for field 'pb_gv_item' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pb_gv_item = (ProgressBar) view;
  }

  /**
   * Nulls exactly the fields that inject sets, so the activity no longer holds these views. Any of
   * them read afterwards is null until inject runs again.
   */
  public static void reset(ActivityAptitude target) {
    target.iv_aptitude = null;
    target.iv_add = null;
    target.edt_type = null;
    target.edt_name = null;
    target.tv_ok = null;
    target.tv_percent = null;
    target.rl_tip = null;
    target.ll_tip = null;
    target.pb_gv_item = null;
  }
}
