/*
 * Binds the two views of a hobby list row into a holder and clears them again: inject looks each
 * one up by resource id and fails fast when either is absent, and reset drops both references.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class AdapterHobbies$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.adapter.AdapterHobbies.ViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.bt_hobby);
        if (view == null) {
            // A missing view throws at bind time, so the holder is never left with a null field
            // that would only fail later when the row is filled.
            throw new IllegalStateException("Required view with id '2131560440' for field 'bt_hobby' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.bt_hobby = (CheckBox) view;
        view = finder.findById(source, R.id.iv_del);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559858' for field 'iv_del' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.iv_del = (ImageView) view;
    }

    public static void reset(cn.weldatra.app.adapter.AdapterHobbies.ViewHolder target) {
        target.bt_hobby = null;
        target.iv_del = null;
    }
}
