/*
 * Backs a photo grid for editing a shop album. The first cell is an add button and every later
 * cell shows one entry of fileData, so grid position p maps to list index p - 1. Image cells load
 * a 60dp thumbnail, show load progress, and reveal a delete control only after the thumbnail
 * arrives; deleting posts '/photos/delete' and, on success, asks the owning ActivityShopEdit to
 * drop the image. Cells are registered by list index in hmTv so that upload percentages sent
 * through showPercent can later be drawn on the right cell.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityShopEdit;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterImgShopEdit extends BaseAdapter {

	static class ViewHolder {
		View			   ll_add;
		ImageView		   imageView;
		ProgressBar		   progressBar;
		ImageView		   imageplay;
		View			   layout_del;
		public TextView	   tvPercent;
	}
	
	private LayoutInflater			  inflater;
	private List<MFile>				  fileData;
	private Context					  context;
	private ImageLoader				  imageLoader	= ImageLoader.getInstance();
	/**
	 * Thumbnails are cached on disk but not in memory, decoded as RGB_565 and faded in over 300
	 * ms.
	 */
	private static DisplayImageOptions	   options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheInMemory(false)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();
	/**
	 * Maps a list index to the holder last bound for it; an entry is overwritten on each rebind
	 * and is never removed.
	 */
	private Map<Integer, ViewHolder>	  hmTv = new HashMap<Integer, ViewHolder>();
	
	public AdapterImgShopEdit(Context context, List<MFile> fileData, Handler hanlder) {
		this.fileData = fileData;
		this.context = context;
		inflater = LayoutInflater.from(context);
		mActivityHandler = hanlder;
	}
	
	public void setData(List<MFile> fileData) {
		this.fileData = fileData;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// One extra cell holds the add button at grid position 0.
		return fileData.size() + 1;
	}
	
	@Override
	public Object getItem(int position) {
		return fileData.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("NewApi") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// The add cell and the image cells use different layouts, so every row is inflated anew
		holder = new ViewHolder();		
		if (position == 0) {
			convertView = inflater.inflate(R.layout.item_album_add, parent, false);
			holder.ll_add = convertView.findViewById(R.id.ll_add);
			convertView.setTag(holder);			
	    } else {
			convertView = inflater.inflate(R.layout.gv_image_item,parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_gv_item);
			holder.imageplay =(ImageView)  convertView.findViewById(R.id.iv_play);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_gv_item);
			//先置为空
			holder.tvPercent = null;
			holder.tvPercent =(TextView) convertView.findViewById(R.id.tv_percent);

			holder.layout_del = convertView.findViewById(R.id.layout_del);
			convertView.setTag(holder);			     
	    }		

		// Shifts the grid position to a list index, so the add cell binds as -1 and grid position
		// 3 binds fileData index 2.
		setView(position - 1, holder);
		return convertView;
	}

	private void setView(final int position, final ViewHolder holder) {
		if(position==-1){	
			holder.ll_add.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {					
					// Ask the activity to open the album picker
					mActivityHandler.sendEmptyMessage(ActivityShopEdit.WHAT_SHOW_POP);
				}
			});
		}else{
			hmTv.put(position,holder);
			String url = fileData.get(position).getUrl();
			
			// An entry with an empty url shows the percent label, which showPercent fills in;
			// every other entry hides it.
			if (url.length()==0){
				holder.tvPercent.setVisibility(View.VISIBLE);
			}else{
				holder.tvPercent.setVisibility(View.GONE);		
			}
			// Video entries show the play overlay, and their url is given a '.jpg' suffix unless
			// its last three characters are already 'jpg'.
			if (url.indexOf("/video/")>=0){
				 holder.imageplay.setVisibility(View.VISIBLE);
				 if (!("jpg".equals(url.substring(url.length() - 3, url.length())))){
					 url = url + ".jpg";
				 }
				 					 								
			} else {
				holder.imageplay.setVisibility(View.GONE);
			}
			
            final String urll= url;
			// The loader is asked for url/width/height, with both sides set to 60dp converted to
			// pixels; urll keeps the url without this suffix for the failure check below.
			imageLoader.displayImage(url+"/"+SizeUtils.dpToPx(60)+"/"+SizeUtils.dpToPx(60),holder.imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// While loading, delete is hidden and disabled, so it can only be used
							// on a cell whose thumbnail has loaded.
							holder.progressBar.setProgress(0);
							holder.progressBar.setVisibility(View.VISIBLE);
							holder.layout_del.setVisibility(View.GONE);
							holder.layout_del.setEnabled(false);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							holder.progressBar.setVisibility(View.GONE);
							// When the entry has no url at all, the bar stays visible after the
							// failure instead of being hidden.
							if(TextUtils.isEmpty(urll)) {
								holder.progressBar.setVisibility(View.VISIBLE);
							}
								holder.layout_del.setVisibility(View.GONE);
								holder.layout_del.setEnabled(false);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap loadedImage) {
							holder.progressBar.setVisibility(View.GONE);
							holder.layout_del.setVisibility(View.VISIBLE);
							holder.layout_del.setEnabled(true);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current,
													 int total) {
							// Scales the loaded amount to 0 to 100; for example 3 of 12 gives
							// round(25.0) = 25.
							holder.progressBar.setProgress(Math.round(100.0f * current / total));
						}
					});		
			holder.layout_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting the image at list index 0 also has the activity refresh its album
					// through genxinalbum before the delete request is sent.
					if (position ==0 ) {
						 ((ActivityShopEdit)context).genxinalbum();	
					 }
					ApiRequest request = new ApiRequest("/photos/delete");
					request.addParam("photo_id", fileData.get(position).getId());
					request.post(new ApiRequestDelegate() {
						
						//无网络时调用
						@Override
						public void timeout(ApiRequest request) {						  
							Log.e("timeout","please connect to networking");
						}
						
						//成功调用
						@Override
						public void success(ApiRequest request, ApiResponse response) {				
							
							((ActivityShopEdit)context).delImage(position);
							
						}
						
						//失败时调用
						@Override
						public void failure(ApiRequest request, ApiResponse response) {				
							Log.e("failure","code:"+response.getCode()+"message:"+response.getMessage());
						}

					});				
				}
			});
		}
	}
	
	private Handler mActivityHandler;
	/**
	 * The value must carry both a list index and a percent, packed as index * 1000 + percent,
	 * because handlerPercent splits it that way; 3045 means index 3 at 45 percent.
	 */
	public void showPercent( int percent ){
		handlerPercent.sendEmptyMessage(percent);
	}
	
	private Handler handlerPercent = new Handler() {
		
		public TextView tvPercent;
		private int percent;
		@Override
		public void handleMessage(Message msg) {	

			System.out.println("handlePercent:"+msg.what);
			int pos  = (msg.what/1000);
			ViewHolder holder = hmTv.get(pos);
			// Messages for an index that has not been bound yet, or for a cell without a percent
			// label, are dropped.
			if (holder==null) return; 
			tvPercent = holder.tvPercent;
			if (tvPercent==null)
				return;
			// Index 0 always hides its label, whatever percent was sent.
			if (pos==0){
				 tvPercent.setVisibility(View.GONE);
			} else {
				// Any other index shows the remainder as a percent, except that a remainder of -1
				// hides the label.
				percent = (msg.what % 1000);
				if (percent==-1){
					tvPercent.setVisibility(View.GONE);
				} else {
					tvPercent.setVisibility(View.VISIBLE);
					tvPercent.setText(percent +"%");					
				}								
			}
		}
	};
}
