/*
 * Turns a list of ServiceDetail records into square service cards that show the category name, the
 * order count, the price with its unit, a five-star rating, a cover image and a type badge. The
 * constructor works out the card side once from the display width. setView then uses that side
 * both to size each card's root layout and to build the image request URL. getView inflates a row
 * only when no recycled view is passed in, and keeps its child views in a ViewHolder stored as the
 * row's tag, so setView must reset every field it uses because recycled rows still hold the
 * previous card's content.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AdapterServiceCommendOrder extends BaseAdapter {
	private Context context;
	private List<ServiceDetail> data;
	/**
	 * One shared loader instance serves every row, so its memory and disk caches are shared across
	 * cards.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int width_screen;
	private int height;

	/**
	 * The images are cached in memory and on disk, and decoded as RGB_565 (2 bytes per pixel) to
	 * keep bitmap memory low.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * The five star view ids; this array's length sets both the size of ViewHolder.ivXing and the
	 * bound of the star loop in setView.
	 */
	private int[] idsXing = { R.id.iv_xing_0, R.id.iv_xing_1, R.id.iv_xing_2,
			R.id.iv_xing_3, R.id.iv_xing_4 };
	
	/**
	 * The context is cast to Activity to read the display size, so passing any other Context
	 * throws a ClassCastException here.
	 */
	@SuppressLint("NewApi")
	public AdapterServiceCommendOrder(Context context, List<ServiceDetail> data) {
		super();
		this.context = context;
		this.data = data;

		Point point = new Point();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getSize(point);

		// 两列布局，扣除三处 9dp 间距后平分宽度
		width_screen = (point.x - SizeUtils.dpToPx(9) * 3)/2;
		// Height equals width, so every card is square.
		height = width_screen;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return data == null ? 0 : data.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_service_other_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for both new and recycled rows, which is why setView overwrites the text,
		// stars, image and size each time.
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, ViewHolder holder) {

		// The first category is shown, so each item must have at least one category or get(0)
		// throws.
		ServiceDetail item = data.get(position);

		holder.tVcategories.setText(item.getCategories().get(0)
				.getName());
		holder.tvShoulishu.setText(item.getCount_orders() + "单");
		holder.tvJiage.setText(item.getPrice() + "");
		holder.tvUnits.setText("元/" + item.getUnit());
		
		// Stars below the rating are lit and the rest are off; for example, a rating of 3 lights
		// indices 0–2 and turns off 3–4, while a rating of 5 or more lights all five.
		int xing = item.getStar();
		for (int i = 0; i < idsXing.length; i++) {
			if (i < xing)
				holder.ivXing[i].setImageResource(R.drawable.img_xing1);
			else if (i >= xing) {
				holder.ivXing[i].setImageResource(R.drawable.img_xing_off);
			}
		}

		String url = "";
		try {
			url = item.getCover();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 视频缩变图
		if (url.contains("/video/")) {
			url = url + ".jpg";
		}

		Log.e("url", "" + url);

		// The image stays hidden while loading and after failure or cancellation, and becomes
		// visible only once a bitmap arrives, so a recycled row never shows the previous card's
		// picture.
		ImageLoadingListener imageLoadingListenerBg = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.ivLeft.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				holder.ivLeft.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				holder.ivLeft.setImageBitmap(loadedImage);
				holder.ivLeft.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				holder.ivLeft.setVisibility(View.INVISIBLE);
			}
		};
		// 设置图片
		imageLoader
				.displayImage(url + "/" + SizeUtils.dpToPx(width_screen / 4)
						+ "/" + SizeUtils.dpToPx(height / 4), holder.ivLeft,
						options, imageLoadingListenerBg);

		// 设置上门and 定点.
		switch (Integer.parseInt(item.getType_id())) {
		case 1:
			holder.img_type.setImageResource(R.drawable.type_3_1);
			holder.tv_type.setText("上门");

			break;
		case 2:
			holder.img_type.setImageResource(R.drawable.type_3_2);
			holder.tv_type.setText("定点");
			break;
		}

		// The cast requires layout_root's parent to be a LinearLayout; this sets the card to the
		// square size computed in the constructor.
		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) holder.layout_root.getLayoutParams();
		layoutParams3.width = width_screen;
		layoutParams3.height = height;
		holder.layout_root.setLayoutParams(layoutParams3);
		
	}

	private class ViewHolder {

		ProgressBar progressBar;
		ImageView ivCover, ivLeft, img_avatar, img_type;
	
		TextView tVcategories, tvName, tvShoulishu, tvJiage, tvUnits,tv_type;
		ImageView[] ivXing;
		RelativeLayout layout_root;
		ViewHolder(View root_view) {
			ivLeft = (ImageView) root_view.findViewById(R.id.iv_left);
			img_type = (ImageView) root_view.findViewById(R.id.img_type);
			img_avatar = (ImageView) root_view.findViewById(R.id.img_avatar);
			ivXing = new ImageView[idsXing.length];
			for (int i = 0; i < idsXing.length; i++) {
				ivXing[i] = (ImageView) root_view.findViewById(idsXing[i]);
			}
			tVcategories = (TextView) root_view.findViewById(R.id.tv_biaoti);
			tvName = (TextView) root_view.findViewById(R.id.tv_xingming);
			tvShoulishu = (TextView) root_view.findViewById(R.id.tv_shoulishu);
			tvJiage = (TextView) root_view.findViewById(R.id.tv_jiage);
			tvUnits = (TextView) root_view.findViewById(R.id.tv_units);
			tv_type = (TextView) root_view.findViewById(R.id.tv_type);
			layout_root = (RelativeLayout) root_view.findViewById(R.id.layout_root);

		}
	}

}
