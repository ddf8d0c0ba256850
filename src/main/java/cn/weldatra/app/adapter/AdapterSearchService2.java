/*
 * Binds a list of Rating records to rows of the item_shouye_bottom2 layout, showing each rating
 * together with its first product. getView inflates a row only when no recycled view is passed in,
 * caches the row's child views in a ViewHolder kept in the view's tag, and then hands the holder
 * to setView and setViewOther. Those two methods fill the holder from the Rating at that position:
 * category, name, order count, price with unit, a five-slot star bar, a type icon, and a cover
 * image requested through the shared ImageLoader.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.GukeDetail;
import cn.weldatra.app.model.Categories;
import cn.weldatra.app.model.Product;
import cn.weldatra.app.model.Rating;
import cn.weldatra.app.util.ImageHelper;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AdapterSearchService2 extends BaseAdapter{

	/**
	 * Star slot ids in display order; their length, five, is the highest star count a row can
	 * show.
	 */
	private int[] idsXing = {R.id.iv_xing_0, R.id.iv_xing_1, R.id.iv_xing_2,
			R.id.iv_xing_3, R.id.iv_xing_4};
	private LayoutInflater infater;

	/**
	 * Stored by reference, not copied, so changes the caller makes to this list are what getCount
	 * and setView read on the next pass.
	 */
	private List<Rating> mDataList;
	private Context context;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)               // 缓存在内存
			.cacheOnDisk(true)                 // 缓存在磁盘
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	private Bitmap defaultBitmap;


	private int colorTran;
	private int colorDefault;

	/**
	 * Colours and the default bitmap are resolved once here, per adapter, rather than on every row
	 * bind.
	 */
	public AdapterSearchService2(Context context, List<Rating> mDataList) {

		infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;

		colorTran = context.getResources().getColor(R.color.transparent);
		colorDefault = context.getResources().getColor(R.color.red_new);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_avatar_default);
	}


	/**
	 * Holds one row's child views so findViewById runs only when that row is first inflated.
	 */
	class ViewHolder {
		public TextView tVcategories;
		public ImageView[] ivXing;
		public TextView tvName;
		public TextView tvShoulishu;
		public TextView tvJiage;
		public TextView tvUnits;
		public ImageView ivLeft;
		public ImageView ivCover;
		public ImageView img_type;
		public ProgressBar progressBar;

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return mDataList != null ? mDataList.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list contents change.
		return position;
	}

	private void doClickTouxiang() {
		Intent intent = new Intent(context, GukeDetail.class);
		context.startActivity(intent);
	}

	public String biaoti = "biaoti";

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A null convertView means a fresh row; a recycled row takes the else branch and reuses
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated with a null parent, so the layout params declared on the item layout's root
			// are not resolved against the list.
			convertView = infater.inflate(R.layout.item_shouye_bottom2, null);
			holder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
			holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);

			// The holder array follows idsXing index for index, so setViewOther can use the same i
			// for both.
			holder.ivXing = new ImageView[idsXing.length];
			for (int i = 0; i < idsXing.length; i++) {
				holder.ivXing[i] = ((ImageView) convertView
						.findViewById(idsXing[i]));
			}
			holder.tVcategories = (TextView) convertView
					.findViewById(R.id.tv_biaoti);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_xingming);
			holder.tvShoulishu = (TextView) convertView.findViewById(R.id.tv_shoulishu);
			holder.tvJiage = (TextView) convertView.findViewById(R.id.tv_jiage);
			holder.tvUnits = (TextView) convertView.findViewById(R.id.tv_units);

			// Storing the holder as the tag is what lets the else branch recover it when this view
			// comes back as convertView.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding runs on both paths, so a recycled row always has its text and stars overwritten
		// with the data for the new position.
		setView(position, holder);

		return convertView;
	}

	private void setView(int position, ViewHolder holder) {
		Rating item = mDataList.get(position);

		setViewOther(holder, item);
	}

	private void setViewOther(final ViewHolder holder, Rating item) {
		// Expects at least one product, and that product at least one category; an empty list
		// makes get(0) throw.
		Product pro = item.getProduct().get(0);

		holder.tVcategories.setText(pro.getCategories().get(0).getName());
		holder.tvName.setText(item.getName());
		// The count is appended directly after the label, so 12 orders shows as "订单数：12".
		holder.tvShoulishu.setText("订单数：" + pro.getCount_orders());
		// Concatenating with an empty string turns the price into text, so setText always receives
		// a CharSequence.
		holder.tvJiage.setText(pro.getPrice()+"");
		holder.tvUnits.setText("元/" + pro.getUnit());

		// Slots with index below this value are lit and the rest dimmed: 3 lights slots 0 to 2,
		// any value of 5 or more lights all five, and 0 or less lights none.
		int xing = pro.getStar();

		// Every slot is set on each bind, not just the lit ones, because a recycled row may still
		// show the previous item's stars.
		for (int i = 0; i < idsXing.length; i++) {
			if(i < xing){
				holder.ivXing[i].setImageResource(R.drawable.img_xing1);
			}else {
				holder.ivXing[i].setImageResource(R.drawable.img_xing_off);
			}
		}

		ImageLoadingListener loadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.ivLeft.setImageBitmap(defaultBitmap);
				holder.ivLeft.setBackgroundColor(colorDefault);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				holder.ivLeft.setImageBitmap(defaultBitmap);
				holder.ivLeft.setBackgroundColor(colorDefault);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.ivLeft.setImageBitmap(loadedImage);
				holder.ivLeft.setBackgroundColor(colorTran);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				holder.ivLeft.setImageBitmap(defaultBitmap);
				holder.ivLeft.setBackgroundColor(colorDefault);
			}
		};

		// Starts empty, so if getCover throws, the row continues with an empty base URL and the
		// exception is only printed.
		String url = "";
		try {
			url = pro.getCover();
		}catch (Exception e){
			e.printStackTrace();
		}

		// 对视频链接进行处理，添加后缀名
		if (url.contains("/video/")) {
			// For example, ".../video/abc" becomes ".../video/abc.jpg" before the size segments
			// are appended below.
			url = url + ".jpg";
		}
		// The pixel sizes from SizeUtils.dpToPx for 118 and 65 are appended as path segments,
		// width first, then height.
		imageLoader.displayImage(
				url + "/" +
						SizeUtils.dpToPx(118) + "/" +
						SizeUtils.dpToPx(65),
				holder.ivLeft,
				ImageHelper.options,
				null);

		// Only type ids 1 and 2 set an icon; any other id leaves whatever image the layout or the
		// recycled row already shows.
		switch (pro.getType_id()) {
			case 1:
				holder.img_type.setImageResource(R.drawable.type_3_1);
				break;
			case 2:
				holder.img_type.setImageResource(R.drawable.type_3_2);
				break;
		}
	}
}
