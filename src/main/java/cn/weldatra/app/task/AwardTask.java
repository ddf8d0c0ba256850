package cn.weldatra.app.task;

import android.content.Context;

import cn.weldatra.app.service.CaipiaoProtocal;

import com.zentarex.common.http.HttpRequest;
import com.zentarex.common.pal.internal.PalLog;
import com.zentarex.common.task.TransactionEngine;

import java.io.DataInputStream;

import org.json.JSONObject;

/**
 * 开奖结果Task Request
 */
public class AwardTask extends BaseTask {
	private static final String TAG = "AwardTask";
	/**
	 * Shared by every AwardTask. Each factory overwrites it, and each task also keeps its own
	 * request, which onTransact sends; it is cleared once sent if no factory has replaced it.
	 */
	public static HttpRequest mRequest = null;
	/** The request built by the factory that created this task. */
	private HttpRequest mTaskRequest;
	/**
	 * Refreshed by each constructor. The factories call CaipiaoProtocal.getInstance themselves and
	 * do not read this field.
	 */
	public static CaipiaoProtocal mCaipiaoProtocal;

	protected AwardTask(Context context, TransactionEngine transMgr, int type) {
		super(context, transMgr, type);
		mCaipiaoProtocal = CaipiaoProtocal.getInstance(context);
	}

	public static AwardTask getAwardList(Context context,
			TransactionEngine engine, int taskType,String playType) {
		AwardTask task = new AwardTask(context, engine, taskType);
		mRequest = CaipiaoProtocal.getInstance(context).getAwardList(playType);
		task.mTaskRequest = mRequest;
		return task;
	}
	public static AwardTask getKjxxList(Context context,
			TransactionEngine engine, int taskType,String gid,String month) {
		AwardTask task = new AwardTask(context, engine, taskType);
		mRequest = CaipiaoProtocal.getInstance(context).getKjxxList(gid,month);
		task.mTaskRequest = mRequest;
		return task;
	}
	public static AwardTask getKjxxCalendarList(Context context,
			TransactionEngine engine, int taskType) {
		AwardTask task = new AwardTask(context, engine, taskType);
		mRequest = CaipiaoProtocal.getInstance(context).getKjxxCalendarList();
		task.mTaskRequest = mRequest;
		return task;
	}

	public static AwardTask getAwardHistoryList(Context context,
			TransactionEngine engine, int taskType, int lotteryId, int page) {
		AwardTask task = new AwardTask(context, engine, taskType);
		mRequest = CaipiaoProtocal.getInstance(context).getAwardHistoryList(
				lotteryId, page);
		task.mTaskRequest = mRequest;
		return task;
	}
	public static AwardTask getKjgg(Context context, TransactionEngine engine, int taskType,
			JSONObject jsonRequest) {
		AwardTask task = new AwardTask(context, engine, taskType);
		mRequest = CaipiaoProtocal.getInstance(context).getKjgg(jsonRequest);
		task.mTaskRequest = mRequest;
		return task;
	}
	/**
	 * 获取指定彩种 比赛开奖 信息
	 * 
	 * @param context
	 * @param engine
	 * @param taskType
	 * @param lotteryType
	 * @param date
	 * @param playType
	 */
	public static AwardTask getMatchAwardHistoryList(Context context,
			TransactionEngine engine, int taskType, int lotteryType,
			String date, String playType) {
		AwardTask task = new AwardTask(context, engine, taskType);
		mRequest = CaipiaoProtocal.getInstance(context)
				.getMatchAwardHistoryListRequest(lotteryType, date, playType);
		task.mTaskRequest = mRequest;
		return task;
	}

	/**
	 * 胜负彩开奖信息
	 * 
	 * @param mContext
	 * @param mTaskEngine
	 * @param taskGetAwardHistoryList
	 * @param lotteryType
	 * @param periondId
	 * @return
	 */
	public static AwardTask GetSFCAwardDetailTask(Context mContext,
			TransactionEngine mTaskEngine, short taskGetAwardHistoryList,
			int lotteryType, String periondId) {
		// The short task id is widened to int for the task type.
		AwardTask task = new AwardTask(mContext, mTaskEngine,
				taskGetAwardHistoryList);
		mRequest = CaipiaoProtocal.getInstance(mContext)
				.GetSFCAwardDetailRequest(lotteryType, periondId);
		task.mTaskRequest = mRequest;
		return task;
	}
	@Override
	public void onResponseSuccess(DataInputStream dis, short id) {
		PalLog.d(TAG, "onResponseSuccess....................");
	}

	@Override
	public void onResponseError(int errCode, String errMsg) {
		PalLog.d(TAG, "onResponseError...................." + errMsg);
		// Notify UI
		notifyError(errCode, getType(), -1, errMsg);
	}

	@Override
	public void onTransact() {
		// Each task sends the request its own factory built; running it again resends that request.
		if (mTaskRequest != null) {
			if (mRequest == mTaskRequest) {
				mRequest = null;
			}
			sendRequest(mTaskRequest);
		}
	}

	@Override
	public void onTransactException(Exception e) {
		String errMsg = "网络连接异常，请稍候重试";
		// 701 is the fixed code this class reports for any exception during the transaction, with
		// a retry message; the exception itself is not passed on.
		notifyError(701, getType(), -1, errMsg);
	}

	@Override
	public void onResponseSuccess(String json) {
		// Success passes 0 for every id, while the error path passes getType() as the second
		// argument.
		notifyMessage(0, 0, 0, json);

	}

}
