/*
 * Builds network tasks for lottery data, bets and app checks, and passes their outcomes to
 * listeners. Each static factory creates a task through the protected constructor and stores in it
 * a request from the CaipiaoProtocal singleton. The engine later calls onTransact, which hands
 * that request to BaseTask.sendRequest. Text responses go to notifyMessage, server errors go to
 * both notifyMessage and notifyError, and transport exceptions go to notifyError with code 701,
 * all labelled with getType(). Which argument becomes that type differs between factories.
 */
package cn.weldatra.app.task;

import android.content.Context;

import cn.weldatra.app.model.UserInfo;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.weldatra.app.service.CaipiaoService;

import com.zentarex.common.http.HttpRequest;
import com.zentarex.common.pal.internal.PalLog;
import com.zentarex.common.task.TransactionEngine;

import java.io.DataInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one CaipiaoProtocal request per task. The request sits in a field of the task that the
 * factory call creates, so several tasks may be created before any of them is transacted.
 */
public class LotteryTask extends BaseTask {
	/**
	 * Set by a factory and waiting to be sent. It is null once onTransact has sent it, and also on
	 * a task made by the constructor alone, whose onTransact then sends nothing.
	 */
	private HttpRequest mRequest = null;
	public static final String TAG = "LotteryTask";
	private Context mContext;
	public int number;
	public int pagenumber;
	public int caizhong;
	public String caizhonggroup;
	public int inquiretime;
	public UserInfo userInfo;
	public int listnumber;
	public int getlistnumber;
	public static int jc_position = -1;

	/**
	 * The type given here is what getType returns. It labels each notification this task sends and
	 * selects the TASK_BET branch in onResponseError.
	 */
	protected LotteryTask(Context context, TransactionEngine transMgr, int type) {
		super(context, transMgr, type);
	}

	/**
	 * This overload and the next differ only in whether qihao is passed on to the protocol
	 * builder; createSFZC9 has the same pair.
	 */
	public static LotteryTask createSFZC14(Context context, TransactionEngine transMgr, int type) {
		LotteryTask task = new LotteryTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createSFZC14();
		return task;
	}
	
	public static LotteryTask createSFZC14(Context context, TransactionEngine transMgr, int type,String qihao) {
		LotteryTask task = new LotteryTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createSFZC14(qihao);
		return task;
	}
	
	public static LotteryTask createBafangyuce(Context context, TransactionEngine transMgr, int type,String yearmonth) {
		LotteryTask task = new LotteryTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createBafangyuce(yearmonth);
		return task;
	}

	public static LotteryTask createSFZC9(Context context, TransactionEngine transMgr, int type) {
		LotteryTask task = new LotteryTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createSFZC9();
		return task;
	}

	public static LotteryTask createSFZC9(Context context, TransactionEngine transMgr, int type, String qihao) {
		LotteryTask task = new LotteryTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createSFZC9(qihao);
		return task;
	}

	public static LotteryTask createCheckVersion(Context context, TransactionEngine transMgr, int type) {
		LotteryTask task = new LotteryTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createCheckVersion();
		return task;
	}
	
	public static LotteryTask createYijianfankui(Context context, TransactionEngine transMgr, int type) {
		LotteryTask task = new LotteryTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createYijianfankui();
		return task;
	}
	
	
	/**
	 * taskType is a short widened to int for the constructor, and the same value is also passed to
	 * the request builder.
	 */
	public static LotteryTask createCheckIsShowSplashAboveLogo(Context mContext, TransactionEngine mTaskEngine, short taskType){
		LotteryTask task = new LotteryTask(mContext, mTaskEngine, taskType);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createCheckIsShowSplashAboveLogoRequest(taskType);
		return task;
	}
	
	
	/**
	 * type serves both as the task type and as an argument to createJCZQ, next to token.
	 */
	public static LotteryTask createJCZQ(Context context, TransactionEngine transMgr, int type,String token) {
		LotteryTask task = new LotteryTask(context, transMgr, type);
		task.mRequest = CaipiaoProtocal.getInstance(context).createJCZQ(token,type);
		return task;
	}
	
	/**
	 * Here flag, not type, becomes the task type, while type and isWepy go only into the request.
	 * With flag equal to CaipiaoService.TASK_BET, onResponseError reduces the error body through
	 * getStatus; with any other flag the body passes unchanged.
	 */
	public static LotteryTask createBet(Context context, TransactionEngine transMgr, int type,String json,int flag,boolean isWepy) {
		LotteryTask task = new LotteryTask(context, transMgr, flag);
		task.mRequest = CaipiaoProtocal.getInstance(context).createBet(type,json,isWepy);
		return task;
	}
	
	/**
	 * Same split as createBet: flag is the task type, and type and isWepy only shape the request.
	 */
	public static LotteryTask createBetZhuihao(Context context, TransactionEngine transMgr, int type,String json,int flag,boolean isWepy) {
		LotteryTask task = new LotteryTask(context, transMgr, flag);
		task.mRequest = CaipiaoProtocal.getInstance(context).createBetZhuihao(type,json,isWepy);
		return task;
	}
	
