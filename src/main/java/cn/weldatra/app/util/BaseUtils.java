/*
 * Static helpers with no shared state. They scale design sizes and images to the screen, add size
 * suffixes to photo URLs, test lists for emptiness, copy text to the clipboard and turn gallery
 * Uris into file paths.
 */
package cn.weldatra.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.weldatra.app.model.BaseSize;

import java.util.List;

/**
 * 通用小工具：尺寸适配、图片地址、列表判断、剪贴板等
 */
public class BaseUtils {

	/**
	 * 设计稿宽度（px），getAutoSize 按屏幕宽度与它的比例缩放
	 */
	public static final int DESIGN_WIDTH = 1080;

	/**
	 * 不带尺寸时请求的图片边长（px）
	 */
	public static final int DEFAULT_PHOTO_SIZE = 200;

	/**
	 * 把设计稿上的尺寸换算成当前屏幕的像素，例如 1080 宽的屏上原样返回，720 宽的屏上 48 变为 32
	 */
	public static int getAutoSize(Context context, int size) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Multiplies before dividing, so integer division truncates only once. For example, 50 on
		// a 720-pixel screen gives 36000 / 1080 = 33.
		return size * screenWidth / DESIGN_WIDTH;
	}

	/**
	 * 按比例把 width x height 缩放到 screen_width x fix_height 以内（不超出任一边），
	 * 结果写入 calculate_width / calculate_height，返回同一个对象
	 */
	public static BaseSize getAutoSize(BaseSize size) {
		float width = size.getWidth();
		float height = size.getHeight();
		// A zero or negative side yields 0 x 0, so the division below never gets a zero width.
		if (width <= 0 || height <= 0) {
			size.setCalculate_width(0);
			size.setCalculate_height(0);
			return size;
		}
		// Fit to width first, then shrink if the height limit is exceeded. For example, 1000x2000
		// on a 1080 screen with fix_height 1200 gives scale 1.08 and height 2160 > 1200, so the
		// scale becomes 0.6 and the result is 600x1200. A fix_height of 0 or less means no height
		// limit.
		float scale = size.getScreen_width() / width;
		if (size.getFix_height() > 0 && height * scale > size.getFix_height()) {
			scale = size.getFix_height() / height;
		}
		size.setCalculate_width(width * scale);
		size.setCalculate_height(height * scale);
		return size;
	}

	/**
	 * 服务器图片按尺寸取图：url/宽/高
	 */
	public static String getPhotoZoomUrl(int width, int height, String url) {
		// A null or empty url comes back unchanged, with no size suffix.
		if (url == null || url.length() == 0) {
			return url;
		}
		return url + "/" + width + "/" + height;
	}

	public static String getPhotoZoomUrl(String url) {
		return getPhotoZoomUrl(DEFAULT_PHOTO_SIZE, DEFAULT_PHOTO_SIZE, url);
	}

	public static boolean isEmptyList(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 复制文字到剪贴板
	 */
	public static void doCopy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * 把图库返回的 Uri 转成本地文件路径，取不到时为 null
	 */
	public static String getUriPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri with no scheme is treated as a plain file path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		// Schemes other than file and content fall through and return null.
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					// getColumnIndex gives -1 when the provider has no data column.
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}
}
