/*
 * Fills rows of item_result_list from Rating entries. getView creates or reuses a ViewHolder, and
 * setView then writes every widget from the entry at that position. The avatar goes through the
 * shared Universal Image Loader, which shows the default avatar while loading, for an empty URL
 * and on failure. Every field is overwritten on each call, so a recycled row never keeps the
 * previous entry's text, stars or price.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.Rating;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类结果列表: each service's avatar, name, categories, star rating, order and rating counts and,
 * when it has one, its price. The screen opens the service on a tap.
 */
public class ResultListAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Caches in memory and on disk and decodes as RGB_565, which uses half the bitmap memory of
	 * ARGB_8888.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_avatar_default)
			.showImageOnFail(R.drawable.icon_avatar_default).showImageOnLoading(R.drawable.icon_avatar_default).build();

	/**
	 * The category type the list was opened with (ActivityFenleiList.type_*), set by the screen.
	 */
	public int typeCurrent;

	private LayoutInflater infater;
	private ArrayList<Rating> mDataList;
	private Context context;
	private String dataType;

	public ResultListAdapter(Context context, ArrayList<Rating> mDataList, String dataType) {
		this.infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
		this.dataType = dataType;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of a NullPointerException.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per row view and kept in the holder, so scrolling only rebinds
		// values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = infater.inflate(R.layout.item_result_list, null);
			holder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_categories = (TextView) convertView.findViewById(R.id.tv_categories);
			holder.tv_count_orders = (TextView) convertView.findViewById(R.id.tv_count_orders);
			holder.tv_count_ratings = (TextView) convertView.findViewById(R.id.tv_count_ratings);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			// The array order is the star order: index 0 is the first star. setView relies on this
			// when it compares each index with the rating.
			holder.stars = new ImageView[] {
					(ImageView) convertView.findViewById(R.id.img_star_1),
					(ImageView) convertView.findViewById(R.id.img_star_2),
					(ImageView) convertView.findViewById(R.id.img_star_3),
					(ImageView) convertView.findViewById(R.id.img_star_4),
					(ImageView) convertView.findViewById(R.id.img_star_5) };
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	/**
	 * Sets the price visibility in both branches because rows are recycled; a row that showed a
	 * price may next show an entry without one.
	 */
	private void setView(int position, ViewHolder holder) {
		Rating item = mDataList.get(position);
		imageLoader.displayImage(item.getAvatar(), holder.img_avatar, options);
		holder.tv_name.setText(item.getName());
		holder.tv_categories.setText(joinCategories(item.getCategories()));
		// For an order count of 12 this builds "已接12单", and the next line gives "12条评价".
		holder.tv_count_orders.setText("已接" + item.getCount_orders() + "单");
		holder.tv_count_ratings.setText(item.getCount_ratings() + "条评价");
		// A star of 3 lights the first three.
		for (int i = 0; i < holder.stars.length; i++) {
			// Any value of 5 or more lights all five stars, and 0 or less lights none.
			holder.stars[i].setImageResource(i < item.getStar() ? R.drawable.icon_star : R.drawable.icon_gray_star);
		}
		Price price = item.getPriceType();
		// TextUtils.isEmpty treats null and "" alike, so a missing Price object or a blank price
		// hides the view. Otherwise, with price "50" and unit "次", the text reads "¥50/次".
		if (price == null || TextUtils.isEmpty(price.getPrice())) {
			holder.tv_price.setVisibility(View.GONE);
		} else {
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.tv_price.setText("¥" + price.getPrice() + "/" + price.getUnit());
		}
	}

	/**
	 * A null list returns "", and so does an empty one. Entries are separated by one space only
	 * between items, so ["保洁", "维修"] gives "保洁 维修" with no trailing space.
	 */
	private String joinCategories(List<String> categories) {
		if (categories == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String cate : categories) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(cate);
		}
		return sb.toString();
	}

	class ViewHolder {
		ImageView img_avatar;
		TextView tv_name, tv_categories, tv_count_orders, tv_count_ratings, tv_price;
		ImageView[] stars;
	}
}
