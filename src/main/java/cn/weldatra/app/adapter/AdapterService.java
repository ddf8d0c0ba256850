/*
 * Binds a list of ServiceDetail records to item_service rows. getView inflates a row only when no
 * recycled view is passed in. It builds a ViewHolder whose constructor has ButterKnife fill the
 * annotated view fields and then collects the five star views, and keeps that holder in the row's
 * tag. setView hides rows whose id is empty; otherwise it fills the category labels, the order,
 * rating and satisfaction counts, price, stars and type icon. It also loads the cover through the
 * shared ImageLoader, with a listener that switches between the default bitmap and the loaded
 * image.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterService extends BaseAdapter {

	/**
	 * Memory and disk caching with RGB_565 decoding; setView uses these options for every cover
	 * request.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)                // 缓存在内存
			.cacheOnDisk(true)                  // 缓存在磁盘
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	private Context context;
	/**
	 * Stored by reference; getCount treats null as an empty list.
	 */
	private List<ServiceDetail> data;

	private ImageLoader imageLoader = ImageLoader.getInstance();


	 /*颜色  */

	// 红
	private int colorRed;
	// 黑
	private int colorBlack;
	// 灰
	private int colorGray;
	// 白
	private int colorWhite;
	// 透明
	private int colorTran;
	/**
	 * Background colour shown behind the default bitmap while a cover loads, fails or is
	 * cancelled; colorTran replaces it once the real image arrives.
	 */
	private int colorDefault;
	/**
	 * Decoded once per adapter and shared by every row as the cover placeholder.
	 */
	private Bitmap defaultBitmap;


	public AdapterService(Context context, List<ServiceDetail> data) {
		this.context = context;
		this.data = data;

		colorRed = context.getResources().getColor(R.color.price);
		colorBlack = context.getResources().getColor(R.color.color_33);
		colorGray = context.getResources().getColor(R.color.color_ee);
		colorWhite = context.getResources().getColor(R.color.white);
		colorTran = context.getResources().getColor(R.color.transparent);
		colorDefault = context.getResources().getColor(R.color.red_new);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_avatar_default);
	}

	class ViewHolder {
		@InjectView(R.id.layout_bg)
		View layout_bg;

		@InjectView(R.id.layout_root)
		View layout_root;

		LinearLayout llGengduo;

		@InjectView(R.id.img_cover)
		ImageView img_cover;

		/*服务类型*/
		@InjectView(R.id.img_type)
		ImageView img_type;

		@InjectView(R.id.img_right)
		ImageView img_right;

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
		 * Star views in order 1 to 5, so index i in setView's loop is star i+1.
		 */
		ArrayList<ImageView> xjList;

		@InjectView(R.id.tv_cate_sub)
		TextView tv_cate_sub;
		@InjectView(R.id.tv_cate_parent)
		TextView tv_cate_parent;
		@InjectView(R.id.tv_count_orders)
		TextView tv_count_orders;
		@InjectView(R.id.tv_count_ratings)
		TextView tv_count_ratings;
		@InjectView(R.id.tv_ratio_good)
		TextView tv_ratio_good;
		@InjectView(R.id.tv_price)
		TextView tv_price;


		/**
		 * Injection must run before xjList is built; otherwise the list would hold five nulls and
		 * setView's star loop would fail.
		 */
		ViewHolder(View view) {
			ButterKnife.inject(this,view);

			xjList = new ArrayList<>();

			xjList.add(img_xj_1);
			xjList.add(img_xj_2);
			xjList.add(img_xj_3);
			xjList.add(img_xj_4);
			xjList.add(img_xj_5);
		}
	}

	@Override
	public int getCount() {
		return data==null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent; the holder is created only here, once per row view.
			convertView = View.inflate(context, R.layout.item_service, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for both new and recycled rows, so every visible field is rewritten for the
		// current position.
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, final ViewHolder holder) {
		// llGengduo 不会被注入，可能为空
		if (holder.llGengduo != null) {
			holder.llGengduo.setVisibility(View.GONE);
		}
		ServiceDetail temp = data.get(position);
		// 取出子类型
		ServiceType cateTemp = temp.getCategory();
		// TextUtils.isEmpty is true for both null and "", and either case hides layout_root and
		// skips all other binding for this row.
		if (TextUtils.isEmpty(temp.getId())) {
			holder.layout_root.setVisibility(View.GONE);
		} else {
			holder.layout_root.setVisibility(View.VISIBLE);


			// With a sub-type, it is shown as the sub label and its first parent name as the
			// parent label; without one, both labels show the first entry of getCategories, which
			// must then be non-empty.
			if (cateTemp != null) {
				// 设置当前子类型
				holder.tv_cate_sub.setText(cateTemp.getName());

				try {
					// 设置父类型
					holder.tv_cate_parent.setText(cateTemp.getParent_names().get(0));
				} catch (Exception e){
					// Any failure reading the first parent name, such as a null or empty list,
					// falls back to the sub-type name, so both labels then show the same text.
					holder.tv_cate_parent.setText(cateTemp.getName());
					e.printStackTrace();
				}
			} else {
				holder.tv_cate_sub.setText(temp.getCategories().get(0).getName());
				holder.tv_cate_parent.setText(temp.getCategories().get(0).getName());
			}

			holder.tv_count_orders.setText("订单 " + temp.getCount_orders());
			holder.tv_count_ratings.setText("评价 " + temp.getCount_ratings());
			// The percent sign is appended here, so a value of 95 shows as "满意度 95%".
			holder.tv_ratio_good.setText("满意度 " + temp.getRatio_good() + "%");
			// The background is reset to white on every bind, so a recycled row does not keep an
			// earlier colour.
			holder.layout_bg.setBackgroundColor(colorWhite);
			holder.tv_price.setText("¥" + temp.getPrice());
			/*星级，直接使用 star*/
			for (int i = 0; i < holder.xjList.size(); i++) {
				// Stars with index below getStar are lit: a star value of 3 lights stars 1 to 3
				// and dims 4 and 5.
				if (i < temp.getStar()) {
					holder.xjList.get(i).setImageResource(R.drawable.img_xing1);
				} else {
					holder.xjList.get(i).setImageResource(R.drawable.img_xing_off);
				}
			}

			// Start, failure and cancel all show the default bitmap on the red background; only a
			// completed load swaps in the image and clears the background.
			ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					holder.img_cover.setImageBitmap(defaultBitmap);
					holder.img_cover.setBackgroundColor(colorDefault);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					holder.img_cover.setImageBitmap(defaultBitmap);
					holder.img_cover.setBackgroundColor(colorDefault);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder.img_cover.setImageBitmap(loadedImage);
					holder.img_cover.setBackgroundColor(colorTran);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					holder.img_cover.setImageBitmap(defaultBitmap);
					holder.img_cover.setBackgroundColor(colorDefault);
				}
			};

			// getCover is tried first and getCovers' first URL only when it is empty; if that
			// lookup throws, for example on an empty list, the exception is printed and url keeps
			// the getCover value.
			String url = temp.getCover();
			try {
				if (TextUtils.isEmpty(url))
					url = temp.getCovers().get(0).getUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 对视频链接进行处理，添加后缀名
			if (url.contains("/video/")) {
				// For example, ".../video/abc" becomes ".../video/abc.jpg" before the size
				// segments are added.
				url = url + ".jpg";
			}

			int height = SizeUtils.dpToPx(65);
			int width = SizeUtils.dpToPx(118);

			// Width comes before height even though height is computed first: a base ".../a"
			// becomes ".../a/" + width + "/" + height.
			String finalURL = url + "/" + width + "/" + height;

			imageLoader.displayImage(finalURL, holder.img_cover, options, imageLoadingListener);


			// type_id arrives as a string and is parsed here, so a non-numeric value throws
			// NumberFormatException; only 1 and 2 set an icon, and any other value leaves the
			// previous image.
			switch (Integer.parseInt(temp.getType_id())) {
				case 1:
					holder.img_type.setImageResource(R.drawable.type_3_1);
					break;
				case 2:
					holder.img_type.setImageResource(R.drawable.type_3_2);
					break;
			}
		}
	}
}
