/*
 * Shows a flat list of MFile entries as rows of three square thumbnails and routes taps to the
 * hosting screen. The constructor prepares the shared image-loading options, a default bitmap and
 * a column width taken from the screen size. getCount folds the list into groups of three, and
 * getView recycles a row and hands it to setView, which maps row n to list indexes 3n to 3n+2.
 * Each thumbnail loads asynchronously behind a progress bar, and a tap goes through setClick,
 * which opens a video or photo viewer on the context; that context must be an
 * ActivityServiceDetail.
 */
package cn.weldatra.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.util.SizeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AdapterStyle extends BaseAdapter {

    private List<MFile> data;

    private Context context;

    /**
     * Static, so every AdapterStyle instance shares one default bitmap, and each constructor call
     * replaces it with a freshly decoded copy.
     */
    private static Bitmap defaultBitmap;

    /**
     * Pixel height given to each thumbnail, computed once in the constructor.
     */
    private int width;

    private DisplayImageOptions options;// 加载丰富个性化选项

    private ImageLoader imageLoader;

    @SuppressLint("NewApi")
    public AdapterStyle(Context context, List<MFile> data) {
        super();
        // Thumbnails are cached both in memory and on disk, honour EXIF orientation and decode as
        // RGB_565, which uses two bytes per pixel instead of four.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.context = context;
        this.data = data;
        // The raw stream is closed in finally even when decoding throws; a failed close is only
        // logged.
        InputStream defaultStream = context.getResources().openRawResource(R.drawable.icon_default);
        try {
            defaultBitmap = BitmapFactory.decodeStream(defaultStream);
        } finally {
            try {
                defaultStream.close();
            } catch (IOException e) {
                Log.e("AdapterStyle", "close failed", e);
            }
        }
        // The context is cast to Activity to read the display size, so constructing this adapter
        // with any other Context throws ClassCastException.
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getSize(point);
        // Subtracts 44dp of margins and splits the rest into three columns; for instance, a 1080
        // px wide screen with dpToPx(44) returning 132 gives (1080 - 132) / 3 = 316 px.
        width = (point.x - SizeUtils.dpToPx(44)) / 3;

    }

    @Override
    public int getCount() {

        // Rounds the list size up to whole rows of three: 7 entries give 7 / 3 + 1 = 3 rows, 6
        // entries give exactly 2, and a null list gives 0.
        return data == null ? 0 : data.size() % 3 == 0 ? data.size() / 3
                : data.size() / 3 + 1;
    }

    @Override
    public Object getItem(int position) {

        // Returns only the first entry of the row; the second and third are reached through
        // setView, not through this method.
        return data.get(position * 3);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and bound once; recycled rows reuse the holder kept in the view's
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_style, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setView(position, holder);
        return convertView;
    }

    private void setView(final int position, final ViewHolder holder) {

        // A list holding a single entry with a null or empty URL hides the whole row instead of
        // showing three empty slots.
        if (data.size() == 1 && TextUtils.isEmpty(data.get(0).getUrl())) {
            holder.layout_root.setVisibility(View.GONE);
        } else {
            holder.layout_root.setVisibility(View.VISIBLE);
            // Row n covers list indexes 3n, 3n + 1 and 3n + 2; with 7 entries, row 2 maps to 6, 7
            // and 8, so only its first slot has data.
            int position_1 = position * 3;
            int position_2 = position * 3 + 1;
            int position_3 = position * 3 + 2;
            final MFile temp_1;
            if (position_1 >= data.size()) {
                // An index past the end gets a new MFile, and the slot becomes invisible below
                // when that MFile's URL is null or empty.
                temp_1 = new MFile();
            } else {
                temp_1 = data.get(position_1);
            }
            final MFile temp_2;
            if (position_2 >= data.size()) {
                temp_2 = new MFile();
            } else {
                temp_2 = data.get(position_2);
            }
            final MFile temp_3;
            if (position_3 >= data.size()) {
                temp_3 = new MFile();
            } else {
                temp_3 = data.get(position_3);
            }
            // One LayoutParams object is given to all three images, so they share the same height,
            // equal to the column width.
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) holder.img_1
                    .getLayoutParams();
            params.height = width;
            holder.img_1.setLayoutParams(params);
            holder.img_2.setLayoutParams(params);
            holder.img_3.setLayoutParams(params);
            Log.e("width",width+"");
            // Pixel size appended to the URL as two path segments, so a URL u is requested as
            // u/S/S, where S is dpToPx(65).
            int size = SizeUtils.dpToPx(65);
            if (!TextUtils.isEmpty(temp_1.getUrl())) {
                holder.layout_1.setVisibility(View.VISIBLE);
                ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        // While loading, the spinner shows over the default bitmap; failure and
                        // cancellation hide the spinner and keep the default bitmap, and only
                        // completion shows the loaded bitmap.
                        holder.bar_1.setVisibility(View.VISIBLE);
                        holder.img_1.setImageBitmap(defaultBitmap);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                                                FailReason arg2) {
                        holder.bar_1.setVisibility(View.GONE);
                        holder.img_1.setImageBitmap(defaultBitmap);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                                                  Bitmap bitmap) {
                        holder.bar_1.setVisibility(View.GONE);
                        holder.img_1.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        holder.bar_1.setVisibility(View.GONE);
                        holder.img_1.setImageBitmap(defaultBitmap);
                    }
                };
                imageLoader.displayImage(temp_1.getUrl() + "/" + size + "/"
                        + size, holder.img_1, options, imageLoadingListener);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots
                // stay in their columns.
                holder.layout_1.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(temp_2.getUrl())) {
                holder.layout_2.setVisibility(View.VISIBLE);
                ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        holder.bar_2.setVisibility(View.VISIBLE);
                        holder.img_2.setImageBitmap(defaultBitmap);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                                                FailReason arg2) {
                        holder.bar_2.setVisibility(View.GONE);
                        holder.img_2.setImageBitmap(defaultBitmap);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                                                  Bitmap bitmap) {
                        holder.bar_2.setVisibility(View.GONE);
                        holder.img_2.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        holder.bar_2.setVisibility(View.GONE);
                        holder.img_2.setImageBitmap(defaultBitmap);
                    }
                };
                imageLoader.displayImage(temp_2.getUrl() + "/" + size + "/"
                        + size, holder.img_2, options, imageLoadingListener);
            } else {
                holder.layout_2.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(temp_3.getUrl())) {
                holder.layout_3.setVisibility(View.VISIBLE);
                ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        holder.bar_3.setVisibility(View.VISIBLE);
                        holder.img_3.setImageBitmap(defaultBitmap);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                                                FailReason arg2) {
                        holder.bar_3.setVisibility(View.GONE);
                        holder.img_3.setImageBitmap(defaultBitmap);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                                                  Bitmap bitmap) {
                        holder.bar_3.setVisibility(View.GONE);
                        holder.img_3.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        holder.bar_3.setVisibility(View.GONE);
                        holder.img_3.setImageBitmap(defaultBitmap);
                    }
                };
                imageLoader.displayImage(temp_3.getUrl() + "/" + size + "/"
                        + size, holder.img_3, options, imageLoadingListener);
            } else {
                holder.layout_3.setVisibility(View.INVISIBLE);
            }
            // Click listeners are set on every bind, even for hidden slots, and each captures its
            // slot's MFile, so a tap reports the URL shown at that bind.
            holder.layout_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setClick(temp_1.getUrl());
                }
            });
            holder.layout_2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setClick(temp_2.getUrl());
                }
            });
            holder.layout_3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setClick(temp_3.getUrl());
                }
            });
        }
    }

    /**
     * Gathers the URLs of every entry, in list order, as the gallery for the photo viewer; a URL
     * containing the path segment /video/ goes to the video viewer instead.
     */
    private void setClick(String url) {
        List<String> dataPhoto = new ArrayList<>();
        for (MFile temp : data) {
            dataPhoto.add(temp.getUrl());
        }
        boolean isVideo = url.contains("/video/");
        // The context is cast to ActivityServiceDetail here, so taps throw ClassCastException
        // under any other host.
        if (isVideo) {
            ((ActivityServiceDetail) context).doViewVideo(url);
        } else {
            ((ActivityServiceDetail) context).doViewPhoto(dataPhoto, url);
        }
    }

    /**
     * Holds one row's views; the constructor fills the annotated fields from the inflated row
     * through ButterKnife.inject.
     */
    class ViewHolder {

        @InjectView(R.id.layout_root)
        View layout_root;

        @InjectView(R.id.layout_1)
        View layout_1;

        @InjectView(R.id.layout_2)
        View layout_2;

        @InjectView(R.id.layout_3)
        View layout_3;

        @InjectView(R.id.img_1)
        ImageView img_1;

        @InjectView(R.id.bar_1)
        ProgressBar bar_1;

        @InjectView(R.id.img_2)
        ImageView img_2;

        @InjectView(R.id.bar_2)
        ProgressBar bar_2;

        @InjectView(R.id.img_3)
        ImageView img_3;

        @InjectView(R.id.bar_3)
        ProgressBar bar_3;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
