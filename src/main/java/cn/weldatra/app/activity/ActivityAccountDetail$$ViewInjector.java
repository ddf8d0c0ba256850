/*
 * Binds the six views that ActivityAccountDetail uses to its public fields. inject finds each one
 * by resource id through the ButterKnife Finder and throws an IllegalStateException naming the
 * field when an id is not found. The time area is kept as a plain View, and the list is cast to
 * FlsdListView. reset nulls the same six fields so the activity drops its view references.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import com.zentarex.common.widget.FlsdListView;

public class ActivityAccountDetail$$ViewInjector {

    /**
     * Must run after the layout is set, because every lookup goes through source; the fields are
     * filled in order and stop at the first missing view.
     */
    public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityAccountDetail target, Object source) {
        View view;
        view = finder.findById(source, R.id.layout_time);
        // Failing here with the field name makes a layout mismatch obvious, rather than a later
        // NullPointerException.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.layout_time +
                    "' for field 'layout_time' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Kept uncast because the activity only needs it as a click target.
        target.layout_time = view;

        view = finder.findById(source, R.id.tv_year);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.tv_year +
                    "' for field 'tv_year' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_year = (TextView) view;

        view = finder.findById(source, R.id.tv_month);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.tv_month +
                    "' for field 'tv_month' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_month = (TextView) view;

        view = finder.findById(source, R.id.tv_income_amount);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.tv_income_amount +
                    "' for field 'tv_income_amount' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_income_amount = (TextView) view;

        view = finder.findById(source, R.id.tv_pay_amount);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.tv_pay_amount +
                    "' for field 'tv_pay_amount' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_pay_amount = (TextView) view;

        view = finder.findById(source, R.id.lv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.lv +
                    "' for field 'lv' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast fails with ClassCastException if the view with id lv is not an FlsdListView.
        target.lv = (FlsdListView) view;
    }

    /**
     * Clears exactly the fields that inject assigned.
     */
    public static void reset(cn.weldatra.app.activity.ActivityAccountDetail target) {
        target.layout_time = null;
        target.tv_year = null;
        target.tv_month = null;
        target.tv_income_amount = null;
        target.tv_pay_amount = null;
        target.lv = null;
    }
}
