/*
 * Binds the four views that ActivityAccountCode uses to its public fields. inject looks each one
 * up by resource id through the ButterKnife Finder and casts it to the field's type. If an id is
 * missing it fails at once with an IllegalStateException naming that field. reset sets the same
 * four fields back to null, so the activity no longer holds references to them.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityAccountCode$$ViewInjector {

    /**
     * Call this only after the layout is in place, because each lookup goes through source. A
     * field is assigned only after its own null check passes, so an earlier failure leaves later
     * fields unset.
     */
    public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityAccountCode target, Object source) {
        View view;
        view = finder.findById(source, R.id.tv_content);
        // A missing required view stops the binding here, not later as a NullPointerException
        // inside the activity.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.tv_content +
                    "' for field 'tv_content' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_content = (TextView) view;

        view = finder.findById(source, R.id.edt_code);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.edt_code +
                    "' for field 'edt_code' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.edt_code = (EditText) view;

        view = finder.findById(source, R.id.btn_get_code);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.btn_get_code +
                    "' for field 'btn_get_code' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.btn_get_code = (Button) view;

        view = finder.findById(source, R.id.btn_submit);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.btn_submit +
                    "' for field 'btn_submit' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.btn_submit = (Button) view;
    }

    /**
     * Clears exactly the fields that inject set.
     */
    public static void reset(cn.weldatra.app.activity.ActivityAccountCode target) {
        target.tv_content = null;
        target.edt_code = null;
        target.btn_get_code = null;
        target.btn_submit = null;
    }
}
