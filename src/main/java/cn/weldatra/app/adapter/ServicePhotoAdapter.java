/*
 * Shows each MFile as a square thumbnail 90 dp on a side. The pixel size is computed once in the
 * constructor and used twice: for the ImageView's layout params in the holder, and as the width
 * and height passed to BaseUtils.getPhotoZoomUrl for the image URL. Universal Image Loader fetches
 * that URL and shows the default picture while loading, for an empty URL and on failure.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 服务相册: a horizontal strip of photo thumbnails. The screen opens the viewer on a tap.
 */
public class ServicePhotoAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_default)
			.showImageOnFail(R.drawable.icon_default).showImageOnLoading(R.drawable.icon_default).build();

	private Context context;
	private List<MFile> data;
	private int size;

	public ServicePhotoAdapter(Context context, List<MFile> data) {
		this.context = context;
		this.data = data;
		// Size must be set before any ViewHolder is built, because the holder's constructor reads
		// it.
		size = SizeUtils.dpToPx(90);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Returning MFile instead of Object lets getView use the entry without a cast.
	 */
	@Override
	public MFile getItem(int position) {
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
			convertView = View.inflate(context, R.layout.item_service_photo, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MFile temp = getItem(position);
		// The same pixel size goes in as both width and height, so the requested image matches the
		// square view.
		imageLoader.displayImage(BaseUtils.getPhotoZoomUrl(size, size, temp.getUrl()), holder.img_photo, options);
		return convertView;
	}

	class ViewHolder {
		ImageView img_photo;

		/**
		 * The view is sized once here, when the row view is created; recycled rows keep it.
		 */
		ViewHolder(View view) {
			img_photo = (ImageView) view.findViewById(R.id.img_photo);
			ViewGroup.LayoutParams params = img_photo.getLayoutParams();
			params.width = size;
			params.height = size;
			img_photo.setLayoutParams(params);
		}
	}
}
