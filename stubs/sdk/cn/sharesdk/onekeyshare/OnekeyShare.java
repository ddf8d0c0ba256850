/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (shipped as source with ShareSDK,
 * which is not served). It holds what is to be shared. show() shares to the chosen platform,
 * which is not available here, and tells the user as OnekeyShare does on a failed share: a
 * "分享失败" toast. Without a chosen platform the platform list would be offered; there is none
 * here, so the share is cancelled ("取消分享").
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private boolean silent;
	private boolean dialogMode;
	private boolean disableSSO;
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void show(Context context) {
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final Handler main = new Handler(Looper.getMainLooper());
		String name = (String) params.get("platform");
		Platform platform = name == null ? null : ShareSDK.getPlatform(context, name);
		if (platform == null) {
			Toast.makeText(appContext, "取消分享", Toast.LENGTH_SHORT).show();
			return;
		}
		platform.SSOSetting(disableSSO);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				toast(main, appContext, "分享成功");
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				toast(main, appContext, "分享失败");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				toast(main, appContext, "取消分享");
			}
		});
		platform.share();
	}

	private static void toast(Handler main, final Context context, final String text) {
		main.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
