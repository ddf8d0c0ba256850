package cn.seldevan.app.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmap cache whose size is counted in bytes, so maxSize is a byte limit.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
