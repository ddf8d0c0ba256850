/*
 * Keeps one static LRU bitmap cache that the whole process shares.
 */
package cn.seldevan.app.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapFactory {
    /**
     * The limit is one eighth of the heap, with 8 MiB as the minimum: a 256 MiB heap gives 32 MiB,
     * and a 48 MiB heap gives 8 MiB.
     */
    private final static int MAX_CACHE_SIZE = Math.max((int) Runtime.getRuntime().maxMemory()/8, 8*1024*1024);
    private static final LruCache<String, Bitmap> _cacheFactory = new BitmapLruCache(MAX_CACHE_SIZE);

    public static String createBitmap(String imgPath){

        return null;
    }

}
