/*
 * Builds page-content requests from CaipiaoProtocal and sends each one once when the engine
 * transacts the task. A factory stores the built request in the new task, and onTransact passes it
 * to sendRequest and then clears it. Successful text responses reach listeners with 0 in the type
 * position rather than getType(). Errors carry getType() and, for server errors, the server's own
 * errCode.
 */
package cn.weldatra.app.task;

import android.content.Context;

import cn.weldatra.app.service.CaipiaoProtocal;

import com.zentarex.common.http.HttpRequest;
import com.zentarex.common.pal.internal.PalLog;
import com.zentarex.common.task.TransactionEngine;

import java.io.DataInputStream;

/**
 * Each task keeps the request its factory call built, as in LotteryTask, so several tasks may be
 * created before any of them is transacted.
 */
public class MainPageTask extends BaseTask {
	/**
	 * Set by a factory and cleared right after sending, so a repeated onTransact sends nothing.
	 */
	private HttpRequest mRequest = null;
	public static final String TAG = "MainPageTask";
	
	private Context mContext;
	
	
	protected MainPageTask(Context context, TransactionEngine transMgr, int type) {
		super(context, transMgr, type);
	}
	
	public static MainPageTask createMainPage(Context context, TransactionEngine transMgr, int type,String columnid) {
		MainPageTask task = new MainPageTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createMainPageRequest(columnid);
		return task;
	}
	
	public static MainPageTask createGcdtPage(Context context, TransactionEngine transMgr, int type,String columnid) {
		MainPageTask task = new MainPageTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createGcdtRequest(columnid);
		return task;
	}
	
	public static MainPageTask createGcdtAdPage(Context context, TransactionEngine transMgr, int type,String columnid) {
		MainPageTask task = new MainPageTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createGcdtAdRequest(columnid);
		return task;
	}
	
	/**
	 * createGeneral passes a columnid to its builder, while createGeneralUri below passes a uri;
	 * both forward params as given.
	 */
	public static MainPageTask createGeneral(Context context, TransactionEngine transMgr, int type,String columnid, String params) {
		MainPageTask task = new MainPageTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createGeneralRequest(columnid, params);
		return task;
	}
	
	public static MainPageTask createGeneralUri(Context context, TransactionEngine transMgr, int type,String uri, String params) {
		MainPageTask task = new MainPageTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createGeneralRequestUri(uri, params);
		return task;
	}
	
	@Override
	public void onResponseSuccess(DataInputStream responseStream, short bizType) {
		PalLog.d(TAG, "onResponseSuccess....................");
	}

	

	/**
	 * The server errCode is passed through rather than replaced by -1, and no notifyMessage is
	 * sent for errors.
	 */
	@Override
	public void onResponseError(int errCode, String errMsg) {
		
		PalLog.d(TAG, "onResponseError....................");
		
		notifyError(errCode, getType(), -1, errMsg);
		
	}

	@Override
	public void onTransact() {
		if (null != mRequest) {
			this.sendRequest(mRequest);
			mRequest = null;
		}
	}

	/**
	 * Transport failures use code 701 with a fixed retry message, and the exception details are
	 * not reported.
	 */
	@Override
	public void onTransactException(Exception e) {
		String msg = "网络连接异常，请稍后重试";
		notifyError(701, getType(), -1, msg);
	}

	/**
	 * Each success is reported with type 0, so listeners cannot use that argument to tell task
	 * kinds apart.
	 */
	@Override
	public void onResponseSuccess(String response) {
		PalLog.d(TAG, "onResponseSuccess....................");
		notifyMessage(0, 0, 0, response);
	}
}
