/*
 * Shows MFile entries as rows, each either a Picasso-loaded thumbnail or, for an entry with no
 * url, an add tile. getView recycles rows through ViewHolder, which sizes the image and add tile
 * to the width and height given at construction, and setView binds the entry and its click
 * handlers. Clicking a thumbnail opens the photo viewer on the hosting BaseActivity; the delete
 * and add tiles report to optional listeners.
 */
package cn.weldatra.app.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.util.BaseUtils;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 *
 */
public class PhotoViewAdapter extends BaseAdapter {
	private Context context;
	private List<MFile> data;

	private int width;
	private int height;
	/**
	 * Upper bound on rows shown; zero or less means no bound.
	 */
	private int countView;

	private OnDeleteListener onDeleteListener;
	private OnPhotoAddListener onPhotoAddListener;

	public PhotoViewAdapter(Context context, List<MFile> data, int width,
			int height) {
		// Passes -1 for countView, so every entry is shown.
		this(context, data, width, height, -1);
	}

	/**
	 * @param context
	 * @param data
	 * @param width
	 * @param height
	 * @param countView
	 *            显示个数
	 */
	public PhotoViewAdapter(Context context, List<MFile> data, int width,
			int height, int countView) {
		this.context = context;
		this.data = data;
		this.width = width;
		this.height = height;
		this.countView = countView;
	}

	public void setOnPhotoAddListener(OnPhotoAddListener onPhotoAddListener) {
		this.onPhotoAddListener = onPhotoAddListener;
	}

	public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}

	@Override
	public int getCount() {
		int c = data == null ? 0 : data.size();
		// Caps the list size at countView when it is positive: with 5 entries and countView 3 this
		// returns 3, with 2 entries it returns 2, and with countView -1 it returns 5.
		return countView <= 0 ? c : c < countView ? c : countView;
	}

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
			convertView = View.inflate(context, R.layout.item_photo, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setTag(position);
		setView(position, holder);
		return convertView;
	}

	private void setView(final int position, ViewHolder holder) {
		MFile temp = getItem(position);
		// An entry without a url becomes the add tile; INVISIBLE, unlike GONE, keeps the image's
		// space in the layout.
		if (TextUtils.isEmpty(temp.getUrl())) {
			holder.layout_add.setVisibility(View.VISIBLE);
			holder.img_img.setVisibility(View.INVISIBLE);
		} else {
			holder.layout_add.setVisibility(View.GONE);
			holder.img_img.setVisibility(View.VISIBLE);

			// The zoom url is requested at the same width and height the holder assigned, and
			// these loads are grouped under one shared Picasso tag.
			Picasso.with(context)
					.load(BaseUtils.getPhotoZoomUrl(width, height,
							temp.getUrl())).placeholder(R.drawable.icon_default)
					.error(R.drawable.icon_default).resize(width, height)
					.tag(BaseInfo.PICASSO_TAG_TOPIC_LIST)
					.into(holder.img_img);
		}

		holder.layout_del.setVisibility(temp.isShowDel() ? View.VISIBLE
				: View.GONE);

		// Listeners are replaced on each bind, so a recycled row acts on the position it currently
		// shows.
		holder.img_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects the non-empty urls of all entries, not only the shown ones, and opens
				// the viewer with this row's position.
				List<String> urls = new ArrayList<String>();
				for (MFile file : data) {
					String url = file.getUrl();
					if (!TextUtils.isEmpty(url))
						urls.add(url);
				}

				((BaseActivity) context).doViewPhoto(urls, position);
			}
		});

		holder.layout_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDeleteListener != null)
					onDeleteListener.onDeltet(position);
			}
		});

		holder.layout_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onPhotoAddListener != null)
					onPhotoAddListener.onAddClick();
			}
		});
	}

	public class ViewHolder {
		@InjectView(R.id.img_img)
		public ImageView img_img;
		@InjectView(R.id.layout_add)
		public View layout_add;
		@InjectView(R.id.layout_del)
		public View layout_del;

		private Object tag;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);

			// Applies the configured size to the image and the add tile; layout_del keeps its size
			// from the layout.
			ViewGroup.LayoutParams lp = img_img.getLayoutParams();
			lp.width = width;
			lp.height = height;
			img_img.setLayoutParams(lp);

			lp = layout_add.getLayoutParams();
			lp.width = width;
			lp.height = height;
			layout_add.setLayoutParams(lp);
		}

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}
	}

	public interface OnDeleteListener {
		public void onDeltet(int position);
	}

	public interface OnPhotoAddListener {
		public void onAddClick();
	}
}
