package cn.weldatra.app.util;

import android.os.Environment;

import java.io.File;

/**
 * External storage (SD card).
 */
public class SDCardUtil {

    public static boolean isSDCardEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The storage root, ending in "/", e.g. "/storage/emulated/0/".
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
