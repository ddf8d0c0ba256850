/*
 * Exposes each network request of the app as one method that builds an AsyncTransaction through a
 * static factory on one of the task classes (UserTask, LotteryTask, BBSTask, AwardTask and
 * others), attaches the caller's listener and hands it to a shared TransactionEngine. The
 * constructor wires that engine to an HTTP data channel once. Every request method then funnels
 * through startTransaction, which attaches the listener before the engine begins the transaction.
 * The methods return only the transaction's short id, so any result has to reach the caller
 * through the listener it passed. The short TASK_ constants are the ids handed to the factories,
 * and several methods share one.
 */
package cn.weldatra.app.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.app.Constants;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.model.BetItem;
import cn.weldatra.app.task.AwardTask;
import cn.weldatra.app.task.BBSTask;
import cn.weldatra.app.task.HemaiTask;
import cn.weldatra.app.task.HomePageTask;
import cn.weldatra.app.task.InfoTask;
import cn.weldatra.app.task.LotteryTask;
import cn.weldatra.app.task.MainPageTask;
import cn.weldatra.app.task.MatchTask;
import cn.weldatra.app.task.MsgTask;
import cn.weldatra.app.task.UserTask;

import com.zentarex.common.http.HttpEngine;
import com.zentarex.common.task.AsyncTransaction;
import com.zentarex.common.task.TransactionEngine;
import com.zentarex.common.task.TransactionListener;

import org.json.JSONObject;

/**
 * 对外接口
 * 
 */

public class CaipiaoService {

	public static final int ERRCODE_EXIT_FAILED = 27904;
	public static final int MSGCODE_EXIT_SUCCESS = 27905;

	/**
	 * Request codes handed to the task factories below. The code a method passes is not always the
	 * one its name suggests. For example, the hemai detail and pay requests both pass
	 * TASK_GET_HEMAI_LIST, and many unrelated user requests pass TASK_LOGIN, so check the method
	 * body before relying on a code to tell requests apart.
	 */
	public static final short TASK_GET_HEMAI_LIST = 101;
	public static final short TASK_DO_HEMAI_PAY = 106;
	public static final short TASK_GET_HEMAI_DETAIL = 105;
	public static final short TASK_GET_AWARD_HISTORY_LIST = 108;
	public static final short TASK_GET_AWARD_LIST = 107;
	public static final short TASK_GET_PERIOD_NUMBER = 21;
	public static final short TASK_BET = 19;
	public static final short TASK_MATCH_INFO = 20;
	
	public static final short TASK_REGISTER = 104;
	public static final short TASK_LOGIN = 102;

	/**
	 * Codes 1 to 18 cover the football and basketball play types. doZQDC and doJCLQ map their own
	 * input numbers onto these codes, so the number a caller passes and the code that results
	 * differ. For example, input 15 in doZQDC yields TASK_ZQDC_ZJQS, which is 13.
	 */
	public static final short TASK_SFZC14 = 1;
	public static final short TASK_SFZC9 = 2;
	public static final short TASK_JCZQ_SPF = 3;
	public static final short TASK_JCZQ_ZONG = 4;
	public static final short TASK_JCZQ_BIFEN = 5;
	public static final short TASK_JCZQ_BQC = 6;
	public static final short TASK_JCLQ_SF = 7;
	public static final short TASK_JCLQ_RFSF = 8;
	public static final short TASK_JCLQ_SFC = 9;
	public static final short TASK_JCLQ_DXF = 10;
	public static final short TASK_JCLQ_HT = 18;
	public static final short TASK_JCZQ_HT = 17;
	public static final short TASK_ZQDC_RQSPF = 11;
	public static final short TASK_ZQDC_SXDS = 12;
	public static final short TASK_ZQDC_ZJQS = 13;
	public static final short TASK_ZQDC_BQCSPF = 14;
	public static final short TASK_ZQDC_BF = 15;
	public static final short TASK_JCLQ = 16;

	public static final short TASK_CHECK_LOGIN = 103;
	public static final short TASK_EXIT = 109;

	public static final short TASK_MAINPAGE = 110;
	
	public static final short TASK_USER_WIN = 111;
	public static final short TASK_USER_ZHUIHAO = 112;
	public static final short TASK_GET_RANDM_CODE = 133;
	public static final short TASK_MODIFY_PWD = 134;
	public static final short TASK_FORGET_PWD_CHECK = 131;
	public static final short TASK_FORGET_PWD_RESET = 132;
	public static final short TASK_ACCOUNT_DETAIL = 135;
	public static final short TASK_EDIT_USER_INFO = 136;
	public static final short TASK_GET_FORUM_POST_INFO = 137;
	public static final short TASK_GET_FORUM_POST_COMMENTS_INFO = 138;
	public static final short TASK_REVIEW_TO_COMMENT = 139;
	public static final short TASK_COMMENT = 140;
	public static final short TASK_POST_MESSAGE = 141;
	public static final short TASK_GET_BBS_USER_INFO = 142;
	public static final short TASK_DEL_MY_POST= 156;
	/**
	 * Private codes such as this one can only be used inside this class. Here it is used by
	 * doShouCang, and the private ones further down by the two guoguan methods and
	 * doGetHomePageInfo.
	 */
	private static final short TASK_SHOUCANG = 143;
	public static final short TASK_INFO_PAGE = 114;
	public static final short TASK_LIVE_PERIOD = 115;
	public static final short TASK_MATCH_ZQ_PERIOD = 116;
	public static final short TASK_MATCH_DETAIL = 117;
	public static final short TASK_DETAIL = 118;
	public static final short TASK_BET_RECORD = 130;
	public static final short TASK_VERIFY_USERINFO = 122;
	public static final short TASK_CHECK_IS_SHOW_SPLASH_ABOVE_LOGO = 302;
	private static final short TASK_GET_BENZHAN_GUOGUAN_INFO = 144;
	private static final short TASK_GET_OTHER_GUOGUAN_INFO = 145;
	private static final short TASK_GET_HOMEPAGE_INFO = 146;
	public static final short TASK_GET_YINGJING = 148;
	public static final short TASK_SET_YINGJING = 149;
	public static final short TASK_GET_LAST_JQ_EVENT_INFO = 150;
	public static final short TASK_GET_LAST_JQ_EVENT_INFO_BY_FN = 151;
	public static final short TASK_GET_SFC_AWARD_DETAIL = 152;
	
