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
 * Every factory builds a task and stores its request in that task, not in a shared field.
 * A task therefore sends the request that its own factory call built. Fields such as
 * username or userInfo are never filled by the factories shown here.
 */
public class UserTask extends BaseTask {

	public static final String TAG = "UserTask";

	// 由创建本任务的 create*Task 设置，onTransact 发送后清空
	private HttpRequest mRequest = null;
	private Context mContext;
	// 用戶名
	public String username;
	// 密码
	public String password;
	// 手机号码
	public String phonenumber;
	// 验证码
	public String mVerify;

	public int mVerifytype;

	public String oldCode;

	public String newCode;

	public String oldpasswd;

	public String newpasswd;

	public String idcard;

	public String userName;

	public UserInfo userInfo;

	/**
	 * Protected so that instances come only from the factories, each of which also loads the
	 * pending request.
	 */
	protected UserTask(Context context, TransactionEngine transMgr, int type) {
		super(context, transMgr, type);
		mContext = context;
	}

	public static UserTask createLoginTask(Context context,
			TransactionEngine transMgr, int taskId, String username,
			String password) {
		UserTask task = new UserTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createLoginRequest(username, password);
		return task;
	}

	public static UserTask createBbsPubTask(Context context,
			TransactionEngine transMgr, int taskId, String username,
			String matchId) {
		UserTask task = new UserTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createBbsPubRequest(username, matchId);
		return task;
	}
	
	public static UserTask createBbszancangTask(Context context,
			TransactionEngine transMgr, int taskId, String floor,
			String talkinfoid) {
		UserTask task = new UserTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createBbszancangRequest(floor, talkinfoid);
		return task;
	}

	public static UserTask createChongzhichaxunTask(Context context,
			TransactionEngine transMgr, int taskId, String userId, String id) {
		UserTask task = new UserTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createChongzhichaxunRequest(userId, id);
		return task;
	}
	
	public static UserTask createZhuihaoqihaoChaxunTask(Context context,
			TransactionEngine transMgr, int taskId, String userId, String requestId) {
		UserTask task = new UserTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createZhuihaoqihaoChaxunRequest(userId, requestId);
		return task;
	}

	public static UserTask createShezhimimaTask(Context context,
			TransactionEngine transMgr, int taskId, String mima, String aganmima) {
		UserTask task = new UserTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createShezhimimaRequest(mima, aganmima);
		return task;
	}
	
	public static UserTask createYilouChaxunTask(Context context,
			TransactionEngine transMgr, int taskId, String userId, String requestId) {
		UserTask task = new UserTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createYilouChaxunRequest(userId, requestId);
		return task;
	}
	
	public static UserTask createZhuihaoZhongjianglvTask(Context context,
			TransactionEngine transMgr, int taskId, String userId, String request1, String request2, String request3, String request4) {
		UserTask task = new UserTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createZhuihaoZhongjianglvRequest(userId,request1,request2,request3,request4);
		return task;
	}
	
	public static UserTask createZhuihaoxiangqingChaxunTask(Context context,
			TransactionEngine transMgr, int taskId, String userId, String requestId) {
		UserTask task = new UserTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createZhuihaoxiangqingChaxunRequest(userId, requestId);
		return task;
	}
	
	public static UserTask createZhuihaoCancelTask(Context context,
			TransactionEngine transMgr, int taskId, String userId, String requestId) {
		UserTask task = new UserTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createZhuihaoCancelRequest(userId, requestId);
		return task;
	}
	
