/*
 * Backs an image grid by turning each PhotoInfo into a cell whose thumbnail is fetched through the
 * shared Universal Image Loader instance. The constructor fixes the list, the layout variant, the
 * URL scheme and the marked position, and getView reads all of them for every cell it builds or
 * recycles. A ProgressBar in each cell is shown when a load starts, driven by byte progress, and
 * hidden on success or failure. Cells are recycled through a ViewHolder kept in the view's tag, so
 * the image, progress bar and check mark are reset on every bind.
 */
package android.wheel.test.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.weldatra.app.R;
import cn.weldatra.app.model.PhotoInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 图片列表的适配器
 */
public class PhotoWallAdatper extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<PhotoInfo> data = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Picks the thumbnail URL suffix in getView: "1" and "2" each load an image, and any other
	 * value leaves the ImageView as the recycled cell had it.
	 */
	private String type;
	/**
	 * Only "1" selects the gv_image_item_select layout; any other value, null included, uses
	 * gv_image_item.
	 */
	private String selectMode;
	/**
	 * Index of the one cell whose iv_duigou view is shown; a value outside the list range marks no
	 * cell.
	 */
	private int pos;


	/**
	 * The list is kept by reference, so changes the caller makes to it show up after
	 * notifyDataSetChanged without building a new adapter.
	 */
	public PhotoWallAdatper(Context context, ArrayList<PhotoInfo>data, String type, String selectMode, int pos){
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
		this.selectMode = selectMode;
		this.pos = pos;
		//config display options
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageOnLoading(R.drawable.icon_default)
		.showImageForEmptyUri(R.drawable.icon_default)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are just positions, so they are not stable when the list is reordered.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view keeps the layout it was first inflated with, so selectMode must not
        // change during the adapter's life or recycled cells would mix the two layouts.
        if (convertView == null) {
        	if("1".equals(selectMode)){
        		convertView = inflater.inflate(R.layout.gv_image_item_select, parent, false);
        	}else{
        		convertView = inflater.inflate(R.layout.gv_image_item, parent, false);
        	}
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_gv_item);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_gv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, not only on inflation, because a recycled view may still show the
        // mark from its earlier position.
        if(position == pos){
        	convertView.findViewById(R.id.iv_duigou).setVisibility(View.VISIBLE);
        }else{
        	convertView.findViewById(R.id.iv_duigou).setVisibility(View.GONE);
        }

        if("1".equals(type)){
        	final String url = data.get(position).url + "/100/100";
        	final ViewHolder finalHolder = holder;
        	imageLoader.displayImage(url, holder.imageView, options, new SimpleImageLoadingListener() {
				@Override
        		public void onLoadingStarted(String imageUri, View view) {
            		finalHolder.progressBar.setProgress(0);
            		finalHolder.progressBar.setVisibility(View.VISIBLE);
        		}
				@Override
        		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            		finalHolder.progressBar.setVisibility(View.GONE);
       		 	}

				@Override
        		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            		finalHolder.progressBar.setVisibility(View.GONE);
        		}
    		}, new ImageLoadingProgressListener() {
				@Override
        		public void onProgressUpdate(String imageUri, View view, int current, int total) {
            		// Converts bytes to a percentage, e.g. 512 of 2048 bytes gives round(25.0) =
            		// 25.
            		finalHolder.progressBar.setProgress(Math.round(100.0f * current / total));
        		}
    		});
        }else if("2".equals(type)){
        	final String url = data.get(position).url + ".jpg/100/100";
        	final ViewHolder finalHolder = holder;
        	imageLoader.displayImage(url, holder.imageView, options, new SimpleImageLoadingListener() {
				@Override
        		public void onLoadingStarted(String imageUri, View view) {
            		finalHolder.progressBar.setProgress(0);
            		finalHolder.progressBar.setVisibility(View.VISIBLE);
        		}
				@Override
        		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            		finalHolder.progressBar.setVisibility(View.GONE);
       		 	}

				@Override
        		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            		finalHolder.progressBar.setVisibility(View.GONE);
        		}
    		}, new ImageLoadingProgressListener() {
				@Override
        		public void onProgressUpdate(String imageUri, View view, int current, int total) {
            		finalHolder.progressBar.setProgress(Math.round(100.0f * current / total));
        		}
    		});
        }


		return convertView;
	}

   	/**
   	 * Caches the two looked-up child views so findViewById runs only when a cell is first
   	 * inflated.
   	 */
   	static class ViewHolder {
      	ImageView imageView;
      	ProgressBar progressBar;
    }

}
