/*
 * Shows a store's services as a list with one extra, hidden row after the last entry. The first
 * row has no ring label and no top margin. Later rows show the ring label, and their cover is
 * pushed down by 40dp. Row views are reused through a ViewHolder in the view's tag. Because of
 * that reuse, setView sets visibility and margins again on every call. Cover images are requested
 * at screen width with a 16:9 height.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.model.ServiceDetail;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AdapterStoreService extends BaseAdapter {
	private Context context;
	private List<ServiceDetail> data;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int width;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public AdapterStoreService(Context context, List<ServiceDetail> data) {
		this.context = context;
		this.data = data;
		// context must be a BaseActivity, because the screen width is read from it.
		BaseActivity activity = (BaseActivity) context;
		width = activity.getScreenWidth();
	}

	// One extra row at the end is kept as a hidden placeholder
	@Override
	public int getCount() {
		// A null list gives 0 rows, with no placeholder. An empty list gives 1 row, and that row
		// is the hidden placeholder.
		return data == null ? 0 : data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The last position has no data behind it, so it returns null. Every other position maps
		// straight into the list.
		return position == getCount() - 1 ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_service, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
			// Auto-sizing runs only when a view is first inflated, so a reused view is not scaled
			// a second time.
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Stores the position in the holder's own tag field, not in the View's tag, which holds
		// the holder itself.
		holder.setTag(position);
		setView(position, holder);

		return convertView;
	}

	private void setView(int position, ViewHolder holder) {
		// Rows are reused, so each branch sets root's visibility: the placeholder hides it, and
		// the data rows make it visible again.
		if (position == getCount() - 1) {
			holder.root.setVisibility(View.GONE);
		} else if (position == 0) {
			holder.tv_ring.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.iv_cover
					.getLayoutParams();
			// Clears any top margin a reused view kept from a later row, so the first cover sits
			// flush at the top.
			lp.setMargins(0, 0, 0, 0);
			holder.iv_cover.setLayoutParams(lp);

			holder.root.setVisibility(View.VISIBLE);
			ServiceDetail temp = (ServiceDetail) getItem(position);
			holder.tv_price.setText(String.format("¥%1$s", temp.getPrice()));
			FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) holder.tv_service_name
					.getLayoutParams();
			lp2.setMargins(0, 0, 0, 0);
			holder.tv_service_name.setLayoutParams(lp2);

			holder.tv_description.setText(temp.getDescription());
			holder.tv_service_name.setText(temp.getName());

			// The URL asks for the screen width and a 16:9 height. For example, a width of 1080
			// gives 1080 * 9 / 16 = 607, because integer division drops the .5.
			imageLoader.displayImage(
					temp.getCover() + "/" + width + "/" + width * 9 / 16, holder.iv_cover,
					options);
		} else {
			holder.root.setVisibility(View.VISIBLE);
			ServiceDetail temp = (ServiceDetail) getItem(position);
			holder.tv_price.setText(String.format("¥%1$s", temp.getPrice()));
			holder.tv_description.setText(temp.getDescription());
			holder.tv_service_name.setText(temp.getName());
			holder.tv_ring.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.iv_cover
					.getLayoutParams();
			// Later rows push the cover down 40dp, which makes room for the ring label shown just
			// above.
			lp.setMargins(0, SizeUtils.dpToPx(40), 0, 0);
			holder.iv_cover.setLayoutParams(lp);
			imageLoader.displayImage(
					temp.getCover() + "/" + width + "/" + width * 9 / 16, holder.iv_cover,
					options);
		}
	}

	class ViewHolder {
		@InjectView(R.id.iv_cover)
		ImageView iv_cover;
		@InjectView(R.id.tv_price)
		TextView tv_price;
		@InjectView(R.id.tv_description)
		TextView tv_description;
		@InjectView(R.id.tv_service_name)
		TextView tv_service_name;
		@InjectView(R.id.root)
		LinearLayout root;
		@InjectView(R.id.tv_ring)
		TextView tv_ring;

		/**
		 * Plain holder field set to the row position in getView. It is separate from View.setTag.
		 */
		private Object tag;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}
	}

}
