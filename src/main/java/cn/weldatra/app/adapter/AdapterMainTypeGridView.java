/*
 * Binds ServiceType entries to cells of item_main_type_grid. Each cell shows the name in tv_name
 * and loads the icon URL into img_icon with Universal Image Loader. Views are recycled through a
 * ViewHolder stored as the tag. The icon is loaded again on every bind, so a reused cell switches
 * to the new icon.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.user.ServiceType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页分类 grid: the category icon above its name. Taps are handled by the home screen.
 */
public class AdapterMainTypeGridView extends BaseAdapter {

	/**
	 * Loader singleton. The options cache in memory and on disk, respect EXIF orientation, decode
	 * as RGB_565, and show icon_default while loading, for an empty URL and on failure.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_default)
			.showImageOnFail(R.drawable.icon_default).showImageOnLoading(R.drawable.icon_default).build();

	private Context context;
	private List<ServiceType> data;

	public AdapterMainTypeGridView(Context context, List<ServiceType> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Null data gives an empty grid. getItem returns the ServiceType at a tapped position.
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_main_type_grid, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceType temp = data.get(position);
		holder.tv_name.setText(temp.getName());
		// The icon URL goes to the loader unchanged, unlike the album and product adapters, which
		// resize through BaseUtils.getPhotoZoomUrl.
		imageLoader.displayImage(temp.getIcon(), holder.img_icon, options);
		return convertView;
	}

	class ViewHolder {
		ImageView img_icon;
		TextView tv_name;

		ViewHolder(View view) {
			img_icon = (ImageView) view.findViewById(R.id.img_icon);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
		}
	}
}
