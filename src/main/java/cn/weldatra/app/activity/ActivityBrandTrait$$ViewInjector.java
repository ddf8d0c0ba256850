/*
 * Binds the three required views of ActivityBrandTrait: inject looks each one up by resource id
 * through the ButterKnife finder, casts it to the field's declared type and assigns it, and reset
 * sets the same fields back to null.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.AdaHeightGridView;

public class ActivityBrandTrait$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ActivityBrandTrait target, Object source) {
        View view;
        view = finder.findById(source, R.id.bt_add);
        // A missing view throws at once, so when bt_add is absent neither tv_bg nor gv_hobbies is
        // assigned.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560610' for field 'bt_add' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.bt_add = (Button) view;
        view = finder.findById(source, R.id.tv_bg);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559625' for field 'tv_bg' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_bg = (TextView) view;
        view = finder.findById(source, R.id.gv_hobbies);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560609' for field 'gv_hobbies' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.gv_hobbies = (AdaHeightGridView) view;
    }

    /**
     * Nulls exactly the fields inject assigns, so the target keeps no references to the views
     * afterwards.
     */
    public static void reset(ActivityBrandTrait target) {
        target.bt_add = null;
        target.tv_bg = null;
        target.gv_hobbies = null;
    }
}
