/*
 * Binds the list view of ActivityGuaranteeList into its public field lv_guarantee, throwing
 * IllegalStateException if the id is absent, and reset sets that field back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityGuaranteeList$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityGuaranteeList target, Object source) {
    View view;
    view = finder.findById(source, R.id.lv_guarantee);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559810' for field 'lv_guarantee' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lv_guarantee = (ListView) view;
  }

  public static void reset(ActivityGuaranteeList target) {
    target.lv_guarantee = null;
  }
}
