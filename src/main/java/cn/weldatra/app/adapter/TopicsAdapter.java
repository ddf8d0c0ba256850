/*
 * Shows topics as list rows, each with a cover image, a title and a price, sized from the screen.
 * getView reuses rows through a ViewHolder kept in the row's tag. On every bind it resizes the row
 * layout from the display metrics, then fills the title, price and cover, with fallbacks when a
 * value is missing. The list is held by reference and can be swapped with setListTopcis.
 */
package cn.weldatra.app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.model.Topics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专题数据适配器
 */
public class TopicsAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Shared loader singleton. Rows use mOptions, which caches in memory and on disk and decodes
	 * as RGB_565 to reduce memory use.
	 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private List<Topics> mListTopics;

	public TopicsAdapter(List<Topics> mListTopics, Activity mContext) {
		super();
		this.mListTopics = mListTopics;
		this.mContext = mContext;
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * Only replaces the reference and does not notify the list, so callers must call
	 * notifyDataSetChanged for the view to redraw.
	 */
	public void setListTopcis(List<Topics> mListTopics) {
		this.mListTopics = mListTopics;
	}

	@Override
	public int getCount() {
		// Requires a non-null list.
		return mListTopics.size();
	}

	@Override
	public Object getItem(int position) {
		return mListTopics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topics,
					null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		Topics mTopics = mListTopics.get(position);
		// Runs before the null check, so even a row with a null topic is sized.
		setSize(mViewHolder.mLayout);
		if (mTopics != null) {
			// A missing name shows the nodata string instead of leaving the old title on a
			// recycled row.
			if (mTopics.getName() != null) {
				mViewHolder.mTopicsTitle.setText(mTopics.getName());
			} else {
				mViewHolder.mTopicsTitle.setText(mContext.getResources().getString(
						R.string.nodata));
			}

			// A price of -1 marks a missing price and is shown as 0 through the pay_price format.
			if (-1 != mTopics.getPrice()) {
				mViewHolder.mTopicsPrice.setText(mContext.getResources().getString(
						R.string.pay_price, String.valueOf(mTopics.getPrice())));
			} else {
				mViewHolder.mTopicsPrice.setText(mContext.getResources().getString(
						R.string.pay_price, String.valueOf(0)));
			}

			// A null cover falls back to the launcher icon.
			if (mTopics.getCover() != null) {
				mImageLoader.displayImage(mTopics.getCover(), mViewHolder.mTopicsImg,
						mOptions);
			} else {
				mViewHolder.mTopicsImg.setImageResource(R.drawable.ic_launcher);
			}

		}
		return convertView;
	}

	public class ViewHolder {

		private ImageView mTopicsImg;
		private TextView mTopicsTitle;
		private TextView mTopicsPrice;
		private RelativeLayout mLayout;

		public ViewHolder(View view) {
			mTopicsImg = (ImageView) view.findViewById(R.id.item_topics_image);
			mTopicsPrice = (TextView) view.findViewById(R.id.item_topics_price);
			mTopicsTitle = (TextView) view.findViewById(R.id.item_topics_title);
			mLayout = (RelativeLayout) view.findViewById(R.id.item_topics_layout);
		}
	}

	/**
	 * 设置专题尺寸
	 */
	private void setSize(RelativeLayout mLayout) {
		// Division happens before multiplication, on integers. A 1080x1920 screen gives a width of
		// 1080/64*16 = 256 and a height of 1920/142*25 = 325. New AbsListView parameters replace
		// mLayout's parameters on every bind.
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(dm.widthPixels / 64 * 16,
				dm.heightPixels / 142 * 25);
		mLayout.setLayoutParams(params);
	}

}
