/*
 * Fetches home page info. The factory stores its request in a static field, and onTransact sends
 * it once and clears it, so only the request from the most recently created task is pending at any
 * time.
 */
package cn.weldatra.app.task;

import android.content.Context;

import cn.weldatra.app.service.CaipiaoProtocal;

import com.zentarex.common.http.HttpRequest;
import com.zentarex.common.task.TransactionEngine;

import java.io.DataInputStream;

public class HomePageTask extends BaseTask {

	private static HttpRequest mRequest = null;
	private static Context mContext;

	protected HomePageTask(Context context, TransactionEngine transMgr, int type) {
		super(context, transMgr, type);

	}

	@Override
	public void onResponseSuccess(DataInputStream dis, short id) {

	}

	@Override
	public void onResponseSuccess(String json) {
		// getType() is passed on so that listeners can match the JSON to the short type given to
		// the factory.
		notifyMessage(0, this.getType(), 0, json);
	}

	@Override
	public void onResponseError(int errCode, String errMsg) {
		notifyError(errCode, getType(), -1, errMsg);
	}

	@Override
	public void onTransact() {
		if (mRequest != null) {
			sendRequest(mRequest);
			mRequest = null;
		}
	}

	@Override
	public void onTransactException(Exception e) {
		String errMsg = "网络连接异常，请稍后重试";
		notifyError(701, getType(), -1, errMsg);
	}

	public static HomePageTask createDoGetHomePageInfo(Context context,
			TransactionEngine taskEngine, short type) {
		HomePageTask task = new HomePageTask(context, taskEngine, type);
		// The type is also handed to the request builder.
		mRequest = CaipiaoProtocal.getInstance(context)
				.createDoGetHomePageInfoRequest(type);
		return task;

	}
}
