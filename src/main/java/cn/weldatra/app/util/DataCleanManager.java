/*
 * Deletes everything inside the app's internal and external cache folders, but leaves the folders
 * themselves in place.
 */
package cn.weldatra.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

    /**
     * Empties /data/data/(package)/cache.
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * Empties the app's cache folder on external storage, if that is mounted.
     */
    public static void cleanExternalCache(Context context) {
        // External storage is only touched while it is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        // listFiles returns null on an I/O error, so nothing is deleted then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first, because File.delete fails on a directory that still has
                // contents.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
