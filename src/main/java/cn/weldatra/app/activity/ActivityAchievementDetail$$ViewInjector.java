/*
 * Looks up three views by id in the given source and stores each in the matching public field of
 * ActivityAchievementDetail; reset clears those fields again. ButterKnife.inject in the activity's
 * onCreate drives this lookup.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

/**
 *ActivityAchievementDetail$$ViewInjector 这个类不要修改名字, 相应的layout要加上id
 */
public class ActivityAchievementDetail$$ViewInjector {

    /**
     * Each lookup must succeed before its cast and assignment. A missing id throws
     * IllegalStateException at once, so the fields after it stay unassigned.
     */
    public static void inject(ButterKnife.Finder finder, final ActivityAchievementDetail target, Object source) {
        View view;
        view = finder.findById(source, R.id.tv_date);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.tv_date + "' for field 'tvDate' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tvDate = (TextView) view;


        view = finder.findById(source, R.id.edt_description);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.edt_description + "' for field 'edtDescription' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.edtDescription = (EditText) view;

        view = finder.findById(source, R.id.bt_queding);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.bt_queding + "' for field 'bt_queding' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.bt_queding = (Button) view;
    }

    /**
     * Nulls all three fields so the activity no longer holds references to the views.
     */
    public static void reset(ActivityAchievementDetail target) {
        target.tvDate = null;
        target.edtDescription = null;
        target.bt_queding = null;
    }
}
