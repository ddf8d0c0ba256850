/*
 * Finds the list and the add button of ActivityChengJiu in source, throws IllegalStateException
 * when either is missing, and stores them on the target; reset clears both fields.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityChengJiu$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityChengJiu target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv_achievement);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559708' for field 'lv_achievement' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_achievement = (ListView) view;
    view = finder.findById(source, R.id.tv_addachievement);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559709' for field 'tvAddachievement' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field is tvAddachievement although the id is tv_addachievement, so renaming either side
    // must keep this pairing in step.
    target.tvAddachievement = (TextView) view;
  }

  public static void reset(ActivityChengJiu target) {
    target.lv_achievement = null;
    target.tvAddachievement = null;
  }
}
