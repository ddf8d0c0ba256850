/*
 * Binds the three views that ActivityJingle needs and clears them again. inject looks up each id
 * through ButterKnife's Finder, throws IllegalStateException naming the field if one is missing,
 * and casts and stores it. reset sets all three fields back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityJingle$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ActivityJingle target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv_resumes);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131559586' for field 'lv_resumes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_resumes = (ListView) view;
    // The field is tvAddresumes although the id is tv_addresumes, so the error text names the
    // field, not the id.
    view = finder.findById(source, R.id.tv_addresumes);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131559587' for field 'tvAddresumes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvAddresumes = (TextView) view;
    view = finder.findById(source, R.id.iv_no_tip);
    if (view == null) {
        throw new IllegalStateException("Required view with id '2131559585' for field 'iv_no_tip' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iv_no_tip = (ImageView) view;
  }

  /**
   * Nulls the same three fields that inject assigns.
   */
  public static void reset(ActivityJingle target) {
    target.lv_resumes = null;
    target.tvAddresumes = null;
    target.iv_no_tip = null;
  }
}
