package com.MiroNix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loading and saving the photo editor's pictures.
 */
public class ImageUtils {
	private static final String TAG = "ImageUtils";

	/** Gets the loaded picture, or null when it could not be loaded. */
	public interface LoadImageCallback {
		void callback(Bitmap result);
	}

	/**
	 * Loads the picture at uri (http(s), or anything the content resolver opens) off the main
	 * thread and hands it to callback on the main thread.
	 */
	public static void asyncLoadImage(final Context context, final Uri uri, final LoadImageCallback callback) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				InputStream in = null;
				try {
					String scheme = uri.getScheme();
					if ("http".equals(scheme) || "https".equals(scheme)) {
						in = new URL(uri.toString()).openStream();
					} else {
						in = context.getContentResolver().openInputStream(uri);
					}
					return BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					Log.e(TAG, "cannot load " + uri, e);
					return null;
				} finally {
					closeQuietly(in);
				}
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				callback.callback(result);
			}
		}.execute();
	}

	/**
	 * Reads a local picture for showing at about width x height: it is decoded at the largest
	 * power-of-two reduction that still covers that size.
	 *
	 * @throws IOException when the file is not a picture that can be read
	 */
	public static Bitmap ShowImg(String path, int width, int height) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("cannot read picture " + path);
		}
		int sampleSize = 1;
		while (width > 0 && height > 0
				&& options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("cannot decode picture " + path);
		}
		return bitmap;
	}

	/**
	 * Saves bitmap as a JPEG. With isDir, path is a folder and the file gets a name from the
	 * time; otherwise path is the file, ".jpg" added when it has no extension.
	 *
	 * @return the saved file's path, or null when it could not be written
	 */
	public static String saveToFile(String path, boolean isDir, Bitmap bitmap) {
		File file;
		if (isDir) {
			file = new File(path, System.currentTimeMillis() + ".jpg");
		} else {
			file = new File(new File(path).getName().contains(".") ? path : path + ".jpg");
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.e(TAG, "cannot save " + file, e);
			return null;
		} finally {
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// already done with it
			}
		}
	}
}
