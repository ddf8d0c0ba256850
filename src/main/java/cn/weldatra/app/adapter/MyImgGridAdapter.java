/*
 * Shows a grid of image and video thumbnails, where each cell carries a progress bar, a percent
 * label, a play marker and a delete control. getView caches a ViewHolder per cell. setView records
 * in hmTv which holder currently shows each position, loads the thumbnail with progress callbacks,
 * and wires deletion back to the hosting ActivityFuwujianjie. showPercent passes an encoded
 * position and percent through a Handler, which looks the position up in hmTv and updates that
 * cell's label, so only positions currently bound get updates.
 */
package cn.weldatra.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.ActivityFuwujianjie;
import cn.weldatra.app.util.LogUtils;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片网格适配器，可删除图片
 */
public class MyImgGridAdapter extends BaseAdapter {

    /**
     * These options are static, so all instances share them: memory cache off, disk cache on, the
     * view is cleared before each load so a recycled cell does not show its old image, and each
     * image fades in over 300 ms.
     */
    private static DisplayImageOptions options=new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true).cacheInMemory(false)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300)).build();
    private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<String> imgurls;
	private Context context;
	private LayoutInflater inflater;
    /**
     * Maps each position to the holder now showing it, and entries are replaced as cells are
     * recycled.
     */
    private Map<Integer,ViewHolder> hmTv=new HashMap<Integer, ViewHolder>();
	public MyImgGridAdapter(Context context, ArrayList<String> imgurls){
		this.imgurls = imgurls;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return imgurls.size();
	}

	public Object getItem(int position) {
		return imgurls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
            view=inflater.inflate(R.layout.gv_image_item, parent, false);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_gv_item);
            holder.imageplay = (ImageView) view.findViewById(R.id.iv_play);
            holder.progressBar = (ProgressBar) view
					.findViewById(R.id.pb_gv_item);
			holder.tvPercent=null;
			holder.tvPercent=(TextView) view.findViewById(R.id.tv_percent);
			holder.layout_del=view.findViewById(R.id.layout_del);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		setView(position, holder);
		return view;
	}

	private void setView(final int position, final ViewHolder holder) {
		// Removes every entry whose value is this holder before adding the new one, so a recycled
		// holder is found only under its new position. A holder moving from position 2 to 9 loses
		// key 2, and later percent messages for 2 are dropped.
		hmTv.values().removeAll(Collections.singleton(holder));
		hmTv.put(position, holder);
		String urll = imgurls.get(position);
		// An empty URL shows the percent label, and any other URL hides it.
		if (urll.length()==0) {
			holder.tvPercent.setVisibility(View.VISIBLE);
		}else{
			holder.tvPercent.setVisibility(View.GONE);
		}
		// For a URL containing "/video/" the play marker shows and ".jpg" is appended unless the
		// URL already ends in jpg, e.g. ".../video/a.mp4" loads ".../video/a.mp4.jpg". Such a URL
		// has at least seven characters, so the three-character substring stays in range.
		if (urll.indexOf("/video/") >= 0) {
			holder.imageplay.setVisibility(View.VISIBLE);
			String basePath = urll;
			String suffix = basePath.substring(basePath.length()-3, basePath.length());
			if (!"jpg".equals(suffix)) {
				basePath = basePath + ".jpg";
			}
			urll = basePath;
		} else {
			holder.imageplay.setVisibility(View.GONE);
		}
		final String loadUrl = urll;
		int size = SizeUtils.dpToPx(60);
		imageLoader.displayImage(urll + "/" + size + "/" + size, holder.imageView, options,
				      new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					holder.progressBar.setProgress(0);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.layout_del.setVisibility(View.GONE);
					holder.layout_del.setEnabled(false);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					holder.progressBar.setVisibility(View.GONE);
					// For an empty URL the progress bar is shown again after the failure, and the
					// delete control stays hidden.
					if (TextUtils.isEmpty(loadUrl)) {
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
				public void onProgressUpdate(String imageUri, View view,
						int current, int total) {
					// Scales the loaded amount to a 0 to 100 bar, e.g. 50 of 200 gives 25.
					holder.progressBar.setProgress(Math.round(100.0f * current
							/ total));
				}
			});
		// The context must be an ActivityFuwujianjie or the cast throws. Position 0 calls
		// genxinalbum first, and then every position calls delImage with its index.
		holder.layout_del.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if (position == 0) {
					((ActivityFuwujianjie)context).genxinalbum();
				}
				((ActivityFuwujianjie)context).delImage(position);
			}
		});
	}


    /** 显示百分比 */
    public void showPercent(int percent) {
        // The value is decoded as position * 1000 + percent. The handler runs on the Looper of the
        // thread that built the adapter, so this may be called from any thread.
        handlerPercent.sendEmptyMessage(percent);
    }

    /** 显示进度百分比，msg.what = 位置 * 1000 + 百分比 */
    private Handler handlerPercent = new Handler() {
        public TextView tvPercent;
        private int percent;

        @Override
        public void handleMessage(Message msg) {
            // For example 3045 gives position 3 and 45%, while -1 gives position 0 and percent -1,
            // which hides that cell's label.
            int id = msg.what/1000;
            ViewHolder holder=hmTv.get(id);
            if (holder==null) {
                return;
            }
            tvPercent=holder.tvPercent;
            if (tvPercent == null)
                return;
            
            LogUtils.d("handlePercent:" + msg.what);
            percent = msg.what%1000;
            if (percent == -1) {
                tvPercent.setVisibility(View.GONE);
            } else {
                tvPercent.setVisibility(View.VISIBLE);
                tvPercent.setText(percent + "%");
            }
        }
    };
	static class ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;
		View layout_del;
		ImageView imageplay;
		TextView tvPercent;
	}
}
