/*
 * Shows published service items in a list, each row with a square cover image, title, price, view
 * count, a service-mode badge and an off-shelf marker. getView inflates or reuses rows through
 * ViewHolder, and setView fills a row from the ItemGuanlifabu at that position. The cover is sized
 * from Constants.adWidth and loaded through the shared ImageLoader at the same size.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.GukeDetail;
import cn.weldatra.app.app.Constants;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.user.ItemGuanlifabu;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdapterServicePublish extends BaseAdapter {
	private Context context;
	private LayoutInflater infater;
	private ArrayList<ItemGuanlifabu> mDataList;
	private int colorOn;
	private int colorOff;
	private int colorOnName;
	private int colorOffText;
	private int colorOnPrice;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public int typeCurrent;

	/**
	 * Keeps the list by reference and reads the colours from resources once, at construction.
	 */
	public AdapterServicePublish(Context context,
			ArrayList<ItemGuanlifabu> list, String dataType) {
		this.infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = list;

		this.colorOn = context.getResources().getColor(R.color.white);
		this.colorOnName = context.getResources().getColor(R.color.color_33);
		this.colorOnPrice = context.getResources().getColor(R.color.price);

		this.colorOff = context.getResources().getColor(R.color.color_f5);
		this.colorOffText = context.getResources().getColor(R.color.color_66);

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
	 * Opens GukeDetail without any extras.
	 */
	private void doClickTouxiang() {
		Intent intent = new Intent(context, GukeDetail.class);
		context.startActivity(intent);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = infater.inflate(R.layout.item_service_publish, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(final int position, final ViewHolder holder) {
		final ItemGuanlifabu item = mDataList.get(position);
		// A type_id of 1 shows the 商家上门 badge; every other value, including 0, shows 商家定点 in the
		// other colour.
		if (item.type_id == 1) {
			holder.tv_way.setBackgroundColor(context.getResources().getColor(
					R.color.pointText));
			holder.tv_way.setText("商家上门");
		} else {
			holder.tv_way.setBackgroundColor(context.getResources().getColor(
					R.color.visitingText));
			holder.tv_way.setText("商家定点");
		}
		holder.tv_title.setText(item.name);
		// For example, a price of 99 shows ¥99, and a count_visits of 12 shows 12人看过.
		holder.tv_service_price.setText("¥" + item.price);
		holder.tv_count_visits.setText(item.count_visits + "人看过");
		LinearLayout.LayoutParams paramsImg = (LinearLayout.LayoutParams) holder.fl_img
				.getLayoutParams();
		// The cover is square: half of Constants.adWidth minus twice 3 dp. For example, with
		// adWidth 1080 and 3 dp equal to 9 px, it is 540 - 18 = 522 px on each side. The cast
		// assumes fl_img's parent is a LinearLayout.
		paramsImg.width = Constants.adWidth / 2 - SizeUtils.dpToPx(3) * 2;
		paramsImg.height = paramsImg.width ; 
		holder.fl_img.setLayoutParams(paramsImg);
		// The same width and height go to getPhotoZoomUrl, so the requested image matches the
		// frame. A null cover skips loading.
		if (item.cover != null) {
			imageLoader.displayImage(BaseUtils
					.getPhotoZoomUrl(paramsImg.width,paramsImg.height ,
							item.cover), holder.iv_cover,
					BaseInfo.options);
		}
		// State 1 dims the root and shows the 下架 marker, and state 3 restores a white root and
		// hides the marker. Any other state only hides the marker and leaves the root background
		// as it was set before.
		switch (item.getState()) {
		case 1:
			// 下架
			holder.ll_root.setBackgroundResource(R.color.color_half_tm);
			holder.tv_yixiajia.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.ll_root.setBackgroundResource(R.color.white);
			holder.tv_yixiajia.setVisibility(View.GONE);
			break;
		default:
			holder.tv_yixiajia.setVisibility(View.GONE);
			break;
		}

	}

	class ViewHolder {
		@InjectView(R.id.fl_img)
		FrameLayout fl_img;
		@InjectView(R.id.ll_root)
		View ll_root;
		@InjectView(R.id.tv_service_name)
		TextView tv_title;
		@InjectView(R.id.tv_service_price)
		TextView tv_service_price;
		@InjectView(R.id.tv_count_visits)
		TextView tv_count_visits;
		@InjectView(R.id.tv_way)
		TextView tv_way;
		ImageView iv_type;
		ImageView iv_cover;
		TextView tv_yixiajia;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
			iv_cover = (ImageView) fl_img.findViewById(R.id.iv_cover);
			iv_type = (ImageView) fl_img.findViewById(R.id.img_mode);
			tv_yixiajia = (TextView) fl_img.findViewById(R.id.tv_yixiajia);
		}
	}
}
