package com.MiroNix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * The photo editor's filter bar: for each effect a small preview of the photo with the effect
 * applied, and its name under it. The effect at the selected position is marked.
 */
public class FilterAdapter extends BaseAdapter {
	private static final int PREVIEW_DP = 64;
	private static final int COLOR_SELECTED = 0xff51d1cc;

	private Context context;
	private List<FilterEffect> filters;
	private Bitmap previewSource;
	private Bitmap[] previews;
	private int previewSize;
	/** Index of the effect applied to the photo. */
	private int selectFilter = 0;
	/** Index of the effect marked in the bar. */
	private int selectedPosition = 0;

	/**
	 * @param background the photo, shrunk here to preview size
	 */
	public FilterAdapter(Context context, List<FilterEffect> filters, Bitmap background) {
		this.context = context;
		this.filters = filters;
		this.previews = new Bitmap[filters.size()];
		this.previewSize = (int) (PREVIEW_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		if (background != null && background.getWidth() > 0 && background.getHeight() > 0) {
			int height = Math.max(1, previewSize * background.getHeight() / background.getWidth());
			previewSource = Bitmap.createScaledBitmap(background, previewSize, height, true);
			if (previewSource == background) {
				// the photo itself may be recycled by the editor; keep a copy
				previewSource = background.copy(Bitmap.Config.ARGB_8888, false);
			}
		}
	}

	public int getSelectFilter() {
		return selectFilter;
	}

	public void setSelectFilter(int selectFilter) {
		this.selectFilter = selectFilter;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int position) {
		return filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The photo with the effect at position, made once. */
	private Bitmap getPreview(int position) {
		if (previews[position] == null && previewSource != null) {
			GPUImage gpuImage = new GPUImage(context);
			gpuImage.setFilter(GPUImageFilterTools.createFilterForType(context, filters.get(position).getType()));
			previews[position] = gpuImage.getBitmapWithFilterApplied(previewSource);
		}
		return previews[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			int padding = previewSize / 10;
			layout.setPadding(padding, padding, padding, padding);

			holder = new ViewHolder();
			holder.preview = new ImageView(context);
			holder.preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.preview.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
			layout.addView(holder.preview, new LinearLayout.LayoutParams(previewSize, previewSize));

			holder.title = new TextView(context);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			holder.title.setGravity(Gravity.CENTER);
			layout.addView(holder.title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			convertView = layout;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.preview.setImageBitmap(getPreview(position));
		holder.title.setText(filters.get(position).getTitle());
		boolean selected = position == selectedPosition;
		// the marked effect gets a frame round its preview and a coloured name
		holder.preview.setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
		holder.title.setTextColor(selected ? COLOR_SELECTED : Color.WHITE);
		return convertView;
	}

	static class ViewHolder {
		ImageView preview;
		TextView title;
	}
}
