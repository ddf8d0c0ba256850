/*
 * Renders recommended services as cards: a cover image, category, shop name, order count, price
 * with unit, a five-star rating, a service-mode badge and the shop avatar. The constructor
 * measures the screen once to fix every card's width and its 4:3 height. getView reuses rows
 * through ViewHolder before setView fills one from the ServiceDetail at that position. Images load
 * through the shared ImageLoader with one set of cache options. Listeners keep the cover hidden
 * until its bitmap arrives and fall back to a default bitmap for the avatar.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.app.Constants;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.model.Shop;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AdapterServiceRecommend extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Caches in memory and on disk, applies EXIF orientation, and decodes as RGB_565, which takes
	 * two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private Context context;
	private List<ServiceDetail> data;
	/**
	 * Star ImageView ids in display order. Its length of five sets how many stars ViewHolder looks
	 * up and setView fills.
	 */
	private int[] idsXing = { 
		R.id.iv_xing_0, R.id.iv_xing_1, R.id.iv_xing_2, R.id.iv_xing_3,
			R.id.iv_xing_4 };
	private int colorTran;
	private int colorDefault;
	private int width;
	private int height;
	/**
	 * Decoded once and shared by every row as the avatar shown while loading or after a failed
	 * load.
	 */
	private Bitmap defaultAvatar;
	private Bitmap defaultBg;

	/**
	 * The context must be an Activity, because the screen size is read through its WindowManager;
	 * any other context throws ClassCastException.
	 */
	@SuppressLint("NewApi")
	public AdapterServiceRecommend(Context context, List<ServiceDetail> data) {
		this.context = context;
		this.data = data;
		this.colorTran = context.getResources().getColor(R.color.transparent);
		this.colorDefault = context.getResources().getColor(R.color.gray_bg);
		defaultAvatar = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_avatar_default);
		defaultBg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_default);
		Point sizePoint = new Point();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getSize(sizePoint);
		// Card width is the screen width less the margin, and the height is three quarters of that
		// with integer division. For example, a 1080 px screen with a 30 px margin gives 1050 by
		// 787.
		width = sizePoint.x - SizeUtils.dpToPx(Constants.marginFuwu);
		height = width * 3 / 4;
	}

	@Override
	public int getCount() {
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
			convertView = View.inflate(context, R.layout.item_service_list,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, final ViewHolder holder) {

		final ServiceDetail item = data.get(position);
		final Shop shop = item.getShop();
		try {
			// Any failure here falls back to "其他": null or empty categories.
			holder.tVcategories.setText(item.getCategories().get(0).getName());
		} catch (Exception e1) {
			holder.tVcategories.setText("其他");
			e1.printStackTrace();
		}
		holder.tvName.setText(shop.getName() + " - ");
		holder.tvShoulishu.setText(item.getCount_orders() + "单");
		holder.tvJiage.setText(item.getPrice() + "");
		holder.tvUnits.setText("元/" + item.getUnit());

		// Lights the first star-count stars: a star of 3 lights indices 0 to 2 and dims 3 and 4.
		// Values of 5 or more light all five, and 0 or less light none.
		int xing = item.getStar();
		for (int i = 0; i < idsXing.length; i++) {
			if (i < xing) {
				holder.ivXing[i].setImageResource(R.drawable.img_xing1);
			} else {
				holder.ivXing[i].setImageResource(R.drawable.img_xing_off);
			}
		}

		// If getCover throws, url stays empty. A cover URL containing /video/ gets .jpg appended.
		String url = "";
		try {
			url = item.getCover();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (url.contains("/video/")) {
			url = url + ".jpg";
		}
		// The cover stays invisible while loading, on failure and on cancel. It is shown only once
		// the bitmap arrives, and that bitmap is set by hand.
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
		// Requests a scaled copy by appending a width and height to the URL, each a quarter of the
		// card size passed through dpToPx. For example, a 1050 by 787 card sends 262 and 196 into
		// dpToPx.
		imageLoader.displayImage(url + "/" + SizeUtils.dpToPx(width / 4) + "/"
				+ SizeUtils.dpToPx(height / 4), holder.ivLeft, options,
				imageLoadingListenerBg);

		// type_id is a String and is parsed here, so a non-numeric value throws
		// NumberFormatException. A value of 1 shows the 上门 badge and 2 shows 定点; any other value
		// changes neither view.
		switch (Integer.parseInt(item.getType_id())) {
		case 1:
			holder.img_type.setImageResource(R.drawable.type_3_1);
			holder.tv_type.setText("上门");
			break;
		case 2:
			holder.img_type.setImageResource(R.drawable.type_3_2);
			holder.tv_type.setText("定点");
			break;
		default:
			break;
		}

		// 动态设置item大小
		LinearLayout.LayoutParams paramsHead = (LinearLayout.LayoutParams) holder.layout_root
				.getLayoutParams();
		// Forces every card to the size computed in the constructor. The cast requires
		// layout_root's parent to be a LinearLayout.
		paramsHead.width = width;
		paramsHead.height = height;
		holder.layout_root.setLayoutParams(paramsHead);

		// Shows the default avatar while loading and on failure or cancel, and the loaded bitmap
		// on success.
		ImageLoadingListener imageLoadingListenerAvatar = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.img_avatar.setImageBitmap(defaultAvatar);

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				holder.img_avatar.setImageBitmap(defaultAvatar);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				holder.img_avatar.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				holder.img_avatar.setImageBitmap(defaultAvatar);
			}
		};
		// Requests the avatar at 40 dp square by appending that pixel size twice to the shop's
		// avatar URL.
		imageLoader.displayImage(
				shop.getAvatar() + "/" + SizeUtils.dpToPx(40) + "/"
						+ SizeUtils.dpToPx(40), holder.img_avatar, options,
				imageLoadingListenerAvatar);

	}

	/************************************** view *********************************************************/
	private class ViewHolder {
		ImageView img_type, ivLeft, ivCover, img_avatar;
		TextView tv_type;
		ImageView[] ivXing;
		TextView tVcategories;
		TextView tvName;
		TextView tvShoulishu;
		TextView tvJiage;
		TextView tvUnits;
		RelativeLayout layout_root ; 
		ProgressBar progressBar;

		/**
		 * Looks up each view once per inflated row. ivXing is filled in idsXing order, so index i
		 * holds the i-th star.
		 */
		ViewHolder(View v) {
			ivLeft = (ImageView) v.findViewById(R.id.iv_left);
			img_type = (ImageView) v.findViewById(R.id.img_type);
			img_avatar = (ImageView) v.findViewById(R.id.img_avatar);
			ivXing = new ImageView[idsXing.length];
			for (int i = 0; i < idsXing.length; i++) {
				ivXing[i] = (ImageView) v.findViewById(idsXing[i]);
			}

			tVcategories = (TextView) v.findViewById(R.id.tv_biaoti);
			tvName = (TextView) v.findViewById(R.id.tv_xingming);

			tvShoulishu = (TextView) v.findViewById(R.id.tv_shoulishu);
			tvJiage = (TextView) v.findViewById(R.id.tv_jiage);
			tvUnits = (TextView) v.findViewById(R.id.tv_units);
			tv_type = (TextView) v.findViewById(R.id.tv_type);
			layout_root = (RelativeLayout) v.findViewById(R.id.layout_root);
		}

	}

}