	public static LotteryTask createBetZhuihaoZhineng(Context context, TransactionEngine transMgr, int type,String json,int flag,boolean isWepy) {
		LotteryTask task = new LotteryTask(context, transMgr, flag);
		task.mRequest = CaipiaoProtocal.getInstance(context).createBetZhuihaoZhineng(type,json,isWepy);
		return task;
	}
	
	/**
	 * taskId is used twice, as the task type and as the last argument of the request builder; type
	 * goes only to the builder.
	 */
	public static LotteryTask createGetBaseMatchInfo(Context context, TransactionEngine transMgr, int type,String lotteryType,String ticketType,int taskId) {
		LotteryTask task = new LotteryTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createGetBaseMatchInfo(type,lotteryType,ticketType,taskId);
		return task;
	}
	
	/**
	 * flag is the task type, and type is the only argument to getPeriodNumber.
	 */
	public static LotteryTask createGetPeriodNumber(Context context, TransactionEngine transMgr, int type,int flag) {
		LotteryTask task = new LotteryTask(context, transMgr, flag);
		task.mRequest = CaipiaoProtocal.getInstance(context).getPeriodNumber(type);
		return task;
	}
	
	/**
	 * The int argument only labels the task, because the request builder takes no arguments; the
	 * next two factories have the same shape.
	 */
	public static LotteryTask createGetK3PeriodInfo(Context mContext, TransactionEngine mTaskEngine, int taskGetK3PeriodInfo){
		LotteryTask task = new LotteryTask(mContext, mTaskEngine, taskGetK3PeriodInfo);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetK3PeriodInfoRequest();
		return task;
	}
	
	public static LotteryTask createGet11X5PeriodInfo(Context mContext, TransactionEngine mTaskEngine, int taskGetExPeriodInfo){
		LotteryTask task = new LotteryTask(mContext, mTaskEngine, taskGetExPeriodInfo);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGet11X5PeriodInfoRequest();
		return task;
	}
	
	public static LotteryTask createGetSscPeriodInfo(Context mContext, TransactionEngine mTaskEngine, int taskGetSscPeriodInfo){
		LotteryTask task = new LotteryTask(mContext, mTaskEngine, taskGetSscPeriodInfo);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetSscPeriodInfoRequest();
		return task;
	}
	
	/**
	 * taskType labels the task, and lotteryType goes only to the request.
	 */
	public static LotteryTask createGetGaoPinLotteryLastPeriodsAwardInfo(Context context, 
			TransactionEngine taskEngine, int taskType, int lotteryType){
		LotteryTask task = new LotteryTask(context, taskEngine, taskType);
		task.mRequest = CaipiaoProtocal.getInstance(context).createGetGaoPinLotteryLastPeriodsAwardInfoRequest(lotteryType);
		return task;		
	}
	
	/**
	 * The stream callback only logs, so no listener hears about a response delivered this way;
	 * listeners receive results through the String overload.
	 */
	@Override
	public void onResponseSuccess(DataInputStream responseStream, short bizType) {
		PalLog.d(TAG, "onResponseSuccess....................");
	}

	/**
	 * Listeners get the raw response with code 0 and this task's type. Type TASK_BET takes the
	 * same path.
	 */
	@Override
	public void onResponseSuccess(String response) {
		PalLog.d(TAG, "onResponseSuccess....................");
		if (getType() == CaipiaoService.TASK_BET) {
			notifyMessage(0, getType(), 0, response);
		} else {
			notifyMessage(0, getType(), 0, response);
		}

	}

	@Override
	public void onTransact() {
		// Because the slot is cleared after sending, a second onTransact on this task sends
		// nothing.
		if (null != mRequest) {
			this.sendRequest(mRequest);
			mRequest = null;
		}
	}

	/**
	 * The exception itself is dropped: listeners get code 701, the task type, -1 and a fixed
	 * message asking the user to retry later.
	 */
	@Override
	public void onTransactException(Exception e) {
		String msg = "网络连接异常，请稍候重试";
		notifyError(701, getType(), -1, msg);
	}

	@Override
	public void onResponseError(int errCode, String errMsg) {
		PalLog.d(TAG, "onResponseError....................:" + errMsg + "("
				+ errCode + ")");
		// For TASK_BET the error body is reduced to its message text by getStatus, while other
		// types pass errMsg unchanged. Both then also get notifyError, so a listener sees the
		// failure twice.
		if (getType() == CaipiaoService.TASK_BET) {
			notifyMessage(-1, getType(), -1, getStatus(errMsg));
		} else {
			notifyMessage(-1, getType(), -1, errMsg);
		}
		notifyError(-1, getType(), -1, errMsg);
	}

	/**
	 * Parses response as a JSON object and returns the string under actionMessages when success is
	 * true, otherwise the string under actionErrors; for example
	 * {"success":false,"actionErrors":"x"} yields x. If the text is not JSON or a key is missing,
	 * the JSONException is printed and the input is returned unchanged.
	 */
	private String getStatus(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			boolean status = obj.getBoolean("success");
			if (status) {
				response = obj.getString("actionMessages");
			} else {
				response = obj.getString("actionErrors");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return response;
	}

}
