/*
 * Binds the five views that ActivityAccountDetailManager uses to its public fields, and clears
 * them again. inject looks up each id in turn through the finder and source. It throws
 * IllegalStateException as soon as one view is missing, and otherwise assigns the view, casting
 * only lv to ListView. reset sets the same five fields back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityAccountDetailManager$$ViewInjector {
  /**
   * Lookups run in field order. If several views are absent, the exception names only the first
   * one, and any fields already assigned keep their views.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityAccountDetailManager target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559568' for field 'lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv = (ListView) view;
    view = finder.findById(source, R.id.ll_add_alipay);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559562' for field 'll_add_alipay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_add_alipay = view;
    view = finder.findById(source, R.id.tv_add_alipay);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559564' for field 'tv_add_alipay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_add_alipay = view;
    view = finder.findById(source, R.id.ll_add_bank);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559565' for field 'll_add_bank' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_add_bank = view;
    view = finder.findById(source, R.id.tv_add_bank);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559567' for field 'tv_add_bank' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_add_bank = view;
  }

  /**
   * Only the target's fields are cleared; the views themselves are not touched.
   */
  public static void reset(ActivityAccountDetailManager target) {
    target.lv = null;
    target.ll_add_alipay = null;
    target.tv_add_alipay = null;
    target.ll_add_bank = null;
    target.tv_add_bank = null;
  }
}
