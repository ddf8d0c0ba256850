/*
 * Feeds a ListView with rating rows, each showing the rater's name, time, a five-star strip,
 * optional text, a category, the shop name and tag chips. getView inflates a row only when the
 * list offers no view to recycle, and stores a ViewHolder in the view's tag so a reused row skips
 * findViewById. setView then overwrites every widget from the Rating at that position. Because
 * rows are reused, each visible state such as star images, text visibility and tag chips is set on
 * both branches. Taps on the row or its service icon open ActivityServiceDetail with the first
 * product's id.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.model.Product;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.RatingTag;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.model.user.UserInfo2;
import cn.weldatra.app.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The list passed in is used as is, so changes made to it later appear once the list redraws.
 */
public class AdapterRatingRecommend extends BaseAdapter {

	private Context context;
	private List<Rating> data;

	public AdapterRatingRecommend(Context context, List<Rating> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row recycling: a new view gets a holder saved in its tag, and a reused view hands back
		// the holder it was given when it was created.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_rating_recommend,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	/**
	 * The Rating item at a position is a wrapper: the star count, time and description are read
	 * from the nested getRating() object, and user, shop, tags and products come from the outer
	 * one.
	 */
	private void setView(int position, final ViewHolder holder) {
		Rating temp = (Rating) getItem(position);
		final UserInfo2 user = temp.getUser();
		final Rating rating = temp.getRating();

		List<String> cate = temp.getCategories();

		final Shop shop = temp.getShop();

		List<RatingTag> tags = temp.getTags();

		// Only the first product is used, and the list must hold at least one, or get(0) throws.
		final Product product = temp.getProduct().get(0);

		holder.tv_user_name.setText(user.getRealName());
		holder.tv_time.setText(rating.getDatetime());
		// Filled stars all use the drawable chosen by the total score, not by their own index.
		// Example: a rating of 3 gives slots 1 to 3 icon_rating_selected_3 and slots 4 and 5
		// icon_rating_normal.
		for (int i = 0; i < holder.starList.size(); i++) {
			if (i < rating.getStar()) {
				int res = 0;
				switch (rating.getStar()) {
				case 1:
					res = R.drawable.icon_rating_selected_1;
					break;
				case 2:
					res = R.drawable.icon_rating_selected_2;
					break;
				case 3:
					res = R.drawable.icon_rating_selected_3;
					break;
				case 4:
					res = R.drawable.icon_rating_selected_4;
					break;
				case 5:
					res = R.drawable.icon_rating_selected_5;
					break;
				default:
					break;
				}
				holder.starList.get(i).setImageResource(res);
			} else {
				holder.starList.get(i).setImageResource(
						R.drawable.icon_rating_normal);
			}
		}
		// Empty or null descriptions hide the text view instead of leaving a blank line; the text
		// is also cleared so a reused row shows nothing from its last item.
		String content = rating.getDescription();
		if (TextUtils.isEmpty(content)) {
			holder.tv_content.setText("");
			holder.tv_content.setVisibility(View.GONE);
		} else {
			holder.tv_content.setText(content);
			holder.tv_content.setVisibility(View.VISIBLE);
		}

		// Only the first category is shown; the list must not be empty.
		holder.tv_cate.setText(cate.get(0));

		holder.tv_shop_name.setText("服务者：" + shop.getName());

		// Old chips are removed on both branches because a recycled row still holds the tags of
		// the item it showed before.
		if (tags != null && tags.size() > 0) {
			holder.fl_tag.removeAllViews();
			for (RatingTag tag : tags) {
				addTagData(holder, tag);
			}
			holder.fl_tag.setVisibility(View.VISIBLE);
		} else {
			holder.fl_tag.removeAllViews();
			holder.fl_tag.setVisibility(View.GONE);
		}

		holder.img_service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ActivityServiceDetail.class);
				// The product id is stored as a String and parsed here, so a non-numeric id throws
				// when the row is tapped.
				intent.putExtra("id", Integer.parseInt(product.getId()));
				context.startActivity(intent);
			}
		});
		holder.layout_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ActivityServiceDetail.class);
				intent.putExtra("id", Integer.parseInt(product.getId()));
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Each tag gets its own inflated chip layout, and its name goes into the chip's tv_tag view.
	 */
	private void addTagData(ViewHolder holder, RatingTag temp) {
		View view = View.inflate(context, R.layout.item_service_tag, null);
		TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
		tv_tag.setText(temp.getName());
		holder.fl_tag.addView(view);

	}

	class ViewHolder {
		@InjectView(R.id.layout_root)
		View layout_root;
		@InjectView(R.id.tv_user_name)
		TextView tv_user_name;
		@InjectView(R.id.tv_time)
		TextView tv_time;
		@InjectView(R.id.tv_content)
		TextView tv_content;
		@InjectView(R.id.tv_cate)
		TextView tv_cate;
		@InjectView(R.id.tv_shop_name)
		TextView tv_shop_name;
		@InjectView(R.id.fl_tag)
		FlowLayout fl_tag;
		@InjectView(R.id.img_xj_1)
		ImageView img_xj_1;
		@InjectView(R.id.img_xj_2)
		ImageView img_xj_2;
		@InjectView(R.id.img_xj_3)
		ImageView img_xj_3;
		@InjectView(R.id.img_xj_4)
		ImageView img_xj_4;
		@InjectView(R.id.img_xj_5)
		ImageView img_xj_5;

		/**
		 * Not injected: filled in the constructor from the five star views, in order, so index i
		 * is star i+1.
		 */
		ArrayList<ImageView> starList;
		// 推荐服务
		@InjectView(R.id.img_service)
		ImageView img_service;

		/**
		 * inject must run first; before it the star fields are still null and starList would hold
		 * nulls.
		 */
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
			starList = new ArrayList<ImageView>();
			starList.add(img_xj_1);
			starList.add(img_xj_2);
			starList.add(img_xj_3);
			starList.add(img_xj_4);
			starList.add(img_xj_5);
		}
	}
}
