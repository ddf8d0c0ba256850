package com.MiroNix.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the photo editor keeps its files.
 */
public class FileUtils {
	private static FileUtils mInstance = null;

	public static FileUtils getInst() {
		if (mInstance == null) {
			synchronized (FileUtils.class) {
				if (mInstance == null) {
					mInstance = new FileUtils();
				}
			}
		}
		return mInstance;
	}

	private FileUtils() {
	}

	/** The folder edited photos are saved in (the app's 360hang folder), made if missing. */
	public String getPhotoSavedPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "360hang");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
