/*
 * Binds the approval activity's view fields to the views found through a finder, and clears them
 * again. inject looks up each resource id in turn. It throws IllegalStateException at the first id
 * that is absent; otherwise it stores the view on the target, casting the image field to ImageView
 * and the text fields to TextView. reset sets every field that inject assigns back to null, so the
 * target keeps no view references afterwards. inject must run before the target touches any of
 * these fields, which the activity arranges by calling ButterKnife.inject right after
 * setContentView.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

public class ActivityOrganizationInfoApprove$$ViewInjector {
  /**
   * The finder decides how source is searched, so the same code serves whatever kind of source the
   * finder supports. A failed lookup aborts with an exception after the earlier fields have
   * already been assigned, which leaves the target partly bound.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.activity.ActivityOrganizationInfoApprove target, Object source) {
    // One local is reused for all eighteen lookups; each result is null-checked before the next
    // findById overwrites it.
    View view;
    view = finder.findById(source, R.id.avatar_img_layout);
    if (view == null) {
      // The message names the target field, so a missing view points straight to the member that
      // could not be bound.
      throw new IllegalStateException("Required view with id '2131559934' for field 'mAvatarImgLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Row containers are kept as plain View because the activity only attaches click listeners to
    // them.
    target.mAvatarImgLayout = view;
    view = finder.findById(source, R.id.avatar_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559935' for field 'mAvatarImg' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if this id resolves to a view that is not an ImageView.
    target.mAvatarImg = (ImageView) view;
    view = finder.findById(source, R.id.brand_name_title_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559936' for field 'mBrandNameLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBrandNameLayout = view;
    view = finder.findById(source, R.id.brand_name_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559937' for field 'mBrandName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBrandName = (TextView) view;
    view = finder.findById(source, R.id.set_up_date_title_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559940' for field 'mSetUpDateLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSetUpDateLayout = view;
    view = finder.findById(source, R.id.set_up_date_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559941' for field 'mSetUpDate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSetUpDate = (TextView) view;
    view = finder.findById(source, R.id.personnel_scale_title_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559942' for field 'mPersonnelScaleLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPersonnelScaleLayout = view;
    view = finder.findById(source, R.id.personnel_scale_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559943' for field 'mPersonnelScale' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPersonnelScale = (TextView) view;
    view = finder.findById(source, R.id.brand_trait_title_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559944' for field 'mBrandTraitLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBrandTraitLayout = view;
    view = finder.findById(source, R.id.brand_trait_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559945' for field 'mBrandTrait' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBrandTrait = (TextView) view;
    // For the external links pair the text view is looked up before its container, while every
    // other row binds the container first; the order only decides which missing view is reported
    // first.
    view = finder.findById(source, R.id.tv_external_links_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559952' for field 'tv_external_links_state' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This label shows the number of saved links and is the only text field named without the m
    // prefix.
    target.tv_external_links_state = (TextView) view;
    view = finder.findById(source, R.id.ll_external_links);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559950' for field 'll_external_links' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored as a plain View; the activity gives this row its own anonymous click listener instead
    // of the shared one.
    target.ll_external_links = view;
    view = finder.findById(source, R.id.tel_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559938' for field 'mTelLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTelLayout = view;
    view = finder.findById(source, R.id.tel_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559939' for field 'mTel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTel = (TextView) view;
    view = finder.findById(source, R.id.organization_mien_title_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559946' for field 'mOrganizationMienLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOrganizationMienLayout = view;
    view = finder.findById(source, R.id.organization_mien_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559947' for field 'mOrganizationMien' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOrganizationMien = (TextView) view;
    view = finder.findById(source, R.id.success_honor_title_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559948' for field 'mSuccessHonorTitleLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSuccessHonorTitleLayout = view;
    view = finder.findById(source, R.id.success_honor_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131559949' for field 'mSuccessHonor' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSuccessHonor = (TextView) view;
  }

  /**
   * Nulls exactly the eighteen fields that inject sets, in the same order, so any binding added to
   * inject needs a matching line here.
   */
  public static void reset(cn.weldatra.app.activity.ActivityOrganizationInfoApprove target) {
    target.mAvatarImgLayout = null;
    target.mAvatarImg = null;
    target.mBrandNameLayout = null;
    target.mBrandName = null;
    target.mSetUpDateLayout = null;
    target.mSetUpDate = null;
    target.mPersonnelScaleLayout = null;
    target.mPersonnelScale = null;
    target.mBrandTraitLayout = null;
    target.mBrandTrait = null;
    target.tv_external_links_state = null;
    target.ll_external_links = null;
    target.mTelLayout = null;
    target.mTel = null;
    target.mOrganizationMienLayout = null;
    target.mOrganizationMien = null;
    target.mSuccessHonorTitleLayout = null;
    target.mSuccessHonor = null;
  }
}
