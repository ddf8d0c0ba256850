/*
 * Binds a list of shop customer ratings to ListView rows, one rating per row. getView inflates a
 * row once, keeps its child views in a ViewHolder stored as the row's tag, and reuses that holder
 * when the row is recycled. For new and recycled rows alike, setView then rewrites every field for
 * the current position, so nothing from an earlier rating stays on screen. The row's background
 * and top margin depend on whether it is the first or the last row. A rating with no user hides
 * its whole card.
 */
package cn.weldatra.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.GukeDetail;
import cn.weldatra.app.model.Product;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.RatingTag;
import cn.weldatra.app.model.user.UserInfo2;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.Constants;
import cn.weldatra.app.util.ImageHelper;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.flowlayout.FlowLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺-顾客评价 ListView适配器
 * 
 */
public class StoreGukepingjiaAdapter extends BaseAdapter {

	/**
	 * Supplies the resources and inflation used in setView and addTagData.
	 */
	private Activity context;
	private LayoutInflater infater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(
			true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	/**
	 * Held by reference, not copied. getCount treats null as an empty list, but getItem and
	 * setView index it directly.
	 */
	private List<Rating> mDataList;
	public static final int TYPE_QUANBU = 0;
	public static final int TYPE_HAOPING = 1;
	public static final int TYPE_CHAPING = 2;
	public int typeCurrent = TYPE_QUANBU;

	public StoreGukepingjiaAdapter(Activity context, List<Rating> mDataList,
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

	private void doClickTouxiang(int position) {
		Intent intent = new Intent(context, GukeDetail.class);
		context.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The holder lookups and the touch listener are set up only for a freshly inflated
			// row, and they travel with the row when it is recycled.
			convertView = infater.inflate(R.layout.item_store_gukepingjia, null);
			holder = new ViewHolder(convertView);

			// Only toggles the avatar's pressed look. Returning true consumes every event, so the
			// avatar's own click handling never runs.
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
						break;
					}
					return true;
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for both new and recycled rows, so each bind sets every field from the current
		// rating.
		setView(position, holder);

		return convertView;
	}

	private void setView(int position, final ViewHolder holder) {
		Rating item = mDataList.get(position);
		UserInfo2 user = item.getUser();
		// The nested rating supplies the date, text, score name and stars shown below. It is read
		// without a null check whenever a user is present.
		Rating rating = item.getRating();
		List<String> cate = item.getCategories();
		List<Product> productList = item.getProduct();

		// The last row gets the top-corners background and every other row gets the all-corners
		// one. In a one-item list, position 0 is also the last row, so it gets the top-corners
		// version.
		if (position == getCount() - 1) {
			holder.root.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_corners_top_bg_white));
		} else {
			holder.root.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_corners_bg_white));
		}

		// The first row hides tv_ring and sits flush. Later rows show tv_ring and get a 40dp top
		// margin. The cast requires root's parent to be a FrameLayout. Both branches set the
		// margin, so a recycled row never keeps its old spacing.
		if (position == 0) {
			holder.tv_ring.setVisibility(View.GONE);
			// 动态修改边距
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.root
					.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			holder.root.setLayoutParams(lp);
		} else {
			holder.tv_ring.setVisibility(View.VISIBLE);
			// 动态修改边距
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.root
					.getLayoutParams();
			lp.setMargins(0, SizeUtils.dpToPx(40), 0, 0);
			holder.root.setLayoutParams(lp);
		}

		// A rating without a user hides the whole card, though the background and margin chosen
		// above are still applied to it.
		if (user == null) {
			holder.root.setVisibility(View.GONE);
		} else {
			holder.root.setVisibility(View.VISIBLE);
			holder.tv_name.setText(user.getRealName());
			holder.tv_datetime.setText(rating.getDatetime());

			String desc = rating.getDescription();
			if (TextUtils.isEmpty(desc)) {
				holder.tv_description.setVisibility(View.GONE);
			} else {
				holder.tv_description.setText(desc);
				holder.tv_description.setVisibility(View.VISIBLE);
			}

			// Joins the categories with "-" and then appends "-" plus the first product's name.
			// For example, categories A and B with product P give "A-B-P". cate must not be null.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < cate.size(); i++) {
				sb.append(cate.get(i));
				if (i != cate.size() - 1)
					sb.append("-");
			}
			if(!BaseUtils.isEmptyList(productList)){
				Product product = productList.get(0);
				sb.append("-"+product.getName());
			}
			holder.tv_categories.setText(sb.toString());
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
			int size = SizeUtils.dpToPx(60);
			// Asks for a square image sized 60dp in pixels, e.g. photoPath/120/120 on a screen of
			// density 2.
			ImageHelper.display(user.getPhotoPath() + "/" + size + "/" + size,
					holder.img_avatar);
			
			// Both branches clear the flow layout first, so a recycled row never keeps the tags of
			// an earlier rating.
			if (item.getTags() != null && item.getTags().size() > 0) {
				holder.fl.removeAllViews();
				for (RatingTag temp : item.getTags()) {
					addTagData(holder, temp);
				}
			} else {
				holder.fl.removeAllViews();
			}
		}
		
		
	}
	
	/**
	 * Inflates one tag chip with no parent and appends it to fl. Callers clear fl before a full
	 * pass so chips are not duplicated.
	 */
	private void addTagData(ViewHolder holder, RatingTag temp) {
		View view = View.inflate(context, R.layout.item_service_tag, null);
		TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
		tv_tag.setText(temp.getName());
		holder.fl.addView(view);
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {

		View root;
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
		TextView tv_ring = null;
		/**
		 * The five star images in display order, so index i in setView is star number i+1.
		 */
		ArrayList<ImageView> xjList = null;
		FlowLayout fl = null;

		ViewHolder(View view) {

			root = view.findViewById(R.id.root);
			xjList = new ArrayList<ImageView>();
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
			tv_ring = (TextView) view.findViewById(R.id.tv_ring);

			xjList.add(img_xj_1);
			xjList.add(img_xj_2);
			xjList.add(img_xj_3);
			xjList.add(img_xj_4);
			xjList.add(img_xj_5);
			
			fl = (FlowLayout) view.findViewById(R.id.fl);
		}
	}

}
