/*
 * Binds ItemQianbao2 entries to item_faxian rows, taking everything it shows from the CouponItem
 * each entry returns from getCoupontItem. The inflater is created once from the context, and the
 * view lookups happen only when a row is first inflated. setView refills every field on each bind.
 * Cover images go through the Universal Image Loader singleton with memory and disk caching.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.CouponItem;
import cn.weldatra.app.model.user.ItemQianbao2;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 发现 feed list: each entry's cover and subject with its like, comment and share counts. The
 * screen opens the entry on a tap.
 */
public class FaxianAdapter extends BaseAdapter {

	/**
	 * This is the shared ImageLoader singleton; the app must configure it before the first
	 * displayImage call.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Images are decoded as RGB_565 to use two bytes per pixel. The default icon shows while
	 * loading, on failure, and for an empty cover url.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_default)
			.showImageOnFail(R.drawable.icon_default).showImageOnLoading(R.drawable.icon_default).build();

	/**
	 * The inflater is created once in the constructor and reused for every new row.
	 */
	private LayoutInflater infater;
	private ArrayList<ItemQianbao2> mDataList;
	private Context context;
	private String dataType;

	public FaxianAdapter(Context context, ArrayList<ItemQianbao2> mDataList, String dataType) {
		this.infater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
		this.dataType = dataType;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the top-level layout attributes in item_faxian are not turned into
			// layout parameters, and the list gives the row its own.
			convertView = infater.inflate(R.layout.item_faxian, null);
			holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
			holder.tv_count_likes = (TextView) convertView.findViewById(R.id.tv_count_likes);
			holder.tv_count_comments = (TextView) convertView.findViewById(R.id.tv_count_comments);
			holder.tv_count_shares = (TextView) convertView.findViewById(R.id.tv_count_shares);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}

	private void setView(int position, ViewHolder holder) {
		// Each entry must return a non-null CouponItem, since every field shown is read from it.
		CouponItem item = mDataList.get(position).getCoupontItem();
		imageLoader.displayImage(item.getCover(), holder.img_cover, options);
		holder.tv_subject.setText(item.getSubject());
		// The counts become text by string concatenation, so a count of 12 shows as "12". A bare
		// int passed to setText would be read as a string resource id instead.
		holder.tv_count_likes.setText("" + item.getCount_likes());
		holder.tv_count_comments.setText("" + item.getCount_comments());
		holder.tv_count_shares.setText("" + item.getCount_shares());
	}

	class ViewHolder {
		ImageView img_cover;
		TextView tv_subject, tv_count_likes, tv_count_comments, tv_count_shares;
	}
}
