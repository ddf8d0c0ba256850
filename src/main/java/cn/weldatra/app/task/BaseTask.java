/*
 * Serves as the common base for the network tasks. It keeps the context, decodes raw response
 * bytes as UTF-8 for the subclass's String success handler, and turns engine error codes into
 * readable text for the subclass's String error handler. Subclasses supply onTransact and the
 * three abstract callbacks.
 */
package cn.weldatra.app.task;

import android.content.Context;

import cn.weldatra.app.app.LotteryApplication;

import com.zentarex.common.http.HttpEngine;
import com.zentarex.common.pal.internal.PalLog;
import com.zentarex.common.task.AsyncTransaction;
import com.zentarex.common.task.TransactionEngine;
import com.zentarex.common.util.Decode;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 基础Task
 */
public abstract class BaseTask extends AsyncTransaction {

	private static final String TAG = "BaseTask";

	private Context mContext;

	protected BaseTask(Context context, TransactionEngine transMgr, int type) {
		super(transMgr, type);
		mContext = context;
	}

	@Override
	public void onResponseSuccess(byte[] response) {
		try {
			// If the UTF-8 charset were rejected, the exception is only printed, and neither a
			// success nor an error callback runs.
			String streamStr = new String(response, "utf-8");
			onResponseSuccess(streamStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a binary error record in a fixed order: system time as a composite string, a one-byte
	 * error code, then the details as a composite string. Code 1 flags the app for re-login and
	 * starts the re-login service instead of notifying anyone. Any other code is sent out as
	 * message 3000 with the details. Read failures are printed and swallowed.
	 */
	private void handleError(DataInputStream dis) {
		try {
			PalLog.d(TAG, "返回消息ID:3000");
			String systime = Decode.readComposString1(dis);
			PalLog.d(TAG, "系统时间：" + systime);
			byte errorCode = dis.readByte();
			PalLog.d(TAG, "异常代码：" + errorCode);
			String errorInfo = Decode.readComposString1(dis);
			PalLog.d(TAG, "异常详情：" + errorInfo);
			// 1为登陆无效，需要重新登录
			if (errorCode == 1) {
				LotteryApplication app = ((LotteryApplication) mContext
						.getApplicationContext());
				app.setReLogin(true);
				app.startReLoginService();
			} else {
				notifyMessage(3000, -1, -1, errorInfo);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description:接收错误数据
	 */
	@Override
	public void onResponseError(int errCode, Object err) {
		// Connection, request and read failures, and code 602, all get one network message, and
		// err is dropped.
		if (errCode == HttpEngine.ERR_CONNECT
				|| errCode == HttpEngine.ERR_REQUEST
				|| errCode == HttpEngine.ERR_READ
				|| errCode == 602) {
			String msg = "网络连接失败,请检查网络配置";
			onResponseError(errCode, msg);
		} else if (err == null) {
			// With no error object, the code is formatted into the text; for example, errCode 500
			// gives 未知错误  (错误码 500).
			String errMsg = "未知错误  (错误码 %1$d)";
			errMsg = String.format(errMsg, errCode);
			onResponseError(errCode, errMsg);
		} else {
			onResponseError(errCode, err.toString());
		}

	}

	/**
	 * @Description: 解析成功返回数据
	 * @param dis
	 * @param id
	 */
	public abstract void onResponseSuccess(DataInputStream dis, short id);

	/**
	 * @Description: 解析失败返回数据
	 * @param errCode
	 * @param errMsg
	 */
	public abstract void onResponseError(int errCode, String errMsg);

	/**
	 * 
	 * @Description: 解析字符串
	 * @param json
	 */
	public abstract void onResponseSuccess(String json);
}
