/*
 * Builds message check and detail requests and sends one when the engine transacts a task. The
 * request sits in a private static field that all MsgTask instances share. A factory call
 * overwrites it, and the first onTransact to run sends it and sets it to null. For example,
 * createCheckTask, then createDetailTask, then transacting both sends the detail request once and
 * nothing for the other task. Successes carry getType() and getId(), and server errors carry the
 * server code.
 */
package cn.weldatra.app.task;

import android.content.Context;

import cn.weldatra.app.service.CaipiaoProtocal;

import com.zentarex.common.http.HttpRequest;
import com.zentarex.common.task.TransactionEngine;

import java.io.DataInputStream;

public class MsgTask extends BaseTask {
	private static HttpRequest mRequest = null;

	protected MsgTask(Context context, TransactionEngine transMgr, int type) {
		super(context, transMgr, type);
	}

	public static MsgTask createCheckTask(Context context,
			TransactionEngine transMgr, int type,String forumName,String timeStamp) {
		MsgTask task = new MsgTask(context, transMgr, type);
		mRequest = CaipiaoProtocal.getInstance(context).createCheckRequest(forumName,timeStamp);
		return task;
	}
	
   public static MsgTask createDetailTask(Context context,
			TransactionEngine transMgr, short type,String ids) {
		MsgTask task = new MsgTask(context, transMgr, type);
		mRequest = CaipiaoProtocal.getInstance(context).createMsgDetailRequest(ids);
		return task;
	}

	@Override
	public void onResponseSuccess(DataInputStream responseStream, short bizType) {
	}

	@Override
	public void onResponseSuccess(String response) {
		notifyMessage(0, getType(), getId(), response);
	}

	@Override
	public void onResponseError(int errCode, String errMsg) {
		notifyError(errCode, getType(), -1, errMsg);
	}

	@Override
	public void onTransact() {
		if (null != mRequest) {
			this.sendRequest(mRequest);
			mRequest = null;
		}
	}

	@Override
	public void onTransactException(Exception e) {
		String msg = "网络连接异常，请稍后重试";
		notifyError(701, getType(), -1, msg);
	}

}
