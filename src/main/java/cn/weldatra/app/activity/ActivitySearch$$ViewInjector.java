/*
 * Looks up each view that ActivitySearch needs in a source object through a ButterKnife Finder,
 * stops with an exception if one is absent, casts it to the field's declared widget type and
 * stores it on the target; reset puts every one of those fields back to null. inject must run once
 * the layout holding these ids is in place, because each lookup otherwise returns null and throws.
 * The ids here have to stay in step with the @InjectView fields in ActivitySearch, including the
 * one field whose name differs from its id.
 */
package cn.weldatra.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

import com.zentarex.common.widget.FlsdListView;

/**
 * Injects the annotated {@link ActivitySearch} members with the views of the
 * corresponding view Ids.
 */
public class ActivitySearch$$ViewInjector {

  /**
   * Injects views in the specified {@code target} object. The resource Ids to be injected for
   * each field should be available in the {@code source} object.
   *
   * @param finder the utility class which has the helper methods to do the injection
   * @param target the object which needs to be injected with the views
   * @param source the source object which holds the views
   */
   public static void inject(final ButterKnife.Finder finder, final ActivitySearch target, Object source) {
    // One View variable is reused for every lookup, and each block runs the same steps: fetch by
    // id, test for null, and only then cast. The cast never sees null.
    View view;
    // The blocks run in order, and the first missing id throws at once. Fields assigned by earlier
    // blocks keep their views, and later fields keep whatever they held before the call.
    view = finder.findById(source, R.id.layout_tuijian);
    // The message carries both the numeric id and the field name, so a crash report shows which
    // layout entry is missing.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_tuijian 
          + "' for field 'layout_tuijian' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // The cast is unchecked until it runs. If the id points at a different widget class in the
    // layout, this throws ClassCastException instead of the IllegalStateException above.
    target.layout_tuijian = (LinearLayout) view;

    view = finder.findById(source, R.id.gv_tuijian);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gv_tuijian 
          + "' for field 'gv_tuijian' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // gv_tuijian must be a GridView in the layout; ActivitySearch attaches the recommended-keyword
    // adapter and an item-click listener to it.
    target.gv_tuijian = (GridView) view;

    view = finder.findById(source, R.id.layout_search);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_search 
          + "' for field 'layout_search' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.layout_search = (LinearLayout) view;

    view = finder.findById(source, R.id.ll_shop_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ll_shop_state 
          + "' for field 'll_shop_state' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.ll_shop_state = (LinearLayout) view;

    view = finder.findById(source, R.id.ll_service_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ll_service_state 
          + "' for field 'll_service_state' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.ll_service_state = (LinearLayout) view;

    view = finder.findById(source, R.id.layout_back);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_back 
          + "' for field 'layout_back' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.layout_back = (LinearLayout) view;

    view = finder.findById(source, R.id.tv_search_total);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_search_total 
          + "' for field 'tv_search_total' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // tv_search_total is injected and cleared here like the rest, so dropping its id from the
    // layout breaks injection even if nothing else reads it.
    target.tv_search_total = (TextView) view;

    view = finder.findById(source, R.id.tv_shop_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_shop_state 
          + "' for field 'tv_shop_state' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.tv_shop_state = (TextView) view;

    view = finder.findById(source, R.id.tv_service_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_service_state 
          + "' for field 'tv_service_state' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.tv_service_state = (TextView) view;

    view = finder.findById(source, R.id.tv_search);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_search 
          + "' for field 'tv_search' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // tv_search is used as the search button: its click listener and enabled state are driven from
    // ActivitySearch.
    target.tv_search = (TextView) view;

    view = finder.findById(source, R.id.gv_search);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gv_search 
          + "' for field 'gv_search' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.gv_search = (GridView) view;

    view = finder.findById(source, R.id.lv_shop_search);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.lv_shop_search 
          + "' for field 'lv_shop_search' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // lv_shop_search is cast to the custom FlsdListView, so the layout must declare that class for
    // this id; a plain ListView fails the cast.
    target.lv_shop_search = (FlsdListView) view;

    view = finder.findById(source, R.id.img_search_error);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.img_search_error 
          + "' for field 'img_search_error' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.img_search_error = (ImageView) view;

    view = finder.findById(source, R.id.iv_shop_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_shop_state 
          + "' for field 'iv_shop_state' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.iv_shop_state = (ImageView) view;

    view = finder.findById(source, R.id.iv_service_state);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_service_state 
          + "' for field 'iv_service_state' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // The two state icons (iv_shop_state, iv_service_state) get their background swapped each time
    // a section header is toggled.
    target.iv_service_state = (ImageView) view;

    view = finder.findById(source, R.id.iv_clean);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.iv_clean 
          + "' for field 'iv_clean' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // iv_clean is the clear-text icon; ActivitySearch hides it while the input is empty.
    target.iv_clean = (ImageView) view;

    view = finder.findById(source, R.id.tv_search_error);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_search_error 
          + "' for field 'tv_search_error' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.tv_search_error = (TextView) view;

    view = finder.findById(source, R.id.tv_shop_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_shop_tip 
          + "' for field 'tv_shop_tip' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.tv_shop_tip = (TextView) view;

    view = finder.findById(source, R.id.tv_line_shop);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_line_shop 
          + "' for field 'tv_line_shop' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.tv_line_shop = (TextView) view;

    view = finder.findById(source, R.id.tv_service_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_service_tip 
          + "' for field 'tv_service_tip' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.tv_service_tip = (TextView) view;

    view = finder.findById(source, R.id.tv_search_history);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_search_history 
          + "' for field 'tv_search_history' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.tv_search_history = (TextView) view;

    view = finder.findById(source, R.id.tv_history_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.tv_history_tip 
          + "' for field 'tv_history_tip' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.tv_history_tip = (TextView) view;

    view = finder.findById(source, R.id.btn_search_error);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.btn_search_error 
          + "' for field 'btn_search_error' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // btn_search_error is cast to Button, so the layout element must be a Button or a subclass of
    // it.
    target.btn_search_error = (Button) view;

    view = finder.findById(source, R.id.gv_service);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.gv_service 
          + "' for field 'gv_service' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // Despite the gv prefix, gv_service is cast to FlsdListView, matching the field type declared
    // in ActivitySearch.
    target.gv_service = (FlsdListView) view;

    view = finder.findById(source, R.id.lv_search_history);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.lv_search_history 
          + "' for field 'lv_search_history' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.lv_search_history = (ListView) view;

    view = finder.findById(source, R.id.lv_search_about);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.lv_search_about 
          + "' for field 'lv_search_about' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // lv_search_about shows live suggestions; ActivitySearch replaces its adapter on every
    // suggestion response.
    target.lv_search_about = (ListView) view;

    view = finder.findById(source, R.id.rl_searchtuijian);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.rl_searchtuijian 
          + "' for field 'rl_searchtuijian' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // rl_searchtuijian wraps the suggestion area, and ActivitySearch hides it whenever results are
    // shown.
    target.rl_searchtuijian = (RelativeLayout) view;

    view = finder.findById(source, R.id.ll_search_about);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.ll_search_about 
          + "' for field 'll_search_about' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.ll_search_about = (LinearLayout) view;

    view = finder.findById(source, R.id.layout_error);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.layout_error 
          + "' for field 'layout_error' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    // layout_error keeps the plain View type, so any widget class at this id passes the cast.
    target.layout_error = (View) view;

    // This is the one entry where id and field differ: the view with id edt_content is stored in
    // the field etInput.
    view = finder.findById(source, R.id.edt_content);
    if (view == null) {
      // The message names the field etInput, not the id, so search the layout for edt_content when
      // this fires.
      throw new IllegalStateException("Required view with id '" + R.id.edt_content 
          + "' for field 'etInput' was not found. If this view is optional add '@Optional'" 
          + " annotation.");
    }
    target.etInput = (EditText) view;
  }

  /**
   * Resets all the annotated fields in the {@code target} object of the class.
   *
   * @param target the target object whose fields needs to be reset
   */
   public static void reset(ActivitySearch target) {
    // Clears the same 30 fields that inject assigns, in the same set, dropping the activity's
    // references to its views; any code that reads them afterwards gets null.
    target.layout_tuijian = null;
    target.gv_tuijian = null;
    target.layout_search = null;
    target.ll_shop_state = null;
    target.ll_service_state = null;
    target.layout_back = null;
    target.tv_search_total = null;
    target.tv_shop_state = null;
    target.tv_service_state = null;
    target.tv_search = null;
    target.gv_search = null;
    target.lv_shop_search = null;
    target.img_search_error = null;
    target.iv_shop_state = null;
    target.iv_service_state = null;
    target.iv_clean = null;
    target.tv_search_error = null;
    target.tv_shop_tip = null;
    target.tv_line_shop = null;
    target.tv_service_tip = null;
    target.tv_search_history = null;
    target.tv_history_tip = null;
    target.btn_search_error = null;
    target.gv_service = null;
    target.lv_search_history = null;
    target.lv_search_about = null;
    target.rl_searchtuijian = null;
    target.ll_search_about = null;
    target.layout_error = null;
    target.etInput = null;
  }
}
