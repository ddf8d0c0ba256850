/*
 * Binds the activity's eight annotated view fields to views that the given finder looks up in
 * source, and clears them again. inject handles the fields in a fixed order and casts each found
 * view to its field's type. It throws IllegalStateException at the first id it cannot find, and
 * fields handled before that point stay set. reset nulls the same eight fields so the target stops
 * holding the views.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.stickygridheaders.StickyGridHeadersGridView;

import com.zentarex.common.widget.FlsdListView;

public class ActivityServiceListV2$$ViewInjector
{
  /**
   * One local is reused for every lookup. A view that is found but has a different class than its
   * field fails at the cast with ClassCastException, not at the null check.
   */
  public static void inject(ButterKnife.Finder finder, ActivityServiceListV2 target, Object source)
  {
    View view;
    view = finder.findById(source, R.id.lv_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559757' for field 'lv_service' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_service = ((FlsdListView)view);
    view = finder.findById(source, R.id.tv_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559721' for field 'tv_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_tips = ((TextView)view);
    view = finder.findById(source, R.id.img_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560084' for field 'img_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.img_tips = ((ImageView)view);
    view = finder.findById(source, R.id.tv_bg);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559625' for field 'tv_bg' was not found. If this view is optional add '@Optional' annotation.");
    }
    // tv_bg, layout_filter, layout_line and layout_type_all are declared as plain View, so no cast
    // is applied to them.
    target.tv_bg = view;
    view = finder.findById(source, R.id.gv_type_all);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560102' for field 'gv_type_all' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gv_type_all = ((StickyGridHeadersGridView)view);
    view = finder.findById(source, R.id.layout_filter);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560100' for field 'layout_filter' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_filter = view;
    view = finder.findById(source, R.id.layout_line);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560513' for field 'layout_line' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_line = view;
    view = finder.findById(source, R.id.layout_type_all);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560101' for field 'layout_type_all' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.layout_type_all = view;
  }
  
  /**
   * Sets every field that inject assigns back to null and does not check whether inject ran first.
   */
  public static void reset(ActivityServiceListV2 target)
  {
    target.lv_service = null;
    target.tv_tips = null;
    target.img_tips = null;
    target.tv_bg = null;
    target.gv_type_all = null;
    target.layout_filter = null;
    target.layout_line = null;
    target.layout_type_all = null;
  }
}