	public static final short TASK_GET_slot_machine_data = 153;
	public static final short TASK_GET_slot_machine_result = 154;
	public static final short TASK_Get_RechargeData = 155;
	public static final short TASK_GET_MSG_INFO = 300;
	public static final short TASK_GET_MSG_INFO_DETAIL = 301;
	public static final short TASK_CANCEL_SCHEME = 157;
	public static final short TASK_GET_FORUM_POST_INFO_BY_ID = 147;
	/**
	 * Used only by doBafangyuce. Its value of 800 sits far outside the ranges of the other codes.
	 */
	public static final short TASK_BAFANGYUCE = 800;

	/**
	 * Created once in the constructor and shared by every request method. Package-private, and
	 * also handed out through getTaskEngine.
	 */
	TransactionEngine mTaskEngine;
	/**
	 * The context given at construction, passed unchanged as the first argument to every task
	 * factory.
	 */
	private Context mContext;
	static CaipiaoService mCaipiaoService;

	/**
	 * Returns the same engine instance this service uses. Transactions begun on it from outside
	 * therefore run over the same data channel that the constructor registered.
	 */
	public TransactionEngine getTaskEngine() {
		return mTaskEngine;
	}

	/**
	 * Builds the engine first, because the HttpDataChannel is constructed with a reference to it.
	 * The channel is then registered on the engine, so the engine is ready before any request
	 * method can be called on the new instance.
	 */
	public CaipiaoService(Context c) {
		mContext = c;

		// 1- 创建任务引擎
		mTaskEngine = new TransactionEngine();

		// 2- 创建并注册数据通道
		HttpDataChannel dataChannl = new HttpDataChannel(mTaskEngine,
				new HttpEngine());
		// Registers the channel that the engine uses to carry transactions over HTTP. Every do*
		// method relies on this having run, which the constructor guarantees for any instance.
		mTaskEngine.setDataChannel(dataChannl);


	}
	/**
	 * Forum list request. It shares TASK_GET_FORUM_POST_INFO with the other post-list methods
	 * below and passes fromModule, orderby, from and size straight through to the factory.
	 */
	public short doGetForumNewCenterPostData(TransactionListener listener,
			String fromModule, String orderby, int from, int size) {
		AsyncTransaction getbean = BBSTask.createGetForumPostNewCenterTask(mContext, mTaskEngine,
				TASK_GET_FORUM_POST_INFO, fromModule, orderby, from, size);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * Passes TASK_LOGIN as the id together with id and QiHao. doBbszancang below does the same
	 * with a different factory.
	 */
	public short doBbsPub(TransactionListener listener, String id, String QiHao) {
		AsyncTransaction register = UserTask.createBbsPubTask(mContext, mTaskEngine,
				TASK_LOGIN, id, QiHao);
		startTransaction(register, listener);
		return register.getId();
	}

	public short doBbszancang(TransactionListener listener, String id,
			String QiHao) {
		AsyncTransaction register = UserTask.createBbszancangTask(mContext, mTaskEngine,
				TASK_LOGIN, id, QiHao);
		startTransaction(register, listener);
		return register.getId();
	}

	/**
	 * The main-page, gcdt and gcdt-ad requests all use TASK_MAINPAGE and differ only in which
	 * MainPageTask factory builds the transaction from uri.
	 */
	public short doMainPage(TransactionListener listener, String uri) {
		AsyncTransaction getbean = MainPageTask.createMainPage(mContext, mTaskEngine,
				TASK_MAINPAGE, uri);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doGcdtPage(TransactionListener listener, String uri) {
		AsyncTransaction getbean = MainPageTask.createGcdtPage(mContext, mTaskEngine,
				TASK_MAINPAGE, uri);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doGcdtAdPage(TransactionListener listener, String uri) {
		AsyncTransaction getbean = MainPageTask.createGcdtAdPage(mContext, mTaskEngine,
				TASK_MAINPAGE, uri);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * Sends uri exactly as given along with postData. doGeneralUri below first appends client
	 * query parameters to the uri.
	 */
	public short doGeneral(TransactionListener listener, String uri,String postData) {
		AsyncTransaction getbean = MainPageTask.createGeneral(mContext, mTaskEngine,
				TASK_MAINPAGE, uri,postData);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * Appends client query parameters to uri before sending. With token "abc", version "2.1",
	 * channel "x", address_id "10" and lat 31.2, "path" becomes
	 * "path?pp_token=abc&pp_version=2.1&pp_channel=x&pp_client=android&pp_city=10&location_lat=31.2".
	 * The lng value is appended the same way when present. The request is started whether or not
	 * the parameter block finishes.
	 */
	public short doGeneralUri(TransactionListener listener, String uri,String postData) {
		try {
			// Reads versionName from the app's own package. Flags 0 fetch only the basic package
			// info.
			PackageInfo mPackageInfo = LotteryApplication.getInstance().getPackageManager().getPackageInfo(
					LotteryApplication.getInstance().getPackageName(), 0);
			String version = mPackageInfo.versionName;
			PackageManager packageManager = LotteryApplication.getInstance().getPackageManager();
			// GET_META_DATA is needed here, because without it applicationInfo.metaData would not
			// be filled and the channel lookup could not read the manifest meta-data.
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(LotteryApplication.getInstance().getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			// Reads the channel string from the application's manifest meta-data.
			String channel = metaData.getString("UMENG_CHANNEL");
			Double lat = BaseInfo.location_lat;
			Double lng = BaseInfo.location_lng;
			// The first appended parameter must begin with "?" and the rest with "&". When a
			// non-empty token exists, the token opens the query and the version follows with "&".
			if(null!= ActivityUserInfo.token && ActivityUserInfo.token.length()>0){
				uri += "?pp_token="+ActivityUserInfo.token;
				if(version!=null){
					uri+="&pp_version="+version;
				}
			}else if (version != null) {
				uri += "?pp_version=" + version;
			}
			// Channel, client, city and location are always appended with "&", after whichever
			// parameter opened the query.
			if (channel != null) {
				uri += "&pp_channel=" + channel;
			}
			uri += "&pp_client=android";
			String address_id = Constants.address_id;
			// An empty address_id is skipped as well as null, so no empty pp_city value is sent.
			if (address_id!=null && address_id.length()>0) {
				uri += "&pp_city=" + address_id;
			}
			// The Double values are concatenated through their string form, for example 31.2
			// becomes "31.2".
			if(lat!=null){
				uri += "&location_lat=" + lat;
			}
			if(lng!=null){
				uri += "&location_lng=" + lng;
			}
			}catch(NameNotFoundException e){

			// If a package lookup throws, the block stops where it is. uri keeps only the
			// parameters appended before that point, and execution continues below to send the
			// request anyway.
			e.printStackTrace();

			}

		// Built after the try/catch so that the request is issued on both the normal path and the
		// failure path.
		AsyncTransaction getbean = MainPageTask.createGeneralUri(mContext, mTaskEngine,
				TASK_MAINPAGE, uri, postData);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 获取用户已购买的彩票列表 page 第几页
	public short doUserLottery(TransactionListener listener, boolean isAll,
			boolean isUnderWay, int page) {
		// isAll and isUnderWay are forwarded unchanged to the factory, which decides how they
		// filter the list. Uses TASK_USER_WIN.
		AsyncTransaction getbean = UserTask.createUserLotteryTask(mContext, mTaskEngine,
				TASK_USER_WIN, isAll, isUnderWay, page);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 获取用户已购买追号中的彩票列表 page 第几页
	public short doUserChase(TransactionListener listener, int page) {
		// Chase-list request with code TASK_USER_ZHUIHAO. Only the page number is forwarded.
		AsyncTransaction getbean = UserTask.createUserChaseTask(mContext, mTaskEngine,
				TASK_USER_ZHUIHAO, page);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * Without a qihao argument the factory chooses the period itself. The overload below passes
	 * one explicitly. Both use TASK_SFZC9.
	 */
	public short doSFZC9(TransactionListener listener) {
		AsyncTransaction getbean = LotteryTask.createSFZC9(mContext, mTaskEngine,
				TASK_SFZC9);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doSFZC9(TransactionListener listener, String qihao) {
		AsyncTransaction getbean = LotteryTask.createSFZC9(mContext, mTaskEngine,
				TASK_SFZC9, qihao);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	
	/**
	 * Same pattern as the SFZC9 pair: a no-period overload and a period overload, both with
	 * TASK_SFZC14.
	 */
	public short doSFZC14(TransactionListener listener) {
		AsyncTransaction getbean = LotteryTask.createSFZC14(mContext, mTaskEngine,
				TASK_SFZC14);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doSFZC14(TransactionListener listener, String qihao) {
		AsyncTransaction getbean = LotteryTask.createSFZC14(mContext, mTaskEngine,
				TASK_SFZC14, qihao);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	
	public short doBafangyuce(TransactionListener listener, String qihao) {
		AsyncTransaction getbean = LotteryTask.createBafangyuce(mContext, mTaskEngine,
				TASK_BAFANGYUCE, qihao);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	

	/**
	 * Passes a literal 0 as the task id rather than a named TASK_ constant. doYijianfankui below
	 * does the same.
	 */
	public short doCheckVersion(TransactionListener listener) {
		AsyncTransaction getbean = LotteryTask.createCheckVersion(mContext, mTaskEngine,0);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doYijianfankui(TransactionListener listener) {
		AsyncTransaction getbean = LotteryTask.createYijianfankui(mContext, mTaskEngine,0);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * Asks whether the splash should appear above the logo. Uses
	 * TASK_CHECK_IS_SHOW_SPLASH_ABOVE_LOGO, which is 302.
	 */
	public short doCheckIsShowSplashAboveLogo(TransactionListener listener) {
		AsyncTransaction getbean = LotteryTask.createCheckIsShowSplashAboveLogo(mContext, mTaskEngine,
				TASK_CHECK_IS_SHOW_SPLASH_ABOVE_LOGO);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	/**
	 * The factory takes lotteryType before pageNo, the reverse of this method's parameter order.
	 * Keep that in mind when adding or reordering arguments.
	 */
	public short createGetHeMaiListTask(final TransactionListener listener,
			int pageNo, int lotteryType, String ssfq, int lotteryId, int lotteryTypeHM,
			String searchContent, String playType, String passMode) {
		final AsyncTransaction getbean = HemaiTask.getHeMaiList(mContext, mTaskEngine,
				TASK_GET_HEMAI_LIST, lotteryType, pageNo, ssfq,lotteryId, lotteryTypeHM, searchContent, playType, passMode);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * Uses TASK_GET_HEMAI_LIST rather than TASK_GET_HEMAI_DETAIL. data is passed to the factory as
	 * given.
	 */
	public short createGetHeMaiItemDetailTask(final TransactionListener listener,
			int lotteryType, String data) {
		final AsyncTransaction getbean = HemaiTask.getHeMaiItemDetail(mContext, mTaskEngine,
				TASK_GET_HEMAI_LIST, lotteryType, data);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * Also uses TASK_GET_HEMAI_LIST. isYingjing is forwarded to the pay factory unchanged.
	 */
	public short createdoHeMaiItemPayTask(final TransactionListener listener,
			int lotteryType, String data, boolean isYingjing) {
		final AsyncTransaction getbean = HemaiTask.doHeMaiPay(mContext, mTaskEngine,
				TASK_GET_HEMAI_LIST, lotteryType, data, isYingjing);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * The award-list, kjxx and kjxx-calendar requests share TASK_GET_AWARD_LIST. The calendar
	 * request takes no parameters.
	 */
	public short createGetAwardListTask(final TransactionListener listener,
			String data) {

		final AsyncTransaction getbean = AwardTask.getAwardList(mContext, mTaskEngine,
				TASK_GET_AWARD_LIST, data);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short createGetKjxxTask(final TransactionListener listener,
			String method, String data) {
		final AsyncTransaction getbean = AwardTask.getKjxxList(mContext, mTaskEngine,
				TASK_GET_AWARD_LIST, method, data);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short createGetKjxxCalendarTask(final TransactionListener listener){
		final AsyncTransaction getbean = AwardTask.getKjxxCalendarList(mContext, mTaskEngine,
				TASK_GET_AWARD_LIST);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	/**
	 * The history, kjgg, match-history and SFC-detail requests all share
	 * TASK_GET_AWARD_HISTORY_LIST.
	 */
	public short createGetAwardHistoryListTask(final TransactionListener listener,
			int lotteryType, int pageNo) {
		final AsyncTransaction getbean = AwardTask.getAwardHistoryList(mContext, mTaskEngine,
				TASK_GET_AWARD_HISTORY_LIST, lotteryType, pageNo);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * The JSONObject is handed to the factory as is. Its keys are decided by the caller and
	 * AwardTask.
	 */
	public short createGetKjggTask(final TransactionListener listener,
			JSONObject param) {
		final AsyncTransaction getbean = AwardTask.getKjgg(mContext, mTaskEngine,
				TASK_GET_AWARD_HISTORY_LIST, param);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short createGetMatchAwardHistoryListTask(
			final TransactionListener listener, int lotteryid, String fndate,
			String type) {
		final AsyncTransaction getbean = AwardTask.getMatchAwardHistoryList(mContext, mTaskEngine,
				TASK_GET_AWARD_HISTORY_LIST, lotteryid, fndate, type);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	

	/**
	 * Although its name mirrors TASK_GET_SFC_AWARD_DETAIL, this method passes
	 * TASK_GET_AWARD_HISTORY_LIST.
	 */
	public short doGetSFCAwardDetail(final TransactionListener listener,
			int lotteryType, String data) {
		final AsyncTransaction getbean = AwardTask.GetSFCAwardDetailTask(mContext, mTaskEngine,
				TASK_GET_AWARD_HISTORY_LIST, lotteryType, data);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * Message detail and message check use codes 301 and 300 respectively. The check also forwards
	 * the caller's version and time strings.
	 */
	public short doCheckMsgDetail(TransactionListener listener, String token) {
		AsyncTransaction getbean = MsgTask.createDetailTask(mContext, mTaskEngine,
				TASK_GET_MSG_INFO_DETAIL, token);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doCheckMsg(TransactionListener listener, String version, String time) {
		AsyncTransaction getbean = MsgTask.createCheckTask(mContext, mTaskEngine,
				TASK_GET_MSG_INFO, version,time);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * Credentials go straight to UserTask.createLoginTask under TASK_LOGIN.
	 */
	public short doLogin(TransactionListener listener, String username,
			String password) {
		AsyncTransaction getbean = UserTask.createLoginTask(mContext, mTaskEngine, TASK_LOGIN,
				username, password);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 充值查询(用户ID,唯一标识符)
	public short doChongzhichaxun(TransactionListener listener, String shenfenzheng,
			String code) {
		// This and the user queries that follow, up to doTouzhuxiangqing, all pass TASK_LOGIN as
		// their id. The id alone therefore does not tell which of these requests a callback came
		// from.
		AsyncTransaction chongzhichaxun = UserTask.createChongzhichaxunTask(mContext,
				mTaskEngine, TASK_LOGIN, shenfenzheng, code);
		startTransaction(chongzhichaxun, listener);
		return chongzhichaxun.getId();
	}
	// 追号期号查询(用户ID,彩种)
	public short doZhuihaoqihaoChaxun(TransactionListener listener, String code,
			String LotteryType) {
		AsyncTransaction chongzhichaxun = UserTask.createZhuihaoqihaoChaxunTask(mContext,
				mTaskEngine, TASK_LOGIN, code, LotteryType);
		startTransaction(chongzhichaxun, listener);
		return chongzhichaxun.getId();
	}
	// 设置密码(用户ID,新密码)
	public short doShezhimima(TransactionListener listener, String code, String password) {
		AsyncTransaction chongzhichaxun = UserTask.createShezhimimaTask(mContext, mTaskEngine,
				TASK_LOGIN, code, password);
		startTransaction(chongzhichaxun, listener);
		return chongzhichaxun.getId();
	}
	// 遗漏,用户ID,彩种
	public short doYilouChaxun(TransactionListener listener, String code, String LotteryType) {
		AsyncTransaction chongzhichaxun = UserTask.createYilouChaxunTask(mContext, mTaskEngine,
				TASK_LOGIN, code, LotteryType);
		startTransaction(chongzhichaxun, listener);
		return chongzhichaxun.getId();
	}
	// 中奖率,用户ID,彩种,playtype[即:玩法],traceno[追号期数],traceAmount[已追号投注额]
	public short doZhuihaoZhongjianglv(TransactionListener listener, String code,
			String LotteryType, String playType, String traceNo, String traceAmount) {
		AsyncTransaction chongzhichaxun = UserTask.createZhuihaoZhongjianglvTask(mContext,
				mTaskEngine, TASK_LOGIN, code, LotteryType, playType, traceNo, traceAmount);
		startTransaction(chongzhichaxun, listener);
		return chongzhichaxun.getId();
	}

	// 追号相关信息查询,用户ID,追号方案[示例：“134867-1”]
	public short doZhuihaoxiangqingChaxun(TransactionListener listener, String code,
			String fn) {
		// fn is a scheme string in the form shown in the comment above, passed through unparsed.
		AsyncTransaction chongzhichaxun = UserTask.createZhuihaoxiangqingChaxunTask(mContext,
				mTaskEngine, TASK_LOGIN, code, fn);
		startTransaction(chongzhichaxun, listener);
		return chongzhichaxun.getId();
	}

	// 追号方案撤销,用户ID,追号方案[示例：“134867-1”]
	public short doZhuihaoCancel(TransactionListener listener, String code, String fn) {
		AsyncTransaction chongzhichaxun = UserTask.createZhuihaoCancelTask(mContext, mTaskEngine,
				TASK_LOGIN, code, fn);
		startTransaction(chongzhichaxun, listener);
		return chongzhichaxun.getId();
	}

	// 投注详情,用户ID,方案编号
	public short doTouzhuxiangqing(TransactionListener listener, String code, String fn) {
		AsyncTransaction chongzhichaxun = UserTask.createTouzhuxiangqingTask(mContext,
				mTaskEngine, TASK_LOGIN, code, fn);
		startTransaction(chongzhichaxun, listener);
		return chongzhichaxun.getId();
	}

	// 判断是否还登录有效
	public short doCheckLogin(TransactionListener listener, String token) {
		// The factory is called without a task id and without the token parameter, so the id comes
		// from UserTask.
		AsyncTransaction getbean = UserTask.createCheckLoginTask(mContext, mTaskEngine);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 投注详情
	public short doGetBetRecordData(TransactionListener listener, String pageNum, int pageType,
			int pageNumAll) {
		// Bet-record, account-detail list, chase list, fund detail and win-to-bet all share
		// TASK_BET_RECORD and differ only in the factory used.
		AsyncTransaction getbean = UserTask.createGetBetRecordTask(mContext, mTaskEngine,
				TASK_BET_RECORD, pageNum, pageType, pageNumAll);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 帐号明细
	public short doGetZhanghumingxiData(TransactionListener listener, int pageNum, int number) {
		AsyncTransaction getbean = UserTask.createGetZhanghumingxiTask(mContext, mTaskEngine,
				TASK_BET_RECORD, pageNum, number);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 追号查询
	public short doGetZhuihaochaxunListData(TransactionListener listener, int pageNum,
			int number) {
		AsyncTransaction getbean = UserTask.createGetZhuihaochaxunListTask(mContext,
				mTaskEngine, TASK_BET_RECORD, pageNum, number);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 资金详情
	public short doGetZijinxiangqingData(TransactionListener listener, int pageNum,
			int number) {
		AsyncTransaction getbean = UserTask.createGetZijinxiangqingTask(mContext, mTaskEngine,
				TASK_BET_RECORD, pageNum, number);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 中奖到投注
	public short doGetZhongjiang2touzhu(TransactionListener listener, int pageType,
			int pageNum) {
		AsyncTransaction getbean = UserTask.createGetZhongjiang2touzhuTask(mContext,
				mTaskEngine, TASK_BET_RECORD, pageType, pageNum);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 账户明细
	public short doGetAccountDetailData(TransactionHandler listener, int pageNum,
			int number) {
		// Takes a TransactionHandler but passes it to startTransaction, which expects a
		// TransactionListener. This compiles only because TransactionHandler is a
		// TransactionListener type. Uses TASK_ACCOUNT_DETAIL.
		AsyncTransaction getbean = UserTask.createGetAccountDetailTask(mContext, mTaskEngine,
				TASK_ACCOUNT_DETAIL, pageNum, number);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doForgetPwdCheck(TransactionListener listener, String userName,
			String name, String credentialsNo, String code) {
		// First step of password recovery under TASK_FORGET_PWD_CHECK. The reset below uses a
		// separate code, TASK_FORGET_PWD_RESET.
		AsyncTransaction getbean = UserTask.createForgetPwdCheckTask(mContext, mTaskEngine,
				TASK_FORGET_PWD_CHECK, userName, name, credentialsNo, code);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doForgetPwdReset(TransactionListener listener, String username,
			String code, String password, String mobileCode) {
		AsyncTransaction reset = UserTask.createForgetPwdResetTask(mContext, mTaskEngine,
				TASK_FORGET_PWD_RESET, username, code, password, mobileCode);
		startTransaction(reset, listener);
		return reset.getId();
	}

	public short doGetRandomCode(TransactionListener listener, String phoneNum) {
		// Requests a code for phoneNum under TASK_GET_RANDM_CODE, which is 133.
		AsyncTransaction register = UserTask.createGetRandomCodeTask(mContext, mTaskEngine,
				TASK_GET_RANDM_CODE, phoneNum);
		startTransaction(register, listener);
		return register.getId();
	}



	/**
	 * doEditUserInfo and doBangdingshouji take identical parameters and both use
	 * TASK_EDIT_USER_INFO. Only the UserTask factory differs.
	 */
	public short doEditUserInfo(TransactionHandler caiPiaoHandler,
			String username, String name, boolean isCertificated,
			String phoneNumber, String phoneCode) {
		AsyncTransaction getbean = UserTask.createEditUserInfoTask(mContext, mTaskEngine,
				TASK_EDIT_USER_INFO, username, name, isCertificated,
				phoneNumber, phoneCode);
		startTransaction(getbean, caiPiaoHandler);
		return getbean.getId();
	}
	public short doBangdingshouji(TransactionHandler caiPiaoHandler,
			String username, String name, boolean isCertificated,
			String phoneNumber, String phoneCode) {
		AsyncTransaction getbean = UserTask.createBangdingshoujiTask(mContext, mTaskEngine,
				TASK_EDIT_USER_INFO, username, name, isCertificated,
				phoneNumber, phoneCode);
		startTransaction(getbean, caiPiaoHandler);
		return getbean.getId();
	}

	public short doModifyPwd(TransactionListener listener, String username,
			String password) {
		// Uses TASK_MODIFY_PWD with the username and new password.
		AsyncTransaction modifyPwd = UserTask.createModifyPwdTask(mContext, mTaskEngine,
				TASK_MODIFY_PWD, username, password);
		startTransaction(modifyPwd, listener);
		return modifyPwd.getId();
	}

	// 注册
	public short doRegister(TransactionListener listener, String username,
			String password, String phoneNumber) {
		// Registration uses TASK_REGISTER, which doInfoTypeList also passes.
		AsyncTransaction register = UserTask.createRegisterTask(mContext, mTaskEngine,
				TASK_REGISTER, username, password, phoneNumber);
		startTransaction(register, listener);
		return register.getId();
	}

	/**
	 * The three post-list variants share TASK_GET_FORUM_POST_INFO and the same orderby, orderTime,
	 * from and size parameters.
	 */
	public short doGetForumPostData(TransactionListener listener, String orderby,
			String orderTime, int from, int size) {
		AsyncTransaction getbean = BBSTask.createGetForumPostInfoTask(mContext, mTaskEngine,
				TASK_GET_FORUM_POST_INFO, orderby, orderTime, from, size);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doGetForumPostzhaqnghuData(TransactionListener listener, String orderby,
			String orderTime, int from, int size) {
		AsyncTransaction getbean = BBSTask.createGetForumPostzhanghuTask(mContext, mTaskEngine,
				TASK_GET_FORUM_POST_INFO, orderby, orderTime, from, size);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doGetForumpinglunPostData(TransactionListener listener, String orderby,
			String orderTime, int from, int size) {
		AsyncTransaction getbean = BBSTask.createGetForumPostpinglunTask(mContext, mTaskEngine,
				TASK_GET_FORUM_POST_INFO, orderby, orderTime, from, size);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doGetMyPostsData(TransactionListener listener, int managetype,
			String authornme, int from, int size) {
		// managetype and authornme are forwarded unchanged. Shares TASK_GET_FORUM_POST_INFO with
		// the post lists above.
		AsyncTransaction getbean = BBSTask.createGetMyPostsDataTask(mContext, mTaskEngine,
				TASK_GET_FORUM_POST_INFO, managetype, authornme, from, size);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doDelMyPost(TransactionListener listener, String str,
			String userName) {
		// Uses TASK_DEL_MY_POST with the post string and the user name.
		AsyncTransaction getbean = BBSTask.createDelMyPostTask(mContext, mTaskEngine,
				TASK_DEL_MY_POST, str,userName);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doGetPostInfoById(TransactionListener listener, String str) {
		AsyncTransaction getbean = BBSTask.createGetPostInfoByIdTask(mContext, mTaskEngine,
				TASK_GET_FORUM_POST_INFO_BY_ID, str);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doGetForumPostCommentsData(TransactionListener listener,
			String tid, String authorId, String renode, int from, int size) {
		// tid, authorId and renode are forwarded with the paging pair from and size under
		// TASK_GET_FORUM_POST_COMMENTS_INFO.
		AsyncTransaction getbean = BBSTask.createGetForumPostCommmentsInfoTask(mContext,
				mTaskEngine, TASK_GET_FORUM_POST_COMMENTS_INFO, tid, authorId,
				renode, from, size);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doReviewToComment(TransactionListener listener, String authorId,
			String tid, String pid, String postBody) {
		// The method receives authorId first, but the factory takes tid, pid, authorId in that
		// order. The arguments are reordered here on purpose to match the factory.
		AsyncTransaction pubpostTask = BBSTask.createReviewToCommentTask(mContext,
				mTaskEngine, TASK_REVIEW_TO_COMMENT, tid, pid, authorId, postBody);
		startTransaction(pubpostTask, listener);
		return pubpostTask.getId();
	}

	public short doComment(TransactionListener listener, String tid, String authorId,
			String postBody) {
		// Unlike the reply above, the argument order here matches the factory: tid, authorId,
		// postBody.
		AsyncTransaction pubpostTask = BBSTask.createCommentTask(mContext, mTaskEngine,
				TASK_COMMENT, tid, authorId, postBody);
		startTransaction(pubpostTask, listener);
		return pubpostTask.getId();
	}

	public short doPostMessage(TransactionListener listener, String authorId,
			String postBody, String[] attachment, String[] attachname,
			String[] attachtype, String[] attachpath) {

		// The four attachment arrays are passed through as parallel arguments. This method does
		// not check their lengths or content.
		AsyncTransaction pubpostTask = BBSTask.createPostMessageTask(mContext,
				mTaskEngine, TASK_POST_MESSAGE, authorId, postBody, attachment,
				attachname, attachtype, attachpath);
		startTransaction(pubpostTask, listener);
		return pubpostTask.getId();

	}

	// 获取论坛用户信息
	public short doGetBbsUserInfo(TransactionListener listener, String username) {
		AsyncTransaction getbean = BBSTask.createGetBbsUserInfoTask(mContext, mTaskEngine,
				TASK_GET_BBS_USER_INFO, username);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 收藏
	public short doShouCang(TransactionListener listener, String lottery,
			String period, String matchStr) {
		// Uses the private TASK_SHOUCANG code with lottery, period and matchStr.
		AsyncTransaction getbean = BBSTask.createShouCangTask(mContext, mTaskEngine,
				TASK_SHOUCANG, lottery, period, matchStr);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 获取单个也的资讯列表
	public short doInfoTypeList(TransactionListener listener, String typeid,
			String page) {
		// Passes TASK_REGISTER as the id for the info-list request.
		AsyncTransaction getbean = InfoTask.createInfoTypeList(mContext, mTaskEngine,
				TASK_REGISTER, typeid, page);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	/**
	 * Builds a relative request path by appending BetItem.getWfJczq(lotteryType) after "json=".
	 * lotteryType is also passed to the factory as the task id, so this request carries no TASK_
	 * constant.
	 */
	public short doJCZQ(TransactionListener listener, int lotteryType) {

		String ct = "za.do?busiCode=111111&json=";

		ct += BetItem.getWfJczq(lotteryType);
		AsyncTransaction getMatchInfo = LotteryTask.createJCZQ(mContext, mTaskEngine,
				lotteryType, ct);
		this.startTransaction(getMatchInfo, listener);
		System.out.println("url:"+ct);
		return getMatchInfo.getId();

	}

	/**
	 * Maps lotteryType to a play-type path and task code: 17 gives BF with TASK_ZQDC_BF (15), 13
	 * gives SPF with TASK_ZQDC_RQSPF (11), 14 gives SXDS (12), 15 gives ZJQS (13) and 16 gives
	 * BQQSPF with TASK_ZQDC_BQCSPF (14).
	 */
	public short doZQDC(TransactionListener listener, int lotteryType) {
		String ct = null;
		int taskid = 0;
		if (lotteryType == 17) {
			ct = "/dczc/scheme!editNew.action?playType=BF&shareType=SELF";
			taskid = TASK_ZQDC_BF;
		} else if (lotteryType == 13) {
			ct = "/dczc/scheme!editNew.action?playType=SPF&shareType=SELF";
			taskid = TASK_ZQDC_RQSPF;
		} else if (lotteryType == 14) {
			ct = "/dczc/scheme!editNew.action?playType=SXDS&shareType=SELF";
			taskid = TASK_ZQDC_SXDS;
		} else if (lotteryType == 15) {
			ct = "/dczc/scheme!editNew.action?playType=ZJQS&shareType=SELF";
			taskid = TASK_ZQDC_ZJQS;
		} else if (lotteryType == 16) {
			ct = "/dczc/scheme!editNew.action?playType=BQQSPF&shareType=SELF";
			taskid = TASK_ZQDC_BQCSPF;
		}
		// Reuses the JCZQ factory, passing the chosen code and path.
		AsyncTransaction getMatchInfo = LotteryTask.createJCZQ(mContext, mTaskEngine,
				taskid, ct);
		this.startTransaction(getMatchInfo, listener);
		return getMatchInfo.getId();

	}

	/**
	 * Maps task to a basketball play type and code. For example, 16 gives the SFC path with
	 * TASK_JCLQ_SFC (9), and 18 gives HT with TASK_JCLQ_HT (18). Every path uses passMode=PASS.
	 */
	public short doJCLQ(TransactionListener listener, int task) {
		String ct = null;
		int taskid = 0;
		if (task == 14) {
			ct = "/jclq/scheme!editNew.action?playType=SF&passMode=PASS";
			taskid = TASK_JCLQ_SF;
		} else if (task == 15) {
			ct = "/jclq/scheme!editNew.action?playType=RFSF&passMode=PASS";
			taskid = TASK_JCLQ_RFSF;
		} else if (task == 16) {
			ct = "/jclq/scheme!editNew.action?playType=SFC&passMode=PASS";
			taskid = TASK_JCLQ_SFC;
		} else if (task == 17) {
			ct = "/jclq/scheme!editNew.action?playType=DXF&passMode=PASS";
			taskid = TASK_JCLQ_DXF;
		} else if (task == 18) {
			ct = "/jclq/scheme!editNew.action?playType=HT&passMode=PASS";
			taskid = TASK_JCLQ_HT;
		}
		AsyncTransaction getMatchInfo = LotteryTask.createJCZQ(mContext, mTaskEngine,
				taskid, ct);
		this.startTransaction(getMatchInfo, listener);
		return getMatchInfo.getId();
	}
	//获取投注界面首次加载的基础数据
	public short doGetBaseMatchInfo(TransactionHandler listener,int lotteryid,String page,String type) {
		// The factory takes the task id last, after lotteryid, page and type. Uses
		// TASK_MATCH_INFO.
		AsyncTransaction getMatchInfo = LotteryTask.createGetBaseMatchInfo(mContext, mTaskEngine,lotteryid,page,type,
				TASK_MATCH_INFO);
		this.startTransaction(getMatchInfo, listener);
		return getMatchInfo.getId();
	}
	public short doLivePeriods(TransactionListener listener, String lotteryid) {
		// Live periods and guoguan periods both use TASK_LIVE_PERIOD with only a lotteryid.
		AsyncTransaction getbean = MatchTask.createLivePeriodList(mContext, mTaskEngine,
				TASK_LIVE_PERIOD, lotteryid);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doGetGuoGuanPeriods(TransactionListener listener, String lotteryid) {
		AsyncTransaction getbean = MatchTask.createGetGuoGuanPeriodsTask(mContext, mTaskEngine,
				TASK_LIVE_PERIOD, lotteryid);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doMatchZQLivePeriods(TransactionListener listener,
			String lotteryid, String preiod) {
		// Passes the period under TASK_MATCH_ZQ_PERIOD. The detail list below adds pageid and
		// playType under TASK_MATCH_DETAIL.
		AsyncTransaction getbean = MatchTask.createJCZQMatchPeriodList(mContext, mTaskEngine,
				TASK_MATCH_ZQ_PERIOD, lotteryid, preiod);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short docreateMatchDetailList(TransactionListener listener,
			String lotteryid, String preiod, String pageid, String playType) {
		AsyncTransaction getbean = MatchTask.createMatchDetailList(mContext, mTaskEngine,
				TASK_MATCH_DETAIL, lotteryid, preiod, pageid, playType);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doGetLastJqEventInfo(TransactionListener listener) {
		// The latest-event and by-period variants use codes 150 and 151.
		AsyncTransaction getbean = MatchTask.createGetLastJqEventInfo(mContext, mTaskEngine, TASK_GET_LAST_JQ_EVENT_INFO);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doGetLastJqEventInfoByFn(TransactionListener listener, String period) {
		AsyncTransaction getbean = MatchTask.createGetLastJqEventInfoByFn(mContext, mTaskEngine, TASK_GET_LAST_JQ_EVENT_INFO_BY_FN,period);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doGetBenZhanGuoGuanInfo(TransactionListener listener,
			String lottery, String period, String user, String requestId) {
		// Uses the private guoguan code. user and requestId are forwarded unchanged, and the
		// other-site variant below takes only lottery and period.
		AsyncTransaction getbean = MatchTask.createGetBenZhanGuoGuanInfoTask(mContext, mTaskEngine,
				TASK_GET_BENZHAN_GUOGUAN_INFO, lottery, period, user, requestId);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doGetOtherGuoGuanInfo(TransactionListener listener,
			String lottery, String period){
		AsyncTransaction getbean = MatchTask.createGetOtherGuoGuanInfoTask(mContext, mTaskEngine,
				TASK_GET_OTHER_GUOGUAN_INFO, lottery, period);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	
	public short doGetHomePageInfo(TransactionListener listener) {
		// Uses the private TASK_GET_HOMEPAGE_INFO, so only this method issues the homepage
		// request.
		AsyncTransaction getbean = HomePageTask.createDoGetHomePageInfo(mContext, mTaskEngine,
				TASK_GET_HOMEPAGE_INFO);
		startTransaction(getbean, listener);
		return getbean.getId();
	}
	public short doGetYingJingSettingInfo(TransactionListener listener) {
		// Reads the setting under TASK_GET_YINGJING. No method in this class passes
		// TASK_SET_YINGJING.
		AsyncTransaction getbean = UserTask.createGetYingJingInfoTask(mContext, mTaskEngine,
				TASK_GET_YINGJING);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doCreateBet(final TransactionListener listener, int lotteryType,
			String data, boolean isYingjing) {

		// In the three bet methods the factory takes lotteryType and data before the task id
		// TASK_BET, with isYingjing last. This differs from the usual order, where the id comes
		// first.
		final AsyncTransaction getbean = LotteryTask.createBet(mContext, mTaskEngine,
				lotteryType, data, TASK_BET, isYingjing);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doCreateBetZhuihao(final TransactionListener listener,
			int lotteryType, String data, boolean isYingjing) {
		final AsyncTransaction getbean = LotteryTask.createBetZhuihao(mContext, mTaskEngine,
				lotteryType, data, TASK_BET, isYingjing);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doCreateBetZhuihaoZhineng(final TransactionListener listener,
			int lotteryType, String data, boolean isYingjing) {
		final AsyncTransaction getbean = LotteryTask.createBetZhuihaoZhineng(mContext,
				mTaskEngine, lotteryType, data, TASK_BET, isYingjing);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doGetPeriodNumber(TransactionListener listener, int lotteryType) {
		// The period-number factory likewise takes lotteryType before TASK_GET_PERIOD_NUMBER.
		AsyncTransaction getbean = LotteryTask.createGetPeriodNumber(mContext, mTaskEngine,
				lotteryType, TASK_GET_PERIOD_NUMBER);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doGetK3PeriodInfo(TransactionListener listener) {
		// The K3, 11X5, SSC and last-periods award requests all share TASK_GET_PERIOD_NUMBER.
		AsyncTransaction getbean = LotteryTask.createGetK3PeriodInfo(mContext, mTaskEngine,
				TASK_GET_PERIOD_NUMBER);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doGet11X5PeriodInfo(TransactionListener listener) {
		AsyncTransaction getbean = LotteryTask.createGet11X5PeriodInfo(mContext, mTaskEngine,
				TASK_GET_PERIOD_NUMBER);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doGetSscPeriodInfo(TransactionListener listener) {
		AsyncTransaction getbean = LotteryTask.createGetSscPeriodInfo(mContext, mTaskEngine,
				TASK_GET_PERIOD_NUMBER);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	public short doGetGaoPinLotteryLastPeriodsAwardInfo(
			TransactionListener listener, int lotteryType) {
		AsyncTransaction getbean = LotteryTask.createGetGaoPinLotteryLastPeriodsAwardInfo(mContext,
				mTaskEngine, TASK_GET_PERIOD_NUMBER, lotteryType);
		startTransaction(getbean, listener);
		return getbean.getId();
	}

	// 退出
	public short doExit(TransactionListener listener) {
		// The factory supplies its own id, and the id is returned straight from startTransaction,
		// which gives the same result as calling getId afterwards.
		AsyncTransaction exitTask = UserTask.createExitTask(mContext, mTaskEngine);
		return startTransaction(exitTask, listener);
	}

	// 充值
	public short doChongzhi(TransactionListener listener) {
		// Recharge, bank-card binding and user verification follow the exit pattern: no task code,
		// and the id is returned from startTransaction.
		AsyncTransaction exitTask = UserTask.createChongzhiTask(mContext, mTaskEngine);
		return startTransaction(exitTask, listener);
	}

	// 银行卡绑定
	public short doYinhangKaBangding(TransactionListener listener) {
		AsyncTransaction exitTask = UserTask.createYinhangkaBangdingTask(mContext,
				mTaskEngine);
		return startTransaction(exitTask, listener);
	}

	// 验证用户
	public short doVerify(TransactionListener listener) {
		AsyncTransaction exitTask = UserTask.createVerifyUserTask(mContext, mTaskEngine);
		return startTransaction(exitTask, listener);
	}
	
	public short doGetRechargeData(TransactionListener listener, String url) {
		// The recharge URL and the three pay-data requests share TASK_Get_RechargeData. money and
		// isUsed are forwarded unchanged.
		AsyncTransaction task = UserTask.createGetRechargeDataTask(mContext, mTaskEngine,
				TASK_Get_RechargeData,url);
		return startTransaction(task, listener);
	}

	public short doGetYinLianPayData(TransactionListener listener,
			String money, boolean isUsed) {
		AsyncTransaction task = UserTask.createGetYinLianPayDataTask(mContext, mTaskEngine,
				TASK_Get_RechargeData, money,isUsed);
		return startTransaction(task, listener);
	}
	public short doGetVisaPayData(TransactionListener listener,
			String money, boolean isUsed) {
		AsyncTransaction task = UserTask.createGetVisaPayDataTask(mContext, mTaskEngine,
				TASK_Get_RechargeData, money,isUsed);
		return startTransaction(task, listener);
	}
	public short doGetAliPayData(TransactionListener listener,
			String money, boolean isUsed) {
		AsyncTransaction task = UserTask.createGetAliPayDataTask(mContext, mTaskEngine,
				TASK_Get_RechargeData, money,isUsed);
		return startTransaction(task, listener);
	}
	public short doCancelUserScheme(TransactionListener listener,
			String lottery, String chaseNumber) {
		// Uses TASK_CANCEL_SCHEME with lottery and chaseNumber.
		AsyncTransaction task = UserTask.createCancelUserSchemeTask(mContext, mTaskEngine,
				TASK_CANCEL_SCHEME,lottery,chaseNumber);
		return startTransaction(task, listener);
	}
	/**
	 * Single entry point for starting every request in this class. It returns the transaction's id
	 * after handing the transaction to the engine.
	 */
	protected short startTransaction(AsyncTransaction caiTask,
			TransactionListener listener) {
		// The listener is attached before the engine begins the transaction, so the transaction
		// already holds its listener when the engine takes it over.
		caiTask.setListener(listener);
		mTaskEngine.beginTransaction(caiTask);
		return caiTask.getId();
	}



}
