/*
 * Fetches an information-type list for a lottery. createInfoTypeList stores its request in a
 * static field shared by every InfoTask, and onTransact sends that field without clearing it.
 * Success JSON goes to listeners with all three leading notify slots at 0, and errors go out with
 * the task type.
 */
package cn.weldatra.app.task;

import android.content.Context;

import cn.weldatra.app.service.CaipiaoProtocal;

import com.zentarex.common.http.HttpRequest;
import com.zentarex.common.pal.internal.PalLog;
import com.zentarex.common.task.TransactionEngine;

import java.io.DataInputStream;

public class InfoTask extends BaseTask {
	private static final String TAG = "InfoTask";
	public static HttpRequest mRequest = null;
	public static CaipiaoProtocal mCaipiaoProtocal;

	protected InfoTask(Context context, TransactionEngine transMgr, int type) {
		super(context, transMgr, type);
		mCaipiaoProtocal = CaipiaoProtocal.getInstance(context);
	}

	public static InfoTask createInfoTypeList(Context context,
			TransactionEngine engine, int taskType, String lottery,
			String infoType) {
		InfoTask task = new InfoTask(context, engine, taskType);
		mRequest = CaipiaoProtocal.getInstance(context).getInfoTypeList(
				lottery, infoType);
		return task;
	}

	@Override
	public void onResponseSuccess(DataInputStream dis, short id) {
		PalLog.d(TAG, "onResponseSuccess....................");
	}

	@Override
	public void onResponseError(int errCode, String errMsg) {
		PalLog.d(TAG, "onResponseError...................." + errMsg);
		notifyError(errCode, getType(), -1, errMsg);
	}

	@Override
	public void onTransact() {
		// The field stays set, so every later onTransact resends the most recently built request.
		if (mRequest != null) {
			sendRequest(mRequest);
		}
	}

	@Override
	public void onTransactException(Exception e) {
		// Transaction exceptions become code 701, whatever their cause.
		String errMsg = "网络连接异常，请稍候重试";
		notifyError(701, getType(), -1, errMsg);
	}

	@Override
	public void onResponseSuccess(String json) {
		notifyMessage(0, 0, 0, json);
	}

}
