/*
 * Binds the seven required views of ShoujibangdingConfirmActivity by resource id, and clears them
 * again. inject looks up each id through the ButterKnife Finder on the given source. It throws
 * IllegalStateException naming the field as soon as one lookup returns null; otherwise it casts
 * the view into the matching public field of the target. reset sets the same seven fields back to
 * null. The activity calls ButterKnife.inject(this) only after setContentView, so the layout is
 * already in place when these lookups run.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ShoujibangdingConfirmActivity$$ViewInjector {
    /**
     * Lookups run in field order, so when one id is missing, the fields bound before it are
     * already set and the later ones stay as they were. Each cast assumes the layout uses the
     * stated widget type; a view of another type ends in ClassCastException rather than the
     * message below.
     */
    public static void inject(ButterKnife.Finder finder, cn.weldatra.app.activity.mine.ShoujibangdingConfirmActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.user_real_name);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559406' for field 'user_real_name' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.user_real_name = (android.widget.EditText) view;
        view = finder.findById(source, R.id.user_ID_number);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559398' for field 'user_ID_number' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.user_ID_number = (android.widget.EditText) view;
        view = finder.findById(source, R.id.user_phone_number);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559404' for field 'user_phone_number' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.user_phone_number = (android.widget.EditText) view;
        view = finder.findById(source, R.id.get_code_panel);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558673' for field 'get_code_panel' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.get_code_panel = (android.widget.LinearLayout) view;
        view = finder.findById(source, R.id.et_auth_code);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558623' for field 'et_auth_code' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.et_auth_code = (android.widget.EditText) view;
        view = finder.findById(source, R.id.get_code);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558672' for field 'get_code' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.get_code = (android.widget.TextView) view;
        // The field is named tvDxbh while the resource id is tv_dxbh, so the error message names
        // the field, not the id.
        view = finder.findById(source, R.id.tv_dxbh);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131561067' for field 'tvDxbh' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvDxbh = (android.widget.TextView) view;
    }

    /**
     * Clears exactly the seven fields that inject sets and nothing else, so the target no longer
     * holds those views after reset.
     */
    public static void reset(cn.weldatra.app.activity.mine.ShoujibangdingConfirmActivity target) {
        target.user_real_name = null;
        target.user_ID_number = null;
        target.user_phone_number = null;
        target.get_code_panel = null;
        target.et_auth_code = null;
        target.get_code = null;
        target.tvDxbh = null;
    }
}
