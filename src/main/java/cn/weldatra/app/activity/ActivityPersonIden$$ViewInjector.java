/*
 * Binds the four views ActivityPersonIden uses. inject looks each id up in the given source
 * through the finder, throws IllegalStateException naming the field as soon as one is missing, and
 * otherwise casts the view and stores it in the matching public field; reset sets those fields
 * back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityPersonIden$$ViewInjector {
  /**
   * Fields are filled in order, so if a later lookup fails the earlier fields stay assigned. A
   * view of another widget type makes the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityPersonIden target, Object source) {
    View view;
    view = finder.findById(source, R.id.tv_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559721' for field 'tv_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_tips = (TextView) view;
    view = finder.findById(source, R.id.tv_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559723' for field 'tv_progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_progress = (TextView) view;
    view = finder.findById(source, R.id.edt_card_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559731' for field 'edt_card_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_card_name = (EditText) view;
    view = finder.findById(source, R.id.edt_card_num);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559732' for field 'edt_card_num' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.edt_card_num = (EditText) view;
  }

  /**
   * Clears only the four references; the views themselves are left as they are.
   */
  public static void reset(ActivityPersonIden target) {
    target.tv_tips = null;
    target.tv_progress = null;
    target.edt_card_name = null;
    target.edt_card_num = null;
  }
}
