/*
 * Binds the six required views of ActivityCertManage, three clickable rows and the three labels
 * that show their states, by the same lookup, check, cast and assign step repeated for each id;
 * reset nulls all six.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityCertManage$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ActivityCertManage target, Object source) {
        View view;
        view = finder.findById(source, R.id.ll_idcard);
        // Lookups run in field order and the first missing view throws IllegalStateException, so
        // any field after it stays unassigned; when ll_idcard is absent, all five others do.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559681' for field 'll_idcard' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast expects this id to be a LinearLayout in the layout; any other view type fails
        // here with ClassCastException instead of the message above.
        target.ll_idcard = (LinearLayout) view;
        view = finder.findById(source, R.id.ll_shop);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559683' for field 'll_shop' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ll_shop = (LinearLayout) view;
        view = finder.findById(source, R.id.ll_guarantees);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559685' for field 'll_guarantees' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ll_guarantees = (LinearLayout) view;
        view = finder.findById(source, R.id.tv_identify_state);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559682' for field 'tv_identify_state' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The state labels are cast to TextView so ActivityCertManage can set their text and color
        // directly.
        target.tv_identify_state = (TextView) view;
        view = finder.findById(source, R.id.tv_organization_state);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559684' for field 'tv_organization_state' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_organization_state = (TextView) view;
        view = finder.findById(source, R.id.tv_guarantees_state);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559686' for field 'tv_guarantees_state' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_guarantees_state = (TextView) view;
    }

    /**
     * Clears every field that inject sets, in the same order, leaving the activity without
     * references to the inflated views.
     */
    public static void reset(ActivityCertManage target) {
        target.ll_idcard = null;
        target.ll_shop = null;
        target.ll_guarantees = null;
        target.tv_identify_state = null;
        target.tv_organization_state = null;
        target.tv_guarantees_state = null;
    }
}
