/*
 * Binds the three required views of ReportActivity from a source through the ButterKnife finder,
 * and can clear them again. inject looks each id up in turn. When a lookup returns null it throws
 * IllegalStateException naming the field; otherwise it casts the view and stores it in the
 * activity's public field. reset sets all three fields back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ReportActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ReportActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.lv_reason);
        // A missing view stops binding here, so fields assigned by earlier lookups stay set and
        // later ones are never assigned.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559989' for field 'lv_reason' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.lv_reason =(ListView)(view);

        view = finder.findById(source, R.id.root);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559026' for field 'mRoot' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mRoot = (LinearLayout)(view);

        view = finder.findById(source, R.id.et_reasondescription);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559990' for field 'et_reasondescription' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.et_reasondescription = (EditText)(view);
    }
    public static void reset(cn.weldatra.app.activity.ReportActivity target) {
        target.lv_reason = null;
        target.mRoot = null;
        target.et_reasondescription = null;
    }
}
