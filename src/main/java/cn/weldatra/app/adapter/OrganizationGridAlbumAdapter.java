/*
 * Backs an organization album grid with an add cell at position 0 and thumbnail cells for MFile
 * items after it. getView inflates a new view on every call and passes setView the data index, the
 * grid position minus one, so -1 marks the add cell. Each bound image holder is recorded in hmTv
 * for progress messages, which handlerPercent handles on the thread that built the adapter. A
 * delete tap sends a delete request to the server and, on success, tells the hosting
 * ActivityOrganizationAlbum to remove the item at that index.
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
import cn.weldatra.app.activity.ActivityOrganizationAlbum;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationGridAlbumAdapter extends BaseAdapter {

    private List<MFile> fileData;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Receives WHAT_SHOW_POP when the add cell is tapped.
     */
    private Handler mActivityHandler;

    public OrganizationGridAlbumAdapter(Context context, List<MFile> fileData, Handler hanlder) {
        this.fileData = fileData;
        this.context = context;
        inflater = LayoutInflater.from(context);
        mActivityHandler = hanlder;

    }

    /**
     * Replaces the list and refreshes; every cell is rebuilt from the new list on the next
     * getView.
     */
    public void setData(List<MFile> fileData){
        this.fileData=fileData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the add button, so an empty list still shows the add cell.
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
        ViewHolder holder = null;
        // Views are never recycled: the add item and the image items share a single view type
        holder = new ViewHolder();
        // Position 0 gets the add layout with only ll_add filled; every other position gets the
        // image layout.
        if (position == 0) {
            convertView = inflater.inflate(R.layout.item_album_add, parent,
                false);
            holder.ll_add = convertView.findViewById(R.id.ll_add);
            convertView.setTag(holder);
        }else{
            convertView = inflater.inflate(R.layout.gv_image_item, parent,
                    false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_gv_item);
            holder.imageplay = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_gv_item);
            holder.tvPercent = null;
            holder.tvPercent = (TextView) convertView.findViewById(R.id.tv_percent);
            holder.layout_del=convertView.findViewById(R.id.layout_del);
            convertView.setTag(holder);
        }
        // Shifts to a data index, so grid position 3 binds fileData item 2.
        setView(position-1,holder);
        return convertView;

    }

    /**
     * Binds one cell. An index of -1 only wires the add click; any other value indexes fileData
     * and loads the thumbnail.
     */
    private void setView(final int position, final ViewHolder holder){
        if (position==-1){
            holder.ll_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add cell only sends WHAT_SHOW_POP to the activity's handler.
                    mActivityHandler.sendEmptyMessage(ActivityOrganizationAlbum.WHAT_SHOW_POP);
                }
            });
        }else{
            // Drops any older mapping of this holder before recording it under the new index, so
            // each holder is found under one index only.
            hmTv.values().removeAll(Collections.singleton(holder));
            hmTv.put(position,holder);
            String url = fileData.get(position).getUrl();
            // An empty URL shows the percent label; any other URL hides it.
            if (url.length() == 0) {
                holder.tvPercent.setVisibility(View.VISIBLE);
            } else {
                holder.tvPercent.setVisibility(View.GONE);
            }
            // Video items show the play icon and load a thumbnail whose URL ends in jpg, adding
            // .jpg when the last three characters are not jpg.
            if (url.indexOf("/video/") >= 0) {
                holder.imageplay.setVisibility(View.VISIBLE);
                if (!"jpg".equals(url.substring(url.length() - 3, url.length()))) {
                    url = url + ".jpg";
                }
            } else {
                holder.imageplay.setVisibility(View.GONE);
            }
            final String loadUrl=url;
            // Appends the 60 dp size in pixels twice as path segments. The delete control stays
            // hidden and disabled until loading completes.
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
                            // An empty URL leaves the progress bar visible after the failure.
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
                    // Whole percent of bytes read; 300 of 1200 gives 25.
                    holder.progressBar.setProgress(Math.round(100.0f * current / total));
                }
            } );
            holder.layout_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Deleting the first item also calls genxinalbum on the activity before the
                // request goes out. The context must be an ActivityOrganizationAlbum, or the cast
                // throws.
                if (position==0){
                    ((ActivityOrganizationAlbum) context).genxinalbum();
                }
                // The photo id is read at tap time from the list as it is then, using the index
                // captured when the cell was bound.
                ApiRequest request = new ApiRequest("/organizations/photos/delete");
                request.addParam("photo_id",fileData.get(position).getId());
                // Only a successful response removes the item locally; timeout and failure just
                // write to the log.
                request.post(new ApiRequestDelegate() {
                    @Override
                    public void timeout(ApiRequest request) {
                        Log.e("timeout", "please connect to networking");
                    }
                    @Override
                    public void success(ApiRequest request,ApiResponse response){
                        ((ActivityOrganizationAlbum) context).delImage(position);
                    }
                    @Override
                    public void failure(ApiRequest request,ApiResponse response){
                        Log.e("failure", "code:" + response.getCode() + "message:" + response.getMessage());
                    }
                });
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
     * Maps a data index to its holder; setView fills it and handlerPercent reads it.
     */
    private Map<Integer, ViewHolder> hmTv = new HashMap<Integer, ViewHolder>();
    /**
     * Queues the encoded value so the label is updated on the handler's thread, whichever thread
     * calls this.
     */
    public void showPercent(int percent) {
        handlerPercent.sendEmptyMessage(percent);
    }

    // msg.what encodes position * 1000 + percent; a percent of -1 hides the label
    private Handler handlerPercent = new Handler() {
        public void handleMessage(Message msg) {
                System.out.println("handlePercent:" + msg.what);
                // Integer division splits the code, so 3070 gives position 3 and percent 70.
                int position = msg.what / 1000;
                ViewHolder holder = hmTv.get(position);
                if (null != holder) {
                    TextView tvPercent = holder.tvPercent;
                    if (null != tvPercent) {
                        // The label of the item at index 0 is always hidden, whatever the percent.
                        if (position==0){
                            tvPercent.setVisibility(View.GONE);
                        }else{
                            int percent = msg.what % 1000;
                            if (-1 == percent) {
                                tvPercent.setVisibility(View.GONE);
                            } else {
                                tvPercent.setVisibility(View.VISIBLE);
                                tvPercent.setText(percent + "%");
                            }
                        }
                    }
                }
        }
    };
    /**
     * Disk-only caching, RGB_565 decoding at the exact target size and a 300 ms fade, shared by
     * all instances; a reused ImageView is cleared before loading.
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
