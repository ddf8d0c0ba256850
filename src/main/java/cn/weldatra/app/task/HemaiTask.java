/*
 * Builds 合买 requests through CaipiaoProtocal and sends them when the engine calls onTransact. The
 * list, detail and pay factories write their request into one static field that all HemaiTask
 * instances share. A task therefore sends whichever request was stored last before it runs, so
 * each task should run before the next factory call if it is to send its own request.
 * createMyProject builds no request; it only copies its arguments into the task's public fields.
 */
package cn.weldatra.app.task;

import android.content.Context;

import cn.weldatra.app.model.UserInfo;
import cn.weldatra.app.service.CaipiaoProtocal;

import com.zentarex.common.http.HttpRequest;
import com.zentarex.common.pal.internal.PalLog;
import com.zentarex.common.task.TransactionEngine;

import java.io.DataInputStream;

public class HemaiTask extends BaseTask {
	private static final String TAG = "HemaiTask";
	/**
	 * Shared across instances: three factories write it, and every onTransact reads it.
	 */
	public static HttpRequest mRequest = null;
	private Context mContext;
	public static CaipiaoProtocal mCaipiaoProtocal;

	/**
	 * The public fields from here down are filled only by createMyProject.
	 */
	public int money;
	public int isFull;
	public int perMoney;
	public String recordNum;
	public String lotteryType;
	public String issue;
	public int solutionType;
	public int page;
	public String orderWay;
	public int schedule;
	public int least;
	public UserInfo userInfo;
	public String programNum;
	public int branchNum;

	public static HemaiTask createMyProject(Context context,
			TransactionEngine engine, int taskType, UserInfo userInfo,
			String lotteryType, String issue, int money, int isFull,
			int schedule, int branchNum, int page, int solutionType,
			String orderWay) {
		PalLog.d("createMyProject", "start");
		HemaiTask task = new HemaiTask(context, engine, taskType);

		// 设置请求参数

		task.userInfo = userInfo;
		task.lotteryType = lotteryType;
		task.schedule = schedule;
		task.money = money;
		task.solutionType = solutionType;
		task.issue = issue;
		task.page = page;
		task.orderWay = orderWay;
		task.branchNum = branchNum;
		task.isFull = isFull;

		return task;
	}

	protected HemaiTask(Context context, TransactionEngine transMgr, int type) {
		super(context, transMgr, type);
		// Each construction overwrites the static mCaipiaoProtocal with
		// CaipiaoProtocal.getInstance. The factories call getInstance directly rather than reading
		// this field.
		mCaipiaoProtocal = CaipiaoProtocal.getInstance(context);
	}

	/**
	 * 
	 * @param context
	 * @param engine
	 * @param taskType
	 * @param lotteryType
	 * @param pageNumber
	 * @param schemeState
	 * @param costType
	 * @param chooseType
	 * @param sponsorName
	 * @param orderType
	 * @param secretType
	 * @return
	 */
	public static HemaiTask getHeMaiList(Context context,
			TransactionEngine engine, int taskType, int lotteryType,
			int pageNumber, String schemeState, int costType, int chooseType,
			String sponsorName, String orderType, String secretType) {
		HemaiTask task = new HemaiTask(context, engine, taskType);
		mRequest = CaipiaoProtocal.getInstance(context).getHeMaiList(
				lotteryType, pageNumber, schemeState, costType, chooseType,
				sponsorName, orderType, secretType);
		return task;
	}

	/**
	 * 
	 * @param context
	 * @param engine
	 * @param taskType
	 * @param lotteryType
	 * @param schemeNumber
	 * @return
	 */
	public static HemaiTask getHeMaiItemDetail(Context context,
			TransactionEngine engine, int taskType, int lotteryType,
			String schemeNumber) {
		HemaiTask task = new HemaiTask(context, engine, taskType);
		mRequest = CaipiaoProtocal.getInstance(context).getHeMaiItemDetail(
				lotteryType, schemeNumber);
		return task;
	}

	/**
	 * 参与合买
	 * 
	 * @param context
	 * @param engine
	 * @param taskType
	 * @param lotteryType
	 * @param postStr
	 * @param isYingJing
	 * @return
	 */
	public static HemaiTask doHeMaiPay(Context context,
			TransactionEngine engine, int taskType, int lotteryType, String postStr,
			boolean isYingJing) {
		HemaiTask task = new HemaiTask(context, engine, taskType);
		// isYingJing is handed straight to the builder; this class does not interpret it.
		mRequest = CaipiaoProtocal.getInstance(context).doHeMaiPay(lotteryType,
				postStr, isYingJing);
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
		// Sends the shared request as it stands right now. The field is left set, so running any
		// HemaiTask again resends it.
		if (mRequest != null) {
			sendRequest(mRequest);
		}
	}

	@Override
	public void onTransactException(Exception e) {
		String errMsg = "网络连接异常，请稍候重试";
		// Any transaction exception becomes code 701 with a fixed retry-later message, whatever
		// its cause.
		notifyError(701, getType(), -1, errMsg);
	}

	@Override
	public void onResponseSuccess(String json) {
		// Unlike onResponseError, this passes no type, so listeners get 0 in all three leading
		// slots.
		notifyMessage(0, 0, 0, json);

	}

}
