/*
 * Copies every view the store-management activity declares from an inflated source into that
 * activity's public fields. Each view is looked up by resource id and cast to the field's declared
 * widget type. As soon as any lookup returns null, an IllegalStateException naming the field is
 * thrown. ButterKnife.inject in the activity's onCreate dispatches here, so the layout must
 * already be set and must contain all 25 ids. reset is the inverse: it nulls the same 25 fields so
 * the activity no longer holds those views.
 */
package cn.weldatra.app.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;
import cn.weldatra.app.view.CheckSwitchButton;
import cn.weldatra.app.view.MarqueeTextView;

/**
 * Holds no state; both methods are static and act only on the target passed in.
 */
public class ActivityStoreManage$$ViewInjector {
    /**
     * Finder hides whether source is an activity, a view or a dialog. Lookups run in a fixed order
     * and stop at the first missing view, so when one throws, the fields bound before it stay set
     * and those after it stay null.
     */
    public static void inject(ButterKnife.Finder finder, final ActivityStoreManage target, Object source) {
        View view;
        // The id name is spelled mCheckSwithcButton and must match the layout exactly, or the
        // lookup returns null and the throw below fires.
        view = finder.findById(source, R.id.mCheckSwithcButton);
        if (view == null) {
            // The '@Optional' hint refers to ButterKnife's annotation, which lets a missing view
            // be left unbound instead of failing here.
            throw new IllegalStateException("Required view with id '2131559850' for field 'checkSwitchButton' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast is not checked at compile time; if the layout puts a different widget under
        // this id, a ClassCastException is raised here instead of the IllegalStateException.
        target.checkSwitchButton = (CheckSwitchButton) view;
        view = finder.findById(source, R.id.iv_del);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559858' for field 'iv_del' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.iv_del = (ImageView) view;
        view = finder.findById(source, R.id.iv_avatar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560141' for field 'iv_avatar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.iv_avatar = (ImageView) view;
        view = finder.findById(source, R.id.iv_collection);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560143' for field 'iv_collection' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.iv_collection = (ImageView) view;
        view = finder.findById(source, R.id.iv_tip);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560160' for field 'iv_tip' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.iv_tip = (ImageView) view;
        view = finder.findById(source, R.id.iv_background);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560158' for field 'iv_background' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.iv_background = (ImageView) view;
        view = finder.findById(source, R.id.img_guide);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560163' for field 'img_guide' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.img_guide = (ImageView) view;
        // ll_ban_tip and tv_ban_tip_content are separate bindings; the activity makes both visible
        // only when it handles a banned application (state 3).
        view = finder.findById(source, R.id.ll_ban_tip);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560148' for field 'll_ban_tip' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ll_ban_tip = (LinearLayout) view;
        view = finder.findById(source, R.id.tv_ban_tip_content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560149' for field 'tv_ban_tip_content' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Bound as the custom MarqueeTextView, which the activity later fills with the ban notice
        // as styled text.
        target.tv_ban_tip_content = (MarqueeTextView) view;
        view = finder.findById(source, R.id.ll_tip);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131559927' for field 'll_tip' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ll_tip = (LinearLayout) view;
        view = finder.findById(source, R.id.ll_finance_manage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560154' for field 'll_finance_manage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ll_finance_manage = (LinearLayout) view;
        view = finder.findById(source, R.id.ll_service_manage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560153' for field 'll_service_manage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ll_service_manage = (LinearLayout) view;
        view = finder.findById(source, R.id.ll_shop_manage);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560151' for field 'll_shop_manage' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ll_shop_manage = (LinearLayout) view;
        view = finder.findById(source, R.id.ll_cert_center);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560156' for field 'll_cert_center' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ll_cert_center = (LinearLayout) view;
        view = finder.findById(source, R.id.ll_rating_center);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560157' for field 'll_rating_center' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ll_rating_center = (LinearLayout) view;
        // layout_login is the overlay the activity shows to logged-out users and users without an
        // active shop, and it is hidden once the shop page is shown.
        view = finder.findById(source, R.id.layout_login);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560159' for field 'layout_login' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.layout_login = (LinearLayout) view;
        // ll_content, ll_guide, iv_tip and btn_login are bound here and looked up again in the
        // activity's initview, which reassigns the same fields to the same views.
        view = finder.findById(source, R.id.ll_content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558798' for field 'll_content' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ll_content = (LinearLayout) view;
        view = finder.findById(source, R.id.ll_guide);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560162' for field 'll_guide' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ll_guide = (LinearLayout) view;
        view = finder.findById(source, R.id.tv_store_state);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560146' for field 'tv_store_state' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_store_state = (TextView) view;
        view = finder.findById(source, R.id.tv_description_01);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560144' for field 'tv_description_01' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_description_01 = (TextView) view;
        view = finder.findById(source, R.id.tv_description_02);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560145' for field 'tv_description_02' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_description_02 = (TextView) view;
        view = finder.findById(source, R.id.tv_store_name);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560142' for field 'tv_store_name' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_store_name = (TextView) view;
        view = finder.findById(source, R.id.tv_application_state);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560152' for field 'tv_application_state' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_application_state = (TextView) view;
        view = finder.findById(source, R.id.tv_tip_content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560147' for field 'tv_tip_content' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.tv_tip_content = (TextView) view;
        // btn_login is the last binding; the activity attaches its click listener only after
        // inject returns, so every field above is already non-null by then.
        view = finder.findById(source, R.id.btn_login);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131560161' for field 'btn_login' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.btn_login = (Button) view;
    }

    /**
     * Nulls exactly the 25 fields that inject assigns, in the same order. Listeners already set on
     * those views stay on them. Calling this without inject first only writes nulls.
     */
    public static void reset(ActivityStoreManage target) {
        target.checkSwitchButton = null;
        target.iv_del = null;
        target.iv_avatar = null;
        target.iv_collection = null;
        target.iv_tip = null;
        target.iv_background = null;
        target.img_guide = null;
        target.ll_ban_tip = null;
        target.tv_ban_tip_content = null;
        target.ll_tip = null;
        target.ll_finance_manage = null;
        target.ll_service_manage = null;
        target.ll_shop_manage = null;
        target.ll_cert_center = null;
        target.ll_rating_center = null;
        target.layout_login = null;
        target.ll_content = null;
        target.ll_guide = null;
        target.tv_store_state = null;
        target.tv_description_01 = null;
        target.tv_description_02 = null;
        target.tv_store_name = null;
        target.tv_application_state = null;
        target.tv_tip_content = null;
        target.btn_login = null;
    }
}
