package cn.weldatra.app.util;

import android.widget.ImageView;

/**
 * Loads an image into a view, with ImageHelper's options.
 */
public class ImageLoaderService {

    public static void display(String url, ImageView imageView) {
        ImageHelper.display(url, imageView);
    }
}
