/*
 * Binds the six views that ActivityOrganizationManage uses: three clickable LinearLayout rows and
 * three TextViews for state, photo count and description status. inject fetches each view by
 * resource id through the finder, casts it and writes it to the target's public field. reset nulls
 * those fields again.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityOrganizationManage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityOrganizationManage target, Object source) {
    View view;
    view = finder.findById(source, R.id.ll_aptitude);
    // Each view is required: a null lookup throws IllegalStateException and stops inject, leaving
    // the later fields unassigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559953' for field 'll_aptitude' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares this id as a LinearLayout; any other widget type fails
    // with ClassCastException.
    target.ll_aptitude = (LinearLayout) view;

    view = finder.findById(source, R.id.ll_organization);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559954' for field 'll_organization' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_organization = (LinearLayout) view;

    view = finder.findById(source, R.id.ll_organization_album);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559956' for field 'll_organization_album' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ll_organization_album = (LinearLayout) view;

    view = finder.findById(source, R.id.tv_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559203' for field 'tv_state' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_state = (TextView) view;

    view = finder.findById(source, R.id.tv_count_photos);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559957' for field 'tv_count_photos' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_count_photos = (TextView) view;

    view = finder.findById(source, R.id.tv_description_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559955' for field 'tv_description_state' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tv_description_state = (TextView) view;
  }

  /**
   * Performs no lookups and only clears the six references, so the views can be bound again by a
   * later inject.
   */
  public static void reset(ActivityOrganizationManage target) {
    target.ll_aptitude = null;
    target.ll_organization = null;
    target.ll_organization_album = null;
    target.tv_state = null;
    target.tv_count_photos = null;
    target.tv_description_state = null;
  }
}