	public static UserTask createTouzhuxiangqingTask(Context context,
			TransactionEngine transMgr, int taskId, String userId, String requestId) {
		UserTask task = new UserTask(context, transMgr, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(context).createTouzhuxiangqingRequest(userId, requestId);
		return task;
	}

	public static UserTask createCheckLoginTask(Context context,
			TransactionEngine transMgr) {
		// The check-login task always has type TASK_CHECK_LOGIN, so responses reach listeners
		// tagged with that type.
		UserTask task = new UserTask(context, transMgr, CaipiaoService.TASK_CHECK_LOGIN);
		task.mRequest = CaipiaoProtocal.getInstance(context).createCheckLoginRequest();
		return task;
	}

	public static UserTask createVerifyUserTask(Context context,
			TransactionEngine transMgr) {
		UserTask task = new UserTask(context, transMgr, CaipiaoService.TASK_VERIFY_USERINFO);
		task.mRequest = CaipiaoProtocal.getInstance(context).createVerifyUserRequest();
		return task;
	}
	
	public static UserTask createRegisterTask(Context context,
			TransactionEngine transMgr, int taskType, String username,
			String password, String passwordAg) {
		UserTask task = new UserTask(context, transMgr, taskType);
		task.mRequest = CaipiaoProtocal.getInstance(context).createRegisterRequest(username,
				password, passwordAg);
		return task;
	}

	public static UserTask createExitTask(Context context,
			TransactionEngine transMgr) {
		// TASK_EXIT is what onResponseSuccess(String) checks to route the reply to handleExit.
		// Giving this task another type sends exit replies down the generic path instead.
		UserTask task = new UserTask(context, transMgr, CaipiaoService.TASK_EXIT);
		task.mRequest = CaipiaoProtocal.getInstance(context).createExitRequest();
		return task;
	}

	public static UserTask createChongzhiTask(Context context,
			TransactionEngine transMgr) {
		// Recharge and bank-card binding both use type 104, so a listener cannot tell their
		// results apart by type alone.
		UserTask task = new UserTask(context, transMgr, 104);
		task.mRequest = CaipiaoProtocal.getInstance(context).createChongzhiRequest();
		return task;
	}
	
	/**
	 * 绑定银行卡
	 * @param context
	 * @param transMgr
	 * @return
	 */
	public static UserTask createYinhangkaBangdingTask(Context context,
			TransactionEngine transMgr) {
		// This shares type 104 with createChongzhiTask.
		UserTask task = new UserTask(context, transMgr, 104);
		task.mRequest = CaipiaoProtocal.getInstance(context).createYinhangkaBangdingRequest();
		return task;
	}
	
	/**
	 * @see 获取我的彩票
	 * @param context
	 * @param transMgr
	 * @return
	 */
	public static UserTask createUserLotteryTask(Context context,
			TransactionEngine transMgr, int taskType, boolean onlyLottery, boolean onlyCurrent,
			int page) {
		UserTask task = new UserTask(context, transMgr, taskType);
		task.mRequest = CaipiaoProtocal.getInstance(context).createUserLotteryRequest(
				onlyLottery, onlyCurrent, page);
		return task;
	}
	
	/**
	 * @see 获取追号记录
	 * @param context
	 * @param transMgr
	 * @return
	 */
	public static UserTask createUserChaseTask(Context context,
			TransactionEngine transMgr, int taskType, int page) {
		UserTask task = new UserTask(context, transMgr, taskType);
		task.mRequest = CaipiaoProtocal.getInstance(context).createUserChaseRequest(page);
		return task;
	}

	/**
	 * 获取投注记录数据任务
	 * @param mContext 上下文的对象
	 * @param mTaskEngine 任务管理引擎
	 * @param taskType 任务类型
	 * @param lotteryType 彩种类型
	 * @param betMonth 筛选类型
	 * @param page 页数
	 * @return
	 */
	public static UserTask createGetBetRecordTask(Context mContext,TransactionEngine mTaskEngine,int taskType,String lotteryType,int betMonth,int page){
		UserTask task = new UserTask(mContext, mTaskEngine, taskType);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetBetRecordRequest(lotteryType, betMonth, page);
		return task;
	}
	
	public static UserTask createGetZhanghumingxiTask(Context mContext,TransactionEngine mTaskEngine,int taskId, int month, int page) {
		UserTask task = new UserTask(mContext, mTaskEngine, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetZhanghumingxiRequest(month, page);
		return task;
	}
	
	public static UserTask createGetZhuihaochaxunListTask(Context mContext,TransactionEngine mTaskEngine,int taskId, int month, int page) {
		UserTask task = new UserTask(mContext, mTaskEngine, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetZhuihaochaxunListRequest(month, page);
		return task;
	}
	
	public static UserTask createGetZijinxiangqingTask(Context mContext,TransactionEngine mTaskEngine,int taskId, int month, int page) {
		UserTask task = new UserTask(mContext, mTaskEngine, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetZijinxiangqingRequest(month, page);
		return task;
	}
	
	public static UserTask createGetZhongjiang2touzhuTask(Context mContext,TransactionEngine mTaskEngine,int taskId, int month, int page) {
		UserTask task = new UserTask(mContext, mTaskEngine, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetZhongjiang2touzhuRequest(month, page);
		return task;
	}


	/**
	 * @see 资金明细
	 * @param mContext
	 * @param mTaskEngine
	 * @param taskType
	 * @param queryLevel
	 * @param pageNumber
	 * @return
	 */
	public static UserTask createGetAccountDetailTask(Context mContext,TransactionEngine mTaskEngine,short taskType,int queryLevel,int pageNumber) {
		UserTask task = new UserTask(mContext, mTaskEngine, taskType);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetAccountDetailRequest(queryLevel,pageNumber);
		return task;
	}
	/**
	 * 忘记密码验证用户
	 * @param mContext
	 * @param mTaskEngine
	 * @param taskId
	 * @param username
	 * @param realName
	 * @param ID
	 * @param phoneNumber
	 * @return
	 */
	public static UserTask createForgetPwdCheckTask(Context mContext,TransactionEngine mTaskEngine,short taskId,String username,String realName,String ID,String phoneNumber) {
		UserTask task = new UserTask(mContext, mTaskEngine, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createForgetPwdCheckRequest(username, realName, ID, phoneNumber);
		return task;
	}
	
	/**
	 * 忘记密码重置密码
	 * @param mContext
	 * @param mTaskEngine
	 * @param taskId
	 * @param userId
	 * @param newPwd
	 * @param code
	 * @param phoneNumber
	 * @return
	 */
	public static UserTask createForgetPwdResetTask(Context mContext,TransactionEngine mTaskEngine,short taskId,String userId,String newPwd,String code,String phoneNumber) {
		UserTask task = new UserTask(mContext, mTaskEngine, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createForgetPwdResetRequest(userId,newPwd,code,phoneNumber);
		return task;
	}
	/**
	 * 请求手机验证码
	 * @param mContext
	 * @param mTaskEngine
	 * @param taskId
	 * @param phoneNumber
	 * @return
	 */
	public static UserTask createGetRandomCodeTask(Context mContext,TransactionEngine mTaskEngine,short taskId,String phoneNumber) {
		UserTask task = new UserTask(mContext, mTaskEngine, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetRandomCodeRequest(phoneNumber);
		return task;
	}
	/**
	 * 修改密码
	 * @param mContext
	 * @param mTaskEngine
	 * @param taskModifyPwd
	 * @param newPwd
	 * @param oldPwd
	 * @return
	 */
	public static UserTask createModifyPwdTask(Context mContext,TransactionEngine mTaskEngine,short taskModifyPwd,String newPwd,String oldPwd) {
		// The task type is always TASK_MODIFY_PWD here, whatever value the caller passes in.
		UserTask task = new UserTask(mContext, mTaskEngine, CaipiaoService.TASK_MODIFY_PWD);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createModifyPwdRequest(newPwd,oldPwd);
		return task;
	}
	/**
	 * 编辑个人信息、绑定手机
	 * @param mContext
	 * @param mTaskEngine
	 * @param taskId
	 * @param name
	 * @param ID
	 * @param isBindPhone
	 * @param phoneNumber
	 * @param phoneCode
	 * @return
	 */
	public static UserTask createEditUserInfoTask(Context mContext,TransactionEngine mTaskEngine,short taskId,String name,String ID,boolean isBindPhone,String phoneNumber,String phoneCode) {
		// The task type is always TASK_EDIT_USER_INFO, and createBangdingshoujiTask uses the
		// same type.
		UserTask task = new UserTask(mContext, mTaskEngine, CaipiaoService.TASK_EDIT_USER_INFO);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createEditUserInfoRequest(name,ID,isBindPhone,phoneNumber,phoneCode);
		return task;
	}
	/**
	 * 绑定手机
	 * @param mContext
	 * @param mTaskEngine
	 * @param taskId
	 * @param name
	 * @param ID
	 * @param isBindPhone
	 * @param phoneNumber
	 * @param phoneCode
	 * @return
	 */
	public static UserTask createBangdingshoujiTask(Context mContext,TransactionEngine mTaskEngine,short taskId,String name,String ID,boolean isBindPhone,String phoneNumber,String phoneCode) {
		// This shares type TASK_EDIT_USER_INFO with createEditUserInfoTask.
		UserTask task = new UserTask(mContext, mTaskEngine, CaipiaoService.TASK_EDIT_USER_INFO);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createBangdingshoujiRequest(name,ID,isBindPhone,phoneNumber,phoneCode);
		return task;
	}
	/**
	 * 玩机
	 * @param mContext
	 * @param mTankInfoTaskEngine
	 * @param taskGetSlotMachineData
	 * @param data
	 * @return
	 */
	public static UserTask createGetSlotMachineDataTask(Context mContext,TransactionEngine mTankInfoTaskEngine,short taskGetSlotMachineData,String data) {
		UserTask task = new UserTask(mContext, mTankInfoTaskEngine, taskGetSlotMachineData);
		// The same short value becomes both the task type and an argument to the request builder.
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetSlotMachineDataRequest(taskGetSlotMachineData,data);
		return task;
	}
	/**
	 * 返回玩机结果
	 * @param mContext
	 * @param mTankInfoTaskEngine
	 * @param taskGetSlotMachineData
	 * @param data
	 * @return
	 */
	public static UserTask createGetSlotMachinePlayResultTask(Context mContext,TransactionEngine mTankInfoTaskEngine,short taskGetSlotMachineData,String data) {
		UserTask task = new UserTask(mContext, mTankInfoTaskEngine, taskGetSlotMachineData);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetSlotMachinePlayResultRequest(taskGetSlotMachineData,data);
		return task;
	}
	
	public static UserTask createGetYingJingInfoTask(Context mContext,TransactionEngine mTaskEngine,short taskgetYingjing) {
		UserTask task = new UserTask(mContext, mTaskEngine, taskgetYingjing);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetYingJingInfoRequest();
		return task;
	}
	
	/**
	 * 获取充值数据
	 * @param mContext
	 * @param mTankInfoTaskEngine
	 * @param taskId
	 * @param cookie
	 * @return
	 */
	public static UserTask createGetRechargeDataTask(Context mContext,TransactionEngine mTankInfoTaskEngine,short taskId,String cookie) {
		UserTask task = new UserTask(mContext, mTankInfoTaskEngine, taskId);
		// The taskId serves as the task type and is also passed into the recharge request.
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetRechargeDataRequest(taskId, cookie);
		return task;
	}

	public static UserTask createGetYinLianPayDataTask(
			Context mContext,
			TransactionEngine mTankInfoTaskEngine,
			short taskId,
			String amount,
			boolean isJoin) {
		UserTask task = new UserTask(mContext, mTankInfoTaskEngine, taskId);
		// The payment-data factories pass taskId, amount and isJoin straight through. The amount
		// stays a string and is not checked here.
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetYinLianPayDataRequest(taskId, amount, isJoin);
		return task;
	}
	
	public static UserTask createGetVisaPayDataTask(
			Context mContext,
			TransactionEngine mTankInfoTaskEngine,
			short taskId,
			String amount,
			boolean isJoin) {
		UserTask task = new UserTask(mContext, mTankInfoTaskEngine, taskId);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetVisaPayDataRequest(taskId, amount, isJoin);
		return task;
	}
	
	/**
	 * 获取支付宝支付数据
	 * @param mContext
	 * @param mTankInfoTaskEngine
	 * @param taskGetRechargedata
	 * @param amount
	 * @param isJoin
	 * @return
	 */
	public static UserTask createGetAliPayDataTask(Context mContext,TransactionEngine mTankInfoTaskEngine,short taskGetRechargedata,String amount,boolean isJoin) {
		UserTask task = new UserTask(mContext, mTankInfoTaskEngine, taskGetRechargedata);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createGetAliPayDataRequest(taskGetRechargedata, amount, isJoin);
		return task;
	}

	/**
	 * 撤销合买
	 * @param mContext
	 * @param mTankInfoTaskEngine
	 * @param taskCancelScheme
	 * @param lotteryType
	 * @param schemeID
	 * @return
	 */
	public static UserTask createCancelUserSchemeTask(
			Context mContext,
			TransactionEngine mTankInfoTaskEngine,
			short taskCancelScheme,
			String lotteryType,
			String schemeID) {
		UserTask task = new UserTask(mContext, mTankInfoTaskEngine, taskCancelScheme);
		task.mRequest = CaipiaoProtocal.getInstance(mContext).createCancelUserSchemeRequest(taskCancelScheme, lotteryType, schemeID);
		return task;
	}

	@Override
	public void onResponseSuccess(DataInputStream dis, short id) {
		PalLog.d(TAG, "onResponseSuccess....................");
		// This branch does not notify anyone, so binary responses produce no callback from this
		// class.
	}

	@Override
	public void onResponseError(int errCode, String err) {
		PalLog.d(TAG, "onResponseError....................");
		// The error is forwarded with this task's type and -1 in the third slot, unchanged from
		// the transport.
		int mTaskId = getType();
		notifyError(errCode, mTaskId, -1, err);
	}

	@Override
	public void onTransact() {
		// The request is sent at most once. Clearing it afterwards means a second onTransact on
		// this task sends nothing and reports nothing.
		if (mRequest != null) {
			sendRequest(mRequest);
			mRequest = null;
		}
	}

	@Override
	public void onTransactException(Exception excp) {
		// Any exception during the transaction is collapsed into error code 701 with this fixed
		// user-facing message. The exception itself is not logged or passed on.
		String msg = "网络连接异常，请稍后重试";
		notifyError(701, getType(), -1, msg);
	}

	@Override
	public void onResponseSuccess(String content) {
		PalLog.d(TAG, "onResponseSuccess....................");
		int mTaskId = getType();
		if (mTaskId == CaipiaoService.TASK_EXIT) {
			handleExit(content);
		} else {
			notifyMessage(0, mTaskId, 0, content);
		}
	}
	
	/**
	 * This reports MSGCODE_EXIT_SUCCESS when the reply's "success" field is true. It reports
	 * ERRCODE_EXIT_FAILED when that field is false, and also when the text is not valid JSON or
	 * lacks a boolean "success", because getBoolean throws JSONException in those cases.
	 */
	private void handleExit(String content) {
		try {
			JSONObject job = new JSONObject(content);
			boolean success = job.getBoolean("success");
			if (success) {
				notifyMessage(CaipiaoService.MSGCODE_EXIT_SUCCESS);
			} else {
				notifyError(CaipiaoService.ERRCODE_EXIT_FAILED);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply is reported the same way as a refused logout, so listeners only
			// see ERRCODE_EXIT_FAILED and not the parse error.
			notifyError(CaipiaoService.ERRCODE_EXIT_FAILED);
		}
	}
}
