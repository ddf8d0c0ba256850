/*
 * Static helpers for views, images, network state and push registration; the class keeps no
 * mutable state. saveTouxiang and loadTouxiang share TOUXIANG_FILE in app-private storage, while
 * saveBitmap writes under PHOTO_DIR on external storage. I/O errors are printed and turned into a
 * null result or a silent return rather than thrown.
 */
package cn.weldatra.app.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.util.PreferencesSaver;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

/**
 * 头像缓存、图片保存及一些界面小工具
 */
public class Utils {

	/** 本地头像文件（应用私有目录） */
	private static final String TOUXIANG_FILE = "touxiang.png";

	/** 图片保存目录（外部存储） */
	private static final String PHOTO_DIR = "/360hang";

	/**
	 * 展开/收起面板：可见时收起，否则展开
	 */
	public static void animUpDown(final View view) {
		// Collapsing scales the height from 1 to 0 over 200 ms around the default top-left pivot.
		// The view becomes GONE only in onAnimationEnd, so it stays in place while it shrinks.
		if (view.getVisibility() == View.VISIBLE) {
			Animation anim = new ScaleAnimation(1f, 1f, 1f, 0f);
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
				}
			});
			view.startAnimation(anim);
		} else {
			// The view is made visible before the grow animation starts, so there is something to
			// draw from height 0 up to full height.
			view.setVisibility(View.VISIBLE);
			Animation anim = new ScaleAnimation(1f, 1f, 0f, 1f);
			anim.setDuration(200);
			view.startAnimation(anim);
		}
	}

	/**
	 * 按下时图片变暗，松开时恢复
	 */
	public static void changeLight(ImageView imageView, boolean isPressed) {
		if (isPressed) {
			// MULTIPLY multiplies each pixel channel by the filter colour, which darkens the image
			// until clearColorFilter removes it.
			imageView.setColorFilter(0xff959183, PorterDuff.Mode.MULTIPLY);
		} else {
			imageView.clearColorFilter();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel. For 3 dp at density 1.5, 4.5 +
		// 0.5 = 5.0 gives 5, where truncation alone would give 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 当前联网类型名称（如 WIFI、MOBILE），没有网络时为“无网络”
	 */
	public static String getConnectedTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service, no active network and a network that is not connected all give "无网络".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return info.getTypeName();
		}
		return "无网络";
	}

	/**
	 * 32 位小写 MD5
	 */
	public static String getMD5Str(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0–255, so -1 becomes 255 and prints "ff".
				// Single digits get a leading 0, so 0x0a prints "0a" and the result is always 32
				// characters.
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If either exception occurs, the input string is returned unchanged instead of a hash.
		return str;
	}

	/**
	 * 保存头像到应用私有目录
	 */
	public static void saveTouxiang(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any earlier avatar file. PNG is lossless, so the quality value
			// of 100 is ignored.
			fos = context.openFileOutput(TOUXIANG_FILE, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, so it is closed even when compress or flush throws.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取 saveTouxiang 保存的头像，没有时为 null
	 */
	public static Bitmap loadTouxiang(Context context) {
		File file = context.getFileStreamPath(TOUXIANG_FILE);
		// If nothing has been saved yet, this returns before opening the file. decodeStream also
		// returns null when the file exists but cannot be decoded.
		if (!file.exists()) {
			return null;
		}
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(TOUXIANG_FILE);
			// The finally block closes the stream before this value reaches the caller.
			return BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 把图片存到外部存储的 /360hang 目录下，fileName 以“/”开头（如 "/shop_touxiang.png"）。
	 * 返回文件路径，写入失败时为 null
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + PHOTO_DIR);
		// The result of mkdirs is not checked. If the directory cannot be made, the
		// FileOutputStream below throws an IOException and the method returns null.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String path = dir.getAbsolutePath() + fileName;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// Null tells the caller the write failed; on success the full path is returned.
			path = null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	/**
	 * 以当前登录 token 作为推送别名，设置成功后记下已设置的别名
	 */
	public static void setAliasJPush(final Context context) {
		// The alias is captured when the call is made, so the callback stores that same value even
		// if the token changes before the result arrives. JPush reports success as code 0, and
		// only a success is recorded.
		final String alias = ActivityUserInfo.token;
		JPushInterface.setAlias(context, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String a, Set<String> tags) {
				if (code == 0) {
					PreferencesSaver.setStringAttr(context, "alias", alias);
				}
			}
		});
	}

	/**
	 * 显示或隐藏密码，光标保持在末尾
	 */
	public static void setPasswordShow(EditText editText, boolean isShow) {
		if (isShow) {
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// After the transformation method changes, the cursor is moved behind the last character
		// so typing continues at the end.
		editText.setSelection(editText.getText().length());
	}
}
