/*
 * Assigns each @InjectView field of AdapterService.ViewHolder the child view with the matching id,
 * found through a ButterKnife Finder, and clears those fields again. inject looks the ids up one
 * by one in a fixed order and casts to ImageView or TextView where the field's type needs it. At
 * the first missing view it throws IllegalStateException, and fields set before that point keep
 * their values. reset nulls the same sixteen fields that inject assigns.
 */
package cn.weldatra.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.weldatra.app.R;

/**
 * AdapterService.ViewHolder 的视图注入
 * @see AdapterService.ViewHolder
 */
public class AdapterService$ViewHolder$$ViewInjector {

	/**
	 * Reached when the holder's constructor calls ButterKnife.inject(this, view); source is the
	 * inflated row, which the finder searches by id.
	 */
	public static void inject(ButterKnife.Finder finder, AdapterService.ViewHolder target, Object source) {

		// One local is reused for every lookup; each result is checked for null before it is cast
		// and stored.
		View view;
		// layout_bg and layout_root stay plain View fields, so a view of any type with these ids
		// is accepted without a cast.
		view = finder.findById(source, R.id.layout_bg);
		if (view == null) {
			// The message carries the numeric id rather than the resource name; throwing here
			// leaves every later field unassigned.
			throw new IllegalStateException(
					"Required view with id '" + R.id.layout_bg
							+ "' for field 'layout_bg' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.layout_bg = view;
		
		view = finder.findById(source,  R.id.layout_root);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.layout_root
							+ "' for field 'layout_root' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.layout_root = view;

		view = finder.findById(source, R.id.img_cover);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.img_cover
							+ "' for field 'img_cover' was not found. If this view is optional add '@Optional' annotation.");
		}
		// The cast throws ClassCastException if the view with this id is not an ImageView, a
		// failure separate from the null check above.
		target.img_cover = (ImageView) view;

		view = finder.findById(source, R.id.img_type);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.img_type
							+ "' for field 'img_type' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.img_type = (ImageView) view;
		
		view = finder.findById(source,  R.id.img_right);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.img_right
							+ "' for field 'img_right' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.img_right = (ImageView) view;

		// The five star slots are bound in order 1 to 5; the holder's constructor collects them
		// into xjList only after this method returns.
		view = finder.findById(source, R.id.img_xj_1);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.img_xj_1
							+ "' for field 'img_xj_1' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.img_xj_1 = (ImageView) view;

		view = finder.findById(source, R.id.img_xj_2);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.img_xj_2
							+ "' for field 'img_xj_2' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.img_xj_2 = (ImageView) view;

		view = finder.findById(source, R.id.img_xj_3);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.img_xj_3
							+ "' for field 'img_xj_3' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.img_xj_3 = (ImageView) view;

		view = finder.findById(source, R.id.img_xj_4);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.img_xj_4
							+ "' for field 'img_xj_4' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.img_xj_4 = (ImageView) view;

		view = finder.findById(source, R.id.img_xj_5);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.img_xj_5
							+ "' for field 'img_xj_5' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.img_xj_5 = (ImageView) view;

		// From here on, fields are TextViews for the category, count and price labels, following
		// the same check-then-cast pattern.
		view = finder.findById(source, R.id.tv_cate_sub);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.tv_cate_sub
							+ "' for field 'tv_cate_sub' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.tv_cate_sub = (TextView) view;

		view = finder.findById(source, R.id.tv_cate_parent);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.tv_cate_parent
							+ "' for field 'tv_cate_parent' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.tv_cate_parent = (TextView) view;

		view = finder.findById(source, R.id.tv_count_orders);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.tv_count_orders
							+ "' for field 'tv_count_orders' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.tv_count_orders = (TextView) view;

		view = finder.findById(source, R.id.tv_count_ratings);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.tv_count_ratings
							+ "' for field 'tv_count_ratings' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.tv_count_ratings = (TextView) view;

		view = finder.findById(source, R.id.tv_ratio_good);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.tv_ratio_good
							+ "' for field 'tv_ratio_good' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.tv_ratio_good = (TextView) view;

		view = finder.findById(source, R.id.tv_price);
		if (view == null) {
			throw new IllegalStateException(
					"Required view with id '" + R.id.tv_price
							+ "' for field 'tv_price' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.tv_price = (TextView) view;
	}

	/**
	 * Clears every field that inject assigns, so the holder stops holding those row views; xjList
	 * lives in the holder and is not touched here.
	 */
	public static void reset(AdapterService.ViewHolder target) {
		// Fields are nulled in the same order inject assigns them, so a field added to one method
		// needs a matching line in the other.
		target.layout_bg = null;
		target.layout_root = null;
		target.img_cover = null;
		target.img_type = null;
		target.img_right = null;
		target.img_xj_1 = null;
		target.img_xj_2 = null;
		target.img_xj_3 = null;
		target.img_xj_4 = null;
		target.img_xj_5 = null;
		target.tv_cate_sub = null;
		target.tv_cate_parent = null;
		target.tv_count_orders = null;
		target.tv_count_ratings = null;
		target.tv_ratio_good = null;
		target.tv_price = null;
	}
}
