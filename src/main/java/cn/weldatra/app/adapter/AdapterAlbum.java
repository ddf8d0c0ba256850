/*
 * Binds album URLs to grid cells of item_album, each showing a thumbnail loaded by Universal Image
 * Loader and a video label. Video entries are detected by their path and mapped to a cover image.
 * Every URL is passed through BaseUtils.getPhotoZoomUrl with an 80 dp square size before loading.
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
import cn.weldatra.app.util.BaseUtils;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺相册 grid over photo and video URLs. A URL containing "/video/" is a video: its cover is the
 * same URL with ".jpg", and the 视频 label is shown on it.
 */
public class AdapterAlbum extends BaseAdapter {

	/**
	 * Shared loader singleton. The options cache in memory and on disk, honour EXIF orientation,
	 * decode as RGB_565, and show icon_default while loading, on failure and for empty URLs.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_default)
			.showImageOnFail(R.drawable.icon_default).showImageOnLoading(R.drawable.icon_default).build();

	private Context context;
	private List<String> data;
	/**
	 * Thumbnail edge in pixels: 80 dp converted once in the constructor and used for both width
	 * and height.
	 */
	private int size;

	public AdapterAlbum(Context context, List<String> data) {
		this.context = context;
		this.data = data;
		size = SizeUtils.dpToPx(80);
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_album, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = data.get(position);
		// Example: .../video/a.mp4 becomes .../video/a.mp4.jpg, while a URL already ending in jpg
		// is kept as it is. The check is a plain endsWith("jpg") with no dot.
		if (url.contains("/video/")) {
			holder.tv_video.setVisibility(View.VISIBLE);
			if (!url.endsWith("jpg")) {
				url = url + ".jpg";
			}
		} else {
			// Hidden explicitly because a recycled cell may have shown a video label.
			holder.tv_video.setVisibility(View.GONE);
		}
		imageLoader.displayImage(BaseUtils.getPhotoZoomUrl(size, size, url), holder.img_photo, options);
		return convertView;
	}

	class ViewHolder {
		ImageView img_photo;
		TextView tv_video;

		ViewHolder(View view) {
			img_photo = (ImageView) view.findViewById(R.id.img_photo);
			tv_video = (TextView) view.findViewById(R.id.tv_video);
		}
	}
}
