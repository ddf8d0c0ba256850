/*
 * Fills a list with customer ratings, where each row shows the rater's avatar, name, date,
 * optional description, a category line, a score label, up to five lit stars and a wrap of tag
 * chips. getView inflates a row only when none is recycled, wires the avatar's touch feedback
 * once, and caches a ViewHolder in the row's tag. setView then writes every field from the Rating
 * at that position. Because rows are reused, setView sets visibility and clears the tag layout on
 * every call instead of relying on the inflated defaults.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.GukeDetail;
import cn.weldatra.app.model.Product;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.model.RatingTag;
import cn.weldatra.app.model.user.UserInfo2;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.Constants;
import cn.weldatra.app.util.SizeUtils;
import cn.weldatra.app.view.flowlayout.FlowLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GukepingjiaAdapter extends BaseAdapter {

	private LayoutInflater infater;
	private Activity context;
	private List<Rating> mDataList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Avatar images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
	 * per pixel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
                                 .cacheInMemory(true)
                                 .cacheOnDisk(true)
                                 .considerExifParams(true)
                                 .bitmapConfig(Bitmap.Config.RGB_565)
                                 .build();
	
	/** 全部好评差评查看方式,0:全部,1：好评，2：差评 */
	public int typeCurrent = TYPE_QUANBU;
	/** ,0:全部 */
	public static final int TYPE_QUANBU = 0;
	/** ,1：好评 */
	public static final int TYPE_HAOPING = 1;
	/** ,2：差评 */
	public static final int TYPE_CHAPING = 2;

	/**
	 * The list is stored by reference, so later changes to it appear once notifyDataSetChanged is
	 * called.
	 */
	public GukepingjiaAdapter(Activity context, List<Rating> mDataList,
			String dataType) {
		this.infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getItem or getView for a position.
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

	/** 点击头像 */
	private void doClickTouxiang(int position) {
		Intent intent = new Intent(context, GukeDetail.class);
		context.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = infater.inflate(R.layout.item_gukepingjia, null);
			holder = new ViewHolder(convertView);
			// Pressing the avatar calls changeLight with true, and release or cancel calls it with
			// false. Returning true consumes the whole gesture, so no click listener on the avatar
			// would fire.
			holder.img_avatar.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Constants.changeLight((ImageView) v, true);
						break;
					case MotionEvent.ACTION_UP:
						Constants.changeLight((ImageView) v, false);
						break;
					case MotionEvent.ACTION_CANCEL:
						Constants.changeLight((ImageView) v, false);
						break;
					}
					return true;
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This runs for fresh and recycled rows alike, so setView must overwrite whatever the
		// previous item left.
		setView(position, holder);

		return convertView;
	}

	/**
	 * 设置item数据显示
	 * 
	 * @param position
	 * @param holder
	 */
	private void setView(int position, final ViewHolder holder) {
		Rating item = mDataList.get(position);
		UserInfo2 user = item.getUser();
		Rating rating = item.getRating();
		List<String> cate = item.getCategories();
		List<Product> productList = item.getProduct();
		// A rating without a user hides the whole row, and the other fields keep whatever the last
		// item set.
		if (user == null) {
			holder.root.setVisibility(View.GONE);
		}else{
			holder.root.setVisibility(View.VISIBLE);
			holder.tv_name.setText(user.getRealName());
			holder.tv_datetime.setText(rating.getDatetime());
			String desc = rating.getDescription();
			// Visibility is set in both branches because a recycled row may carry the other state.
			if (TextUtils.isEmpty(desc)) {
				holder.tv_description.setVisibility(View.GONE);
			}else{
				holder.tv_description.setText(desc);
				holder.tv_description.setVisibility(View.VISIBLE);
			}
			
			// Joins the categories with "-" and appends the first product's name, e.g. categories
			// A and B with product P give "A-B-P".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < cate.size(); i++) {
				sb.append(cate.get(i));
				if (i!=cate.size()-1) {
					sb.append("-");
				}
			}
			if (!BaseUtils.isEmptyList(productList)) {
				Product product = productList.get(0);
				sb.append("-"+product.getName());
			}
			
			holder.tv_categories.setText(sb.toString());
			holder.tv_score_name.setText(rating.getScore_name());
			int res = 0;
			// Every lit star uses the drawable for the total score, not for its own index: star 3
			// gives images 0 to 2 icon_rating_selected_3 and images 3 and 4 icon_rating_normal.
			for (int i = 0; i < holder.xjList.size(); i++) {
				if (i < rating.getStar()) {
					// 点亮
					switch (rating.getStar()) {
					case 1:
						res =R.drawable.icon_rating_selected_1;
						break;
					case 2:
						res =R.drawable.icon_rating_selected_2;
						break;
					case 3:
						res =R.drawable.icon_rating_selected_3;
						break;
					case 4:
						res =R.drawable.icon_rating_selected_4;
						break;
					case 5:
						res =R.drawable.icon_rating_selected_5;
						break;
					default:
						break;
					}
					holder.xjList.get(i).setImageResource(res);
				} else {
					holder.xjList.get(i).setImageResource(
							R.drawable.icon_rating_normal);
				}
			}
			
			// The avatar URL gets the 60dp size in pixels twice as path segments, e.g. avatar +
			// "/180/180" if dpToPx returns 180.
			int size = SizeUtils.dpToPx(60);
			imageLoader.displayImage(user.getAvatar() + "/" + size + "/" + size , holder.img_avatar, options);
			if (item.getTags()!=null&&item.getTags().size()>0) {
				// The flow layout is emptied in both branches so tags from a recycled row never
				// stay behind; each tag then adds one newly inflated item_service_tag view.
				holder.fl.removeAllViews();
				for (RatingTag temp : item.getTags()) {
					addTagData(holder, temp);
				}
			}else{
				holder.fl.removeAllViews();
			}
		}
	}

	private void addTagData(ViewHolder holder, RatingTag temp) {
		View view = View.inflate(context, R.layout.item_service_tag, null);
		TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
		tv_tag.setText(temp.getName());
		holder.fl.addView(view);
	}

	class ViewHolder {

		@InjectView(R.id.img_avatar)
		ImageView img_avatar;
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
		@InjectView(R.id.tv_name)
		TextView tv_name;
		@InjectView(R.id.tv_datetime)
		TextView tv_datetime;
		@InjectView(R.id.tv_description)
		TextView tv_description;
		@InjectView(R.id.tv_score_name)
		TextView tv_score_name;
		@InjectView(R.id.tv_categories)
		TextView tv_categories;
		@InjectView(R.id.fl)
		FlowLayout fl;
		@InjectView(R.id.root)
		View root;
		
		ArrayList<ImageView> xjList;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
			xjList = new ArrayList<ImageView>();
			xjList.add(img_xj_1);
			xjList.add(img_xj_2);
			xjList.add(img_xj_3);
			xjList.add(img_xj_4);
			xjList.add(img_xj_5);
		}
	}

}
