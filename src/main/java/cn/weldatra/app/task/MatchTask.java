/*
 * Builds match and score requests from CaipiaoProtocal and sends them when the engine transacts a
 * task. The request lives in a static field that all MatchTask instances share. Each factory call
 * overwrites it, and onTransact sends whatever it holds without clearing it. A task therefore
 * sends the request of the most recent factory call, and transacting it again resends that
 * request. Errors reach listeners with the server code and getType(), and transport failures with
 * code 701.
 */
package cn.weldatra.app.task;

import android.content.Context;

import cn.weldatra.app.service.CaipiaoProtocal;

import com.zentarex.common.http.HttpRequest;
import com.zentarex.common.pal.internal.PalLog;
import com.zentarex.common.task.TransactionEngine;

import java.io.DataInputStream;

public class MatchTask extends BaseTask {
	private static final String TAG = "InfoTask";
	/**
	 * Each constructor call refreshes this field with the protocol singleton; the factories fetch
	 * the singleton directly instead of reading it.
	 */
	public static CaipiaoProtocal mCaipiaoProtocal;
	/**
	 * Shared by all instances. For example, calling createLivePeriodList and then
	 * createMatchDetailList, then transacting the first task, sends the match-detail request. Each
	 * task therefore has to be transacted before the next factory call.
	 */
	public static HttpRequest mRequest = null;

	protected MatchTask(Context context, TransactionEngine transMgr, int type) {
		super(context, transMgr, type);
		mCaipiaoProtocal = CaipiaoProtocal.getInstance(context);
	}

	public static MatchTask createLivePeriodList(Context context, TransactionEngine transMgr, int type,String period) {
		MatchTask task = new MatchTask(context, transMgr, type);
		mRequest = CaipiaoProtocal.getInstance(context).createLivePeriodList(period);
		return task;
	}

	/**
	 * The short taskType is widened for the constructor only; the four short-typed factories below
	 * also hand taskType to the protocol.
	 */
	public static MatchTask createGetGuoGuanPeriodsTask(Context mContext, TransactionEngine mTaskEngine, short taskType, String period){
		MatchTask task = new MatchTask(mContext, mTaskEngine, taskType);
		mRequest = CaipiaoProtocal.getInstance(mContext).createGetGuoGuanPeriodsRequest(period);
		return task;
	}
	
	public static MatchTask createJCZQMatchPeriodList(Context context, TransactionEngine transMgr, int type,String lotterytype,String period) {
		MatchTask task = new MatchTask(context, transMgr, type);
		mRequest = CaipiaoProtocal.getInstance(context).createMatchZQLivePeriodList(lotterytype,period);
		return task;
	}

	public static MatchTask createMatchDetailList(Context context, TransactionEngine transMgr, int type,String lotterytype,String xid,String xplatform,String xax) {
		MatchTask task = new MatchTask(context, transMgr, type);
		mRequest = CaipiaoProtocal.getInstance(context).createMatchDetailList(lotterytype,xid,xplatform,xax);
		return task;
	}
	
	public static MatchTask createGetBenZhanGuoGuanInfoTask(Context mContext, TransactionEngine mTaskEngine, short taskType, String lotteryType, String period, String month, String day){
		MatchTask task = new MatchTask(mContext, mTaskEngine, taskType);
		mRequest = CaipiaoProtocal.getInstance(mContext).createGetBenZhanGuoGuanInfoRequest(taskType, lotteryType, period, month, day);
		return task;
	}
	

	public static MatchTask createGetOtherGuoGuanInfoTask(Context mContext, TransactionEngine mTaskEngine, short taskType, String mIssue, String mLotteryId){
		MatchTask task = new MatchTask(mContext, mTaskEngine, taskType);
		mRequest = CaipiaoProtocal.getInstance(mContext).createGetOtherGuoGuanInfoRequest(taskType, mIssue, mLotteryId);
		return task;
	}
	
	public static MatchTask createGetLastJqEventInfo(Context mContext, TransactionEngine mTaskEngine, short taskType){
		MatchTask task = new MatchTask(mContext, mTaskEngine, taskType);
		mRequest = CaipiaoProtocal.getInstance(mContext).createGetLastJqEventInfoRequest(taskType);
		return task;
	}
	
	public static MatchTask createGetLastJqEventInfoByFn(Context mContext, TransactionEngine mTaskEngine, short taskType, String lotteryId){
		MatchTask task = new MatchTask(mContext, mTaskEngine, taskType);
		mRequest = CaipiaoProtocal.getInstance(mContext).createGetLastJqEventInfoByFnRequest(taskType, lotteryId);
		return task;
	}
	
	@Override
	public void onResponseSuccess(DataInputStream responseStream, short bizType) {
		PalLog.d(TAG, "onResponseSuccess....................");
	}

	@Override
	public void onResponseError(int errCode, String errMsg) {
		PalLog.d(TAG, "onResponseError...................." + errMsg);
		notifyError(errCode, getType(), -1, errMsg);
	}

	/**
	 * The field is not cleared here, so each call sends the shared request again.
	 */
	@Override
	public void onTransact() {
		if (null != mRequest) {
			this.sendRequest(mRequest);
		}
	}

	@Override
	public void onTransactException(Exception e) {
		String msg = "网络连接异常，请稍候重试";
		notifyError(701, getType(), -1, msg);
	}

	/**
	 * Success is reported without a log line and with 0 in place of the task type.
	 */
	@Override
	public void onResponseSuccess(String response) {
		notifyMessage(0, 0, 0, response);
	}
}
