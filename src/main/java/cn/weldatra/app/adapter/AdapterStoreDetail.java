/*
 * Shows a list of ServiceDetail entries as store-detail rows. Each row has a square cover image, a
 * type icon, a name, a price and a visit count. Row views are reused through a ViewHolder kept in
 * the view's tag. The cover size, width_screen, is worked out once from the screen width in the
 * constructor. It sets both the size of the cover view and the size requested in the image URL.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("NewApi")
public class AdapterStoreDetail extends BaseAdapter {
	private Context context;
	private List<ServiceDetail> service_data;
	/**
	 * Shared image loader with options that cache in memory and on disk and decode as RGB_565.
	 * That format uses half the memory of ARGB_8888 but has no alpha channel.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int width;
	private int width_screen;
	private int height;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * context must be an Activity, since the screen size is read from its window manager; any
	 * other Context fails the cast.
	 */
	public AdapterStoreDetail(Context context, List<ServiceDetail> service_data) {
		this.context = context;
		this.service_data = service_data;
		Point point = new Point();
		((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
		width = (point.x - SizeUtils.dpToPx(44)) / 3;
		// Half the screen width after three 11dp gaps. For example, on a 1080px screen where
		// dpToPx(11) returns 33, this gives (1080 - 99) / 2 = 490.
		width_screen = (point.x - SizeUtils.dpToPx(11) * 3) / 2;
		height = width_screen * 3 / 4;

	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than throwing; getItem and setView do not guard
		// against null.
		return service_data == null ? 0 : service_data.size();
	}

	@Override
	public Object getItem(int position) {
		return service_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its holder is stored in the tag only when there is no view to
		// reuse. A reused view brings its holder back through getTag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_detail_service,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, ViewHolder holder) {
		ServiceDetail temp = service_data.get(position);
		// Appending "" turns a null name into the text "null" instead of passing null to setText.
		holder.tv_service_name.setText(temp.getName() + "");
		holder.tv_price.setText("¥" + temp.getPrice());
		holder.tv_visit_num.setText(temp.getCount_visits() + "人看过");
		// The cover URL takes the requested width and height as path segments
		imageLoader.displayImage(temp.getCover() + "/" + width_screen + "/"
				+ width_screen, holder.iv_cover, options, null);
		// Type "1" and type "2" each pick an icon; any other value leaves img_mode as it already
		// was. getType_id() must not be null here.
		if (temp.getType_id().equals("1")) {
			holder.img_mode.setImageResource(R.drawable.icon_type_1);
		} else if (temp.getType_id().equals("2")) {
			holder.img_mode.setImageResource(R.drawable.icon_type_2);
		}
	}

	class ViewHolder {
		@InjectView(R.id.iv_cover)
		ImageView iv_cover;
		@InjectView(R.id.img_mode)
		ImageView img_mode;
		@InjectView(R.id.tv_service_name)
		TextView tv_service_name;
		@InjectView(R.id.tv_price)
		TextView tv_price;
		@InjectView(R.id.tv_visit_num)
		TextView tv_visit_num;

		/**
		 * The cover view is sized to a width_screen square once, when the holder is made. That
		 * square matches the width and height requested in the cover URL in setView.
		 */
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
			ViewGroup.LayoutParams params = iv_cover.getLayoutParams();
			params.width = width_screen;
			params.height = width_screen;
			iv_cover.setLayoutParams(params);
		}

	}

}
