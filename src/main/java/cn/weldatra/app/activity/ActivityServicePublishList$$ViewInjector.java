/*
 * Binds the GridView with id listview found in source to
 * ActivityServicePublishList.mRefreshListView, and reset clears that field again.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityServicePublishList$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ActivityServicePublishList target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.listview);
        // A missing view fails at once here, so the activity never runs with a null grid.
        if (view == null)
        {
            throw new IllegalStateException(
                    "Required view with id '"
                            + "2131559734"
                            + "' for field 'mRefreshListView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mRefreshListView = (GridView) view;
    }

    public static void reset(ActivityServicePublishList target)
    {
        target.mRefreshListView = null;
    }
}
