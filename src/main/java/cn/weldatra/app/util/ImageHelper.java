package cn.weldatra.app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images through Universal Image Loader (set up by the application).
 */
public class ImageHelper {

    /**
     * Kept in memory and on disk, decoded as RGB_565, turned as the photo's EXIF says.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * url may be remote or local ("file://...").
     */
    public static void display(String url, ImageView imageView) {
        display(url, imageView, options);
    }

    public static void display(String url, ImageView imageView, DisplayImageOptions displayOptions) {
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
    }
}
