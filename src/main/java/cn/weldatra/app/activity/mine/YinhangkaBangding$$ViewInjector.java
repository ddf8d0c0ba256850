/*
 * Binds the five widgets of the bank-card screen into the public fields of YinhangkaBangding, and
 * clears them again. inject finds each id through the ButterKnife finder and casts it to TextView
 * or EditText. It throws IllegalStateException as soon as one id is missing. reset nulls the same
 * five fields.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

// Generated code from Butter Knife. Do not modify!
public class YinhangkaBangding$$ViewInjector {
  /**
   * Views are found in field order, so a missing id stops the binding partway, with the earlier
   * fields already set.
   */
  public static void inject(ButterKnife.Finder finder, final YinhangkaBangding target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_qxzyh);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131561084' for field 'tvQxzyh' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvQxzyh = (TextView) view;
    view = finder.findById(source, R.id.tv_kaihusheng);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131561087' for field 'tvKaihusheng' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvKaihusheng = (TextView) view;
    view = finder.findById(source, R.id.tv_kaihushi);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131561089' for field 'tvKaihushi' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvKaihushi = (TextView) view;
    view = finder.findById(source, R.id.et_yhkh);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131561085' for field 'etYhkh' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etYhkh = (EditText) view;
    view = finder.findById(source, R.id.et_zhihangmingcheng);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131561090' for field 'etZhihangmingcheng' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.etZhihangmingcheng = (EditText) view;
  }

  /**
   * Clears every reference set by inject so the target no longer holds the views.
   */
  public static void reset(YinhangkaBangding target) {
    target.tvQxzyh = null;
    target.tvKaihusheng = null;
    target.tvKaihushi = null;
    target.etYhkh = null;
    target.etZhihangmingcheng = null;
  }
}
