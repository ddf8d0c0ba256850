/*
 * Binds Cert entries to item_shop_detail_cert grid cells and loads each icon with Universal Image
 * Loader. Each cell's opacity and click behaviour come from the cert's finished flag and photo
 * list. getView only inflates or recycles the cell, while setView does all per-item work. Because
 * cells are reused, setView resets every property it sets, the listener included.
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
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.model.user.Cert;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 服务者详情-证书 grid: each cert's icon and name. An unfinished cert is drawn faded; a finished
 * one opens its photos when tapped (the context must be a BaseActivity).
 */
public class AdapterShopDetailCert extends BaseAdapter {

	/**
	 * This is the shared ImageLoader singleton; the app must configure it before displayImage is
	 * first called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel against
	 * four for ARGB_8888. The default icon is shown while loading, on failure, and for an empty
	 * url.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_default)
			.showImageOnFail(R.drawable.icon_default).showImageOnLoading(R.drawable.icon_default).build();

	private Context context;
	private List<Cert> data;

	public AdapterShopDetailCert(Context context, List<Cert> data) {
		this.context = context;
		this.data = data;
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
			convertView = View.inflate(context, R.layout.item_shop_detail_cert, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, convertView, holder);
		return convertView;
	}

	private void setView(int position, View convertView, ViewHolder holder) {
		final Cert temp = data.get(position);
		holder.tv_name.setText(temp.getName());
		imageLoader.displayImage(temp.getIcon(), holder.img_icon, options);
		// Set both ways, because cells are recycled.
		holder.img_icon.setAlpha(temp.is_finished() ? 1.0f : 0.3f);
		holder.tv_name.setAlpha(temp.is_finished() ? 1.0f : 0.3f);

		// A tap opens the photo viewer only when the cert is finished and has at least one photo,
		// starting from the first photo. A finished cert without photos is drawn at full opacity
		// but does nothing when tapped.
		if (temp.is_finished() && temp.getPhotos() != null && temp.getPhotos().size() > 0) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) context).doViewPhoto(temp.getPhotos(), temp.getPhotos().get(0));
				}
			});
		} else {
			// setOnClickListener(null) alone leaves the view clickable, so clickable is also
			// cleared to undo a listener left on this recycled cell by a cert with photos.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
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
