/*
 * Checks for new app versions in two ways. The Umeng agent methods first reset the agent's shared
 * static settings through setDefaultParams, then change only what their path needs before the
 * agent checks silently, by force or with a listener. The other doUpdate posts client type,
 * version and channel to the app's /app/version endpoint through ApiRequest, guarded by a static
 * flag. A positive reply opens a two-button dialog whose confirm button hands the returned URL to
 * the system.
 */
package cn.weldatra.app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.PreferencesSaver;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONObject;

public class UpdateHelper {

	/**
	 * Shared by every call of doUpdate(BaseActivity, ...): it is set before the version request
	 * goes out and cleared in each of the three callbacks. A second call while one request is
	 * pending only shows the optional toast and sends nothing.
	 */
	private static boolean isUpdate = false;

	/**
	 * 默认的参数
	 */
	private static void setDefaultParams() {
		// Resets every agent setting the public methods touch, including all three listeners to
		// null, so an override from one call, such as WiFi-only or auto-popup, does not carry into
		// the next.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setRichNotification(true);
		UmengUpdateAgent.setUpdateUIStyle(0);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setDialogListener(null);
		UmengUpdateAgent.setDownloadListener(null);
	}

	/**
	 * 可手动的方式发起更新。
	 * 
	 * @param activity
	 */
	public static void doUpdate(final Activity activity) {
		setDefaultParams();
		// Overrides the WiFi-only default just set, so this manual path checks on any network.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(activity);
	}

	/**
	 * 用户点击触发的新版本检测。 请在按钮上绑定这个方法。通常为关于界面上的“检查更新”按钮
	 * 
	 * @param activity
	 */
	public static void doUpdateClick(final Activity activity) {
		setDefaultParams();
		UmengUpdateAgent.forceUpdate(activity);
	}

	/**
	 * 用户点击触发的新版本检测。 提供更新情况回调接口
	 * 
	 * @param activity
	 * @param listener
	 *            检查更新回调接口
	 */
	public static void doUpdateClick(final Activity activity,
			final UmengUpdateListener listener) {
		setDefaultParams(); // 设置默认参数
		// Auto-popup is turned off so the dialog is opened only from the listener below, and only
		// for status 0.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.forceUpdate(activity); // 临时的更新策略，强制更新。
												// 手动触发也可以使用此种更新模式
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() { // 在此回调接口中获取更新信息，调用相关更新接口
					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo) {

						switch (updateStatus) {
						case 0: // has update 临时的更新策略，强制更新后，需要手动调用展示更新窗口
							UmengUpdateAgent.showUpdateDialog(activity,
									updateInfo);
							break;
						default:
							break;
						}
						// The caller's listener receives every status, after the dialog for status
						// 0 has been opened.
						if (listener != null) {
							listener.onUpdateReturned(updateStatus, updateInfo);
						}
					}
				});
	}

	/**
	 * 自动更新检测。 该方法默认在WIFI网络下检测更新
	 */
	public static void doUpdateAuto(final Activity activity) {
		setDefaultParams();
		UmengUpdateAgent.silentUpdate(activity); // 以静默的方式调用更新方法silentUpdate(activity)
													// 当用户处在wifi网络下时会有新版本提示
	}

	/**
	 * 检查版本更新（临时版）
	 * 
	 * @param isNeedToast
	 *            ：是否显示检查结果的提示
	 * @param isNeedUpdate
	 */
	public static void doUpdate(final BaseActivity activity,
			final boolean isNeedToast, final boolean isNeedUpdate) {
		if (isNeedToast) {
			activity.showToast("开始检查~");
		}
		if (isUpdate == false) {
			isUpdate = true;
			ApiRequest request = new ApiRequest("/app/version");
			request.setParam("client_type", "android");
			request.setParam("version", BaseActivity.codeName);
			request.setParam("channel", BaseActivity.channel);

			request.post(new ApiRequestDelegate() {

				@Override
				public void timeout(ApiRequest request) {
					java.util.Map<String, String> map = request.inspect();
					Log.i("request", map.toString());
					// The progress dialog is dismissed and the guard cleared in every callback;
					// only the toast depends on isNeedToast.
					activity.dismissProgressDialog();
					Log.i("timeout", "please connect to networking");
					if (isNeedToast == true) {
						activity.showToast("网络超时");
					}
					isUpdate = false;
				}

				@Override
				public void success(ApiRequest request, ApiResponse response) {
					activity.dismissProgressDialog();
					java.util.Map<String, String> map = request.inspect();
					Log.i("request", map.toString());
					Log.i("success", "版本信息:" + response.getResponseString());
					JSONObject obj = response.getObjectData()
							.getNativeObject();
					// The server's update flag alone decides whether the dialog appears;
					// optBoolean gives false when the key is absent.
					boolean shouldUpdate = obj.optBoolean("update"); // 客户端再次判断是否更新
					if (shouldUpdate == true) {
						String version = obj.optString("version");
						String description = obj.optString("description");
						String url = obj.optString("url");
						showUpdateDialog(activity, version, description, url);

					} else {
						if (isNeedToast == true) {
							activity.showToast("当前已经是最新版本了哟~");
						}
					}
					// service_tel is saved on every successful reply, whether or not an update is
					// offered; optString stores an empty string when the key is absent.
					String service_tel = obj.optString("service_tel");
					PreferencesSaver.setStringAttr(activity, "service_tel",
							service_tel);
					isUpdate = false;
				}

				@Override
				public void failure(ApiRequest request, ApiResponse response) {
					activity.dismissProgressDialog();
					java.util.Map<String, String> map = request.inspect();
					Log.i("request", map.toString());
					Log.i("failure", "版本信息:" + response.getResponseString());
					if (isNeedToast == true) {
						activity.showToast(response.getMessage());
					}
					isUpdate = false;
				}
			});
		}
	}

	/**
	 * 创建自定义的Dialog，并添加要显示内容。
	 */
	private static void showUpdateDialog(final BaseActivity activity,
			String vName, String desc, final String url) {
		String message = "当前版本：V " + BaseActivity.codeName + "\n" + "最新版本：V "
				+ vName + "\n" + "更新信息：" + desc;

		// The right button closes the dialog and opens the URL; the left one only closes it, and
		// the center one does nothing.
		activity.showDialogTwoButton(activity, "发现新版本", message, "取消", "立即更新",
				true, true, new BaseActivity.OnDialogButtonClickListener() {

					@Override
					public void OnRightButtonClick(View v) {
						activity.dismissDialog();
						doDownload(activity, url);
					}

					@Override
					public void OnLeftButtonClick(View v) {
						activity.dismissDialog();
					}

					@Override
					public void OnCenterButtonClick(View v) {
					}
				});
	}

	private static void doDownload(BaseActivity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
}
