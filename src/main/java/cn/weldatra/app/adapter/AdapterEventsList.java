/*
 * Binds home-page Events to rows of item_events_list: an avatar loaded through Universal Image
 * Loader, the description text and an optional button. The row and the button both route taps
 * through TargetApi.jumperByTarget with the context, using the event's target and the button's
 * target respectively. Either click does nothing when its target is null. Listeners are replaced
 * on each bind, so a recycled row always acts on the event it currently shows.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.api.TargetApi;
import cn.weldatra.app.model.Events;
import cn.weldatra.app.model.HomeButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页动态滚动条: each event shows an avatar, its description and, when it has one, a button. The
 * row opens the event's target and the button opens the button's target.
 */
public class AdapterEventsList extends BaseAdapter {

	/**
	 * The options cache in memory and on disk, and fall back to the default avatar drawable while
	 * loading, on failure and for empty URLs.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_avatar_default)
			.showImageOnFail(R.drawable.icon_avatar_default).showImageOnLoading(R.drawable.icon_avatar_default).build();

	private Context context;
	private List<Events> data;

	public AdapterEventsList(Context context, List<Events> data) {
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
			convertView = View.inflate(context, R.layout.item_events_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, convertView, holder);
		return convertView;
	}

	/**
	 * convertView is passed in because the row's own click listener is set on it, not on a child
	 * view.
	 */
	private void setView(int position, View convertView, ViewHolder holder) {
		final Events temp = data.get(position);
		imageLoader.displayImage(temp.getAvatar(), holder.img_avatar, options);
		holder.tv_description.setText(temp.getDescription());

		final HomeButton button = temp.getButton();
		// A missing button, or one with an empty title, hides the view and drops its listener, so
		// a recycled row cannot fire the previous event's button.
		if (button == null || TextUtils.isEmpty(button.getTitle())) {
			holder.tv_button.setVisibility(View.GONE);
			holder.tv_button.setOnClickListener(null);
		} else {
			holder.tv_button.setVisibility(View.VISIBLE);
			holder.tv_button.setText(button.getTitle());
			holder.tv_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The target is read when the click happens, from the button captured during
					// this bind.
					if (button.getTarget() != null) {
						TargetApi.jumperByTarget(button.getTarget(), context);
					}
				}
			});
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (temp.getTarget() != null) {
					TargetApi.jumperByTarget(temp.getTarget(), context);
				}
			}
		});
	}

	class ViewHolder {
		ImageView img_avatar;
		TextView tv_description;
		TextView tv_button;

		ViewHolder(View view) {
			img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
			tv_description = (TextView) view.findViewById(R.id.tv_description);
			tv_button = (TextView) view.findViewById(R.id.tv_button);
		}
	}
}
