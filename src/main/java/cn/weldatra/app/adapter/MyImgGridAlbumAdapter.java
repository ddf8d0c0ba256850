/*
 * Backs an album grid whose first cell is an add button and whose other cells show thumbnails of
 * MFile items, each with a progress bar and a delete control. getView picks one of two view types,
 * reuses holders, and passes setView the data index, which is the grid position minus one. setView
 * records each bound holder in hmTv under its data index. This lets showPercent, through
 * handlerPercent on the thread that built the adapter, find the percent label of a given item.
 * Taps go back to the host: the add cell posts to the handler given to the constructor, and delete
 * calls into the activity that is the context.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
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
import cn.weldatra.app.activity.ActivityAlbum;
import cn.weldatra.app.activity.mine.ActivityFuwudanjiaYingxiangShezhi;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyImgGridAlbumAdapter extends BaseAdapter {

    /**
     * Current items, replaced as a whole by setData and read directly by setView on each bind.
     */
    private List<MFile> fileData;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives WHAT_SHOW_POP when the add cell is tapped, so it must be non-null before any add
     * click.
     */
    public Handler mActivityHandler;

    /**
     * View type ids must stay within 0 to getViewTypeCount() minus one, as the adapter view
     * recycler requires.
     */
    private final int type_normal=0;
    private final int type_add=1;

    public MyImgGridAlbumAdapter(Context context, List<MFile> fileData, Handler hanlder) {
        this.fileData = fileData;
        this.context = context;
        inflater = LayoutInflater.from(context);
        mActivityHandler = hanlder;

    }

    /**
     * Swaps in a new list and refreshes the grid; hmTv keeps its old holders until they are bound
     * again.
     */
    public void setData(List<MFile> fileData){
        this.fileData=fileData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the add button, so an empty list still gives a count of 1, the add
        // cell alone.
        return fileData.size()+1;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView always has the same view type as this position, so its tag holds
        // a holder of the matching kind.
        int type=getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case type_normal:
                    convertView = inflater.inflate(R.layout.gv_image_item, parent, false);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.iv_gv_item);
                    holder.imageplay = (ImageView) convertView.findViewById(R.id.iv_play);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_gv_item);
                    holder.tvPercent = (TextView) convertView.findViewById(R.id.tv_percent);
                    holder.layout_del=convertView.findViewById(R.id.layout_del);
                    convertView.setTag(holder);
                    break;
                case type_add:
                    convertView = inflater.inflate(R.layout.item_album_add, parent, false);
                    holder.ll_add = convertView.findViewById(R.id.ll_add);
                    convertView.setTag(holder);
                    break;

            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first grid cell is the "add" button, so data positions are shifted by one
        setView(position-1,holder,type== type_normal);
        return convertView;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the add cell; with three items, positions 1 to 3 map to data indexes
        // 0 to 2.
        if (position==0){
            return type_add;
        }else {
            return type_normal;
        }
    }




    /**
     * Binds one cell. For the add cell the index is -1 and only the click is wired; for an image
     * cell the index points into fileData.
     */
    private void setView(final int position, final ViewHolder holder,boolean isNormal){
        if (!isNormal){
            holder.ll_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add cell only sends WHAT_SHOW_POP to the activity's handler. The adapter
                    // does nothing else on the click.
                    mActivityHandler.sendEmptyMessage(ActivityAlbum.WHAT_SHOW_POP);
                }
            });
        }else {
            // Keeps the holder bound to this data index only, so showPercent finds its label and a
            // recycled holder gets no progress for the index it showed before.
            hmTv.values().removeAll(Collections.singleton(holder));
            hmTv.put(position,holder);
            String url = fileData.get(position).getUrl();
            // An empty URL shows the percent label, which handlerPercent then fills in; any other
            // URL hides it.
            if (url.length() == 0) {
                holder.tvPercent.setVisibility(View.VISIBLE);
            } else {
                holder.tvPercent.setVisibility(View.GONE);
            }
            // Video items get the play icon and a thumbnail URL ending in jpg, so .../video/a.mp4
            // becomes .../video/a.mp4.jpg while .../video/a.jpg stays as is. The substring cannot
            // go out of range, since a URL containing /video/ has at least seven characters.
            if (url.indexOf("/video/") >= 0) {
                holder.imageplay.setVisibility(View.VISIBLE);
                if (!"jpg".equals(url.substring(url.length() - 3, url.length()))) {
                    url = url + ".jpg";
                }
            } else {
                holder.imageplay.setVisibility(View.GONE);
            }
            // Final copy of the possibly extended URL, so the failure callback can read it.
            final String loadUrl=url;
            // Asks for a 60 dp square by appending the pixel width and height as two path
            // segments, for example url/180/180 when 60 dp is 180 px. The listeners keep the
            // delete control hidden and disabled until the image has loaded.
            imageLoader.displayImage(url+ "/" + SizeUtils.dpToPx(60) + "/" + SizeUtils.dpToPx(60), holder.imageView, options,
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
                            // With an empty URL the progress bar stays visible after the failure
                            // instead of being hidden.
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
                    },  new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current,
                                             int total) {
                    // Turns bytes read into a whole percent; 512 of 2048 gives 25.
                    holder.progressBar.setProgress(Math.round(100.0f * current / total));
                }
            } );
            holder.layout_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete action depends on the host. ActivityAlbum deletes at the data
                    // index, ActivityFuwudanjiaYingxiangShezhi asks first through a dialog, and
                    // any other context ignores the tap.
                    if (context instanceof ActivityAlbum){
                        ((ActivityAlbum) context).delImage(position);
                    } else if (context instanceof ActivityFuwudanjiaYingxiangShezhi){
                        ((ActivityFuwudanjiaYingxiangShezhi) context).showDelDialog(position);
                    }

                }
            });

        }
    }



    /**
     * Child views of one cell: an add cell fills only ll_add, and an image cell fills the rest.
     */
    static class ViewHolder {
        ImageView imageView;
        ImageView imageplay;
        ProgressBar progressBar;
        TextView tvPercent;
        View layout_del,ll_add;
    }


    /**
     * Maps a data index to the holder bound last for it; handlerPercent reads it on each progress
     * message.
     */
    private Map<Integer, ViewHolder> hmTv = new HashMap<Integer, ViewHolder>();
    /**
     * Queues the value on handlerPercent, so the label changes on the thread that created the
     * adapter, whichever thread calls this.
     */
    public void showPercent(int percent) {
        handlerPercent.sendEmptyMessage(percent);
    }

    // msg.what encodes position * 1000 + percent; a percent of -1 hides the label
    private Handler handlerPercent = new Handler() {
        public void handleMessage(Message msg) {
            // Integer division splits the code, so 2045 gives position 2 and percent 45. Since
            // Java truncates toward zero, -1 gives position 0 and percent -1.
            int position = msg.what / 1000;
            ViewHolder holder = hmTv.get(position);
            if (null != holder) {
                TextView tvPercent = holder.tvPercent;
                if (null != tvPercent) {
                    int percent = msg.what % 1000;
                    if (-1 == percent) {
                        tvPercent.setVisibility(View.GONE);
                    } else {
                        tvPercent.setVisibility(View.VISIBLE);
                        tvPercent.setText(percent + "%");
                        // Progress for item 0 also refreshes the whole grid, at most once every
                        // 800 ms. currentTime starts at 0, so the first such update always
                        // refreshes.
                        if (position ==0) {
                            long nowTime = System.currentTimeMillis();
                            if (nowTime - currentTime > 800) {
                                currentTime = nowTime;
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }

        ;

        private int percent;
        private long currentTime;
        public TextView tvPercent;

    };


    /**
     * Shared by all instances. Images are cached on disk only, decoded as RGB_565 at the exact
     * target size and faded in over 300 ms. resetViewBeforeLoading clears a recycled ImageView
     * before its new image arrives.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

    /**
     * Singleton loader; it must be set up with ImageLoader.init before the first displayImage
     * call.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
}
