/*
 * Binds fourteen views of a StoreDetailInforFragment layout to its public fields by id, casting
 * each to the field's declared type, and clears them all again in reset. Lookups run one after
 * another through the same local; the first id that finds nothing throws IllegalStateException
 * whose message names the field and suggests the Optional annotation.
 */
package cn.weldatra.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.MyGridView;

public class StoreDetailInforFragment$$ViewInjector {
  /**
   * The finder resolves each id against source, which is the view the fragment passes to
   * ButterKnife.inject; target only receives the results.
   */
  public static void inject(ButterKnife.Finder finder, final cn.weldatra.app.fragment.StoreDetailInforFragment target, Object source) {
    // One local is reused for every lookup; its value matters only between a find and the
    // assignment that follows it.
    View view;
    // The order of lookups matters only on failure: every field bound before a missing id keeps
    // its view while the rest stay unset.
    view = finder.findById(source, R.id.ll_more_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560990' for field 'mMoreDescLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMoreDescLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.ll_hide);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560992' for field 'mLLHide' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLLHide = (LinearLayout) view;
    view = finder.findById(source, R.id.tv_more_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560991' for field 'mMoreState' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMoreState = (TextView) view;
    // The avatar must be an ImageView in the layout; a view of another type fails the cast with
    // ClassCastException.
    view = finder.findById(source, R.id.iv_manager_avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560993' for field 'mIvManagerAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mIvManagerAvatar = (ImageView) view;
    view = finder.findById(source, R.id.tv_shopkeeper_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560994' for field 'mShopKeeperName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mShopKeeperName = (TextView) view;
    view = finder.findById(source, R.id.tv_constellation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560995' for field 'mConstellation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mConstellation = (TextView) view;
    view = finder.findById(source, R.id.tv_store_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560996' for field 'mStoreDesc' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStoreDesc = (TextView) view;
    view = finder.findById(source, R.id.tv_resume);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560997' for field 'mResume' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mResume = (TextView) view;
    view = finder.findById(source, R.id.tv_resume_lines);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560998' for field 'mResumeLines' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mResumeLines = (TextView) view;
    view = finder.findById(source, R.id.tv_noresume_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560999' for field 'mNoResumeTiop' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNoResumeTiop = (TextView) view;
    // mListResume is a plain ListView, so any ListView subclass in the layout also passes this
    // cast.
    view = finder.findById(source, R.id.lv_resume);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560728' for field 'mListResume' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListResume = (ListView) view;
    view = finder.findById(source, R.id.tv_album_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131561000' for field 'mAlbumName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAlbumName = (TextView) view;
    // MyGridView is the app's own grid type; only that class or a subclass of it passes this cast.
    view = finder.findById(source, R.id.gv_photos);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131561001' for field 'mPhotos' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPhotos = (MyGridView) view;
    // This last lookup completes the binding; after it each of the fourteen fields holds a view.
    view = finder.findById(source, R.id.tv_nophoto_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131560057' for field 'mPhotoNone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPhotoNone = (TextView) view;
  }

  /**
   * Nulls every field bound by inject, in the same order, so the fragment keeps no references to
   * views after they are released.
   */
  public static void reset(cn.weldatra.app.fragment.StoreDetailInforFragment target) {
    target.mMoreDescLayout = null;
    target.mLLHide = null;
    target.mMoreState = null;
    target.mIvManagerAvatar = null;
    target.mShopKeeperName = null;
    target.mConstellation = null;
    target.mStoreDesc = null;
    target.mResume = null;
    target.mResumeLines = null;
    target.mNoResumeTiop = null;
    target.mListResume = null;
    target.mAlbumName = null;
    target.mPhotos = null;
    target.mPhotoNone = null;
  }
}
