/*
 * Binds the current user's own ratings to ListView rows. Each row shows the rated shop's name and
 * avatar, the rating's date, text, stars and tags, and the categories with the price type. getView
 * inflates a row once, keeps its views in a ViewHolder, and tags the avatar with the position it
 * is bound to. When the avatar is released, its touch listener reads that tag and opens the
 * service detail for that rating's first product. setView rewrites every field on each bind, so
 * recycled rows show only current data.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.Product;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.RatingTag;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.util.BitmapUtils;
import cn.weldatra.app.util.Constants;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.flowlayout.FlowLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价 ListView适配器
 * 
 */
public class WodepingjiaAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater infater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(
			true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	/**
	 * Held by reference. getCount accepts null, but getItem, setView and the avatar tap index it
	 * directly.
	 */
	private ArrayList<Rating> mDataList;
	public static final int TYPE_QUANBU = 0;
	public static final int TYPE_HAOPING = 1;
	public static final int TYPE_CHAPING = 2;
	public int typeCurrent = TYPE_QUANBU;

	public WodepingjiaAdapter(Context context, ArrayList<Rating> mDataList,
			String dataType) {
		infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
	}

	@Override
	public int getCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Parses the first product's id as an int and passes it as the "id" extra. The rating must
	 * have at least one product with a numeric id, otherwise the list access or the parse throws.
	 */
	private void doClickTouxiang(int position) {
		Intent intent = new Intent(context, ActivityServiceDetail.class);
		intent.putExtra("id", Integer.parseInt(mDataList.get(position)
				.getProduct().get(0).getId()));
		context.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = infater.inflate(R.layout.item_gukepingjia, null);
			holder = new ViewHolder(convertView);

			// The listener is attached once at inflation and is reused with the row. It consumes
			// the gesture; ACTION_UP opens the rated service for the position tagged at bind.
			holder.img_avatar.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:
						// 更改为压下时的背景图片
						Constants.changeLight((ImageView) view, true);
						break;
					// 改为抬起时的图片
					case MotionEvent.ACTION_CANCEL:
						Constants.changeLight((ImageView) view, false);
						break;
					case MotionEvent.ACTION_UP:
						Constants.changeLight((ImageView) view, false);
						doClickTouxiang((Integer) view.getTag());
						break;
					}
					return true;
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, new or recycled, so a tap opens the rating the row shows now, not the
		// one it first held.
		holder.img_avatar.setTag(position);
		setView(position, holder);

		return convertView;
	}

	private void setView(int position, final ViewHolder holder) {
		Rating item = mDataList.get(position);
		// The shop, nested rating, categories and price type are all read without null checks.
		Shop shop = item.getShop();
		Rating rating = item.getRating();
		List<String> cate = item.getCategories();
		Price type = item.getPriceType();

		holder.tv_name.setText(shop.getName());
		holder.tv_datetime.setText(rating.getDatetime());

		String desc = rating.getDescription();
		if (TextUtils.isEmpty(desc)) {
			holder.tv_description.setVisibility(View.GONE);
		} else {
			holder.tv_description.setText(desc);
			holder.tv_description.setVisibility(View.VISIBLE);
		}

		// Categories are joined with "、" and followed by " - " and the price type's name. For
		// example, categories A and B with type T give "A、B - T". With no categories the text
		// starts with " - ".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cate.size(); i++) {
			sb.append(cate.get(i));
			if (i != cate.size() - 1)
				sb.append("、");
		}
		holder.tv_categories.setText(sb.toString() + " - " + type.getName());
		holder.tv_score_name.setText(rating.getScore_name());

		// 评分星星
		for (int i = 0; i < holder.xjList.size(); i++) {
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
				holder.xjList.get(i).setImageResource(res);
			} else {
				holder.xjList.get(i).setImageResource(R.drawable.icon_rating_normal);
				
			}
		}

		// 账户头像
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				Bitmap avatarBitmap = BitmapUtils.getRadiusBitmap(bitmap, 10);
				holder.img_avatar.setImageBitmap(avatarBitmap);
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		};
		int size = SizeUtils.dpToPx(60);
		// Requests a square image sized 60dp in pixels, e.g. avatar/120/120 on a screen of density
		// 2.
		imageLoader.displayImage(shop.getAvatar() + "/" + size + "/" + size,
				holder.img_avatar, options, imageLoadingListener);

		// Both branches clear the flow layout, so a recycled row drops the previous rating's tags.
		if (item.getTags() != null && item.getTags().size() > 0) {
			holder.fl.removeAllViews();
			for (RatingTag temp : item.getTags()) {
				addTagData(holder, temp);
			}
		} else {
			holder.fl.removeAllViews();
		}

	}

	/**
	 * Inflates one chip per call and appends it after whatever fl already holds.
	 */
	private void addTagData(ViewHolder holder, RatingTag temp) {
		View view = View.inflate(context, R.layout.item_service_tag, null);
		TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
		tv_tag.setText(temp.getName());
		holder.fl.addView(view);
	}

	private class ViewHolder {

		ImageView img_avatar = null;
		TextView tv_name = null;
		TextView tv_datetime = null;
		TextView tv_description = null;
		TextView tv_categories = null;
		TextView tv_score_name = null;
		ImageView img_xj_1 = null;
		ImageView img_xj_2 = null;
		ImageView img_xj_3 = null;
		ImageView img_xj_4 = null;
		ImageView img_xj_5 = null;

		FlowLayout fl = null;

		/**
		 * The star images in display order. setView fills index i when i is below the star count.
		 */
		ArrayList<ImageView> xjList = new ArrayList<ImageView>();

		ViewHolder(View view) {

			img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_datetime = (TextView) view.findViewById(R.id.tv_datetime);
			tv_description = (TextView) view.findViewById(R.id.tv_description);
			tv_categories = (TextView) view.findViewById(R.id.tv_categories);
			tv_score_name = (TextView) view.findViewById(R.id.tv_score_name);
			img_xj_1 = (ImageView) view.findViewById(R.id.img_xj_1);
			img_xj_2 = (ImageView) view.findViewById(R.id.img_xj_2);
			img_xj_3 = (ImageView) view.findViewById(R.id.img_xj_3);
			img_xj_4 = (ImageView) view.findViewById(R.id.img_xj_4);
			img_xj_5 = (ImageView) view.findViewById(R.id.img_xj_5);

			xjList.add(img_xj_1);
			xjList.add(img_xj_2);
			xjList.add(img_xj_3);
			xjList.add(img_xj_4);
			xjList.add(img_xj_5);

			fl = (FlowLayout) view.findViewById(R.id.fl);
		}
	}

}
