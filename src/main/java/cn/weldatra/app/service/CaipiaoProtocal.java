/*
 * Builds the HttpRequest objects for the legacy channel and holds, in static fields, which server
 * they go to. The server list and index produce url_yilanzhifu, HOST_URL_LOTTERY and url_download
 * together, and a changed base also restarts the chat Api. Request methods read url_yilanzhifu
 * when called, so a request built before a server switch keeps the old base. Each request passes
 * its fields through formBody, then legacy or post, then withCookie; until loadServers runs the
 * URL fields stay null unless assigned directly.
 */
package cn.weldatra.app.service;

import android.content.Context;

import cn.weldatra.app.BuildConfig;
import cn.weldatra.app.R;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.pp.Api;
import cn.weldatra.app.util.Constants;

import com.zentarex.common.http.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 协议: the server addresses and the requests of the legacy CaipiaoService channel.
 *
 * The addresses come from the string-array api_servers (res/values/servers.xml); the login debug
 * panel picks one by index through setServerIndex. url_yilanzhifu is the API base that ApiRequest
 * and the uploads append their paths to. It is a plain static, so it may also be set directly;
 * the chat (pp.Api) follows only a server applied here.
 *
 * The legacy requests all go to the same base, read when the request is made:
 * - createGeneralRequestUri: url_yilanzhifu + uri (an API path with its query), GET.
 * - createGeneralRequest: the busiCode JSON envelope, POSTed form-encoded as busiCode=..&json=.. to
 *   url_yilanzhifu + "/legacy/za.do".
 * - every other create...Request: a form-encoded POST of its arguments to
 *   url_yilanzhifu + "/legacy/" + action (createJCZQ sends its ready-made action path as a GET).
 * The login cookie (ZCLOGIN, kept by HttpDataChannel) goes along with every legacy request.
 */
public class CaipiaoProtocal {

	/** 统计渠道 of this build. Splash checks the logo only for YY116 and YY117. */
	public static final int CHANDLE_AK_ID_YY116 = 116;
	public static final int CHANDLE_AK_ID_YY117 = 117;
	/**
	 * This build's value, sent as channel by the splash logo check.
	 */
	public static final int CHANDLE_AK_ID = 100;

	/**
	 * Read from the build config; sent as version by the update check and the splash logo check.
	 */
	public static final String VERSIONNAME = BuildConfig.VERSION_NAME;

	/** API base, e.g. "http://127.0.0.1:8360". */
	public static String url_yilanzhifu;
	/** Base of the web pages (mobile/*.jsp), the same server. */
	public static String HOST_URL_LOTTERY;
	/** The app's download page, shared with friends. */
	public static String url_download;

	private static final String LEGACY_PATH = "/legacy/";
	/**
	 * Content type of every POST; post encodes the body as UTF-8 to match.
	 */
	private static final String FORM = "application/x-www-form-urlencoded; charset=utf-8";

	/**
	 * Null until loadServers runs; applyServer then does nothing, so the URL fields stay null
	 * unless assigned directly.
	 */
	private static String[] sServers;
	/**
	 * Index into sServers with no range check: a value outside the array makes applyServer throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int sServerIndex = Constants.defaultServerId;
	/**
	 * The instance has no fields of its own; every request method works from the static state.
	 */
	private static CaipiaoProtocal sInstance;

	static {
		// ApiRequest reads url_yilanzhifu without calling getInstance, so the list is read as soon
		// as the class is used, if the application is already there.
		Context app = LotteryApplication.getInstance();
		// Without an application yet, loading waits for getInstance or setServerIndex.
		if (app != null) {
			loadServers(app);
		}
	}

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private CaipiaoProtocal() {
	}

	/**
	 * Synchronized so concurrent first calls create one instance and load the list once. context
	 * is used only on the first call and only when the list is still missing; later calls ignore
	 * it.
	 */
	public static synchronized CaipiaoProtocal getInstance(Context context) {
		if (sInstance == null) {
			// The static block may already have loaded the list; this check avoids reading it
			// twice.
			if (sServers == null) {
				loadServers(context);
			}
			sInstance = new CaipiaoProtocal();
		}
		return sInstance;
	}

	/**
	 * Switches to server index of api_servers. Takes effect for every request made afterwards.
	 */
	public static synchronized void setServerIndex(int index) {
		// Stored first, so whichever branch runs reads the new index.
		sServerIndex = index;
		// With no list and no application, applyServer returns at once; the index is kept and used
		// when loadServers runs later.
		if (sServers == null && LotteryApplication.getInstance() != null) {
			loadServers(LotteryApplication.getInstance());
		} else {
			applyServer();
		}
	}

	private static void loadServers(Context context) {
		// Replaces any earlier list and applies the current index straight away.
		sServers = context.getResources().getStringArray(R.array.api_servers);
		applyServer();
	}

	private static void applyServer() {
		// Guard for calls before loadServers: the URL fields keep their old values.
		if (sServers == null) {
			return;
		}
		// One entry feeds all three fields, e.g. base B gives url_download B + "/@m/download".
		String base = sServers[sServerIndex];
		url_yilanzhifu = base;
		HOST_URL_LOTTERY = base;
		url_download = base + "/@m/download";
		// 聊天（pp）跟着切换，若应用已启动了它且服务器变了（启动时多半没变，不再重复请求 /app）
		Api chat = Api.sharedApi();
		if (chat.context() != null && !base.equals(chat.host())) {
			chat.startApp(chat.context(), base, chat.appId(), chat.appSecret());
		}
	}

	// ---------------------------------------------------------------- request building

	private static String encode(String value) {
		// URLEncoder gives form encoding, e.g. "a b&c" becomes "a+b%26c". The catch returns the
		// value unencoded.
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * name/value pairs as a form body. Null values are left out; an array value gives one field
	 * per element.
	 */
	private static String formBody(Object... nameValues) {
		// Example: formBody("a", 1, "b", null, "c", new String[] {"x", "y"}) gives "a=1&c=x&c=y".
		StringBuilder body = new StringBuilder();
		// Steps two at a time; a trailing name without a value is dropped because i + 1 must be in
		// range.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			Object value = nameValues[i + 1];
			if (value == null) {
				continue;
			}
			// Only Object[] is split; a primitive array such as int[] or a List counts as one
			// value and goes through String.valueOf whole.
			Object[] values = value instanceof Object[] ? (Object[]) value : new Object[] { value };
			for (Object v : values) {
				if (v == null) {
					continue;
				}
				// The separator goes only between fields, so a call without fields gives an empty
				// body.
				if (body.length() > 0) {
					body.append('&');
				}
				// Names are encoded too; String.valueOf turns booleans into "true"/"false", ints
				// into decimal text and a JSONObject into its JSON text.
				body.append(encode(String.valueOf(nameValues[i]))).append('=')
						.append(encode(String.valueOf(v)));
			}
		}
		return body.toString();
	}

	private static HttpRequest withCookie(HttpRequest request) {
		LotteryApplication app = LotteryApplication.getInstance();
		// No application, or a null or empty cookie, leaves the request without a Cookie header.
		String cookie = app == null ? null : app.getCookie();
		if (cookie != null && cookie.length() > 0) {
			// The stored value is the whole Set-Cookie header; only its name=value part goes back.
			int end = cookie.indexOf(';');
			// e.g. "ZCLOGIN=abc; Path=/" sends "ZCLOGIN=abc"; a value without ';' is sent whole.
			request.setHeader("Cookie", end < 0 ? cookie : cookie.substring(0, end));
		}
		return request;
	}

	private static HttpRequest post(String url, String body) {
		byte[] bytes;
		try {
			// UTF-8 matches the charset named in FORM; the catch falls back to the platform
			// default charset.
			bytes = body.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			bytes = body.getBytes();
		}
		// Every POST, general or legacy, ends here, so each gets the form content type and the
		// cookie.
		return withCookie(new HttpRequest(url, bytes, FORM));
	}

	/**
	 * A POST of the given name/value pairs to the legacy action.
	 */
	private static HttpRequest legacy(String action, Object... nameValues) {
		// Reads the base at call time; while url_yilanzhifu is null the URL begins with
		// "null/legacy/" because string concatenation prints null.
		return post(url_yilanzhifu + LEGACY_PATH + action, formBody(nameValues));
	}

	// ---------------------------------------------------------------- general

	/**
	 * The busiCode envelope ({"protocol","protocolType","commandInfo"{busiCode,..}}) as built by
	 * the screens. The reply is read as result{resCode,message}, resourceInfo{}.
	 */
	public HttpRequest createGeneralRequest(String busiCode, String postData) {
		// Posts to the fixed action za.do; a null postData drops the json field, leaving only
		// busiCode.
		return post(url_yilanzhifu + LEGACY_PATH + "za.do", formBody("busiCode", busiCode, "json", postData));
	}

	/**
	 * uri is an API path with its query (CaipiaoService.doGeneralUri adds the client parameters).
	 * With params the request is a POST of params as they are.
	 */
	public HttpRequest createGeneralRequestUri(String uri, String params) {
		// Adds the slash only when missing: "user/info?x=1" and "/user/info?x=1" both give base +
		// "/user/info?x=1". A null uri throws NullPointerException here.
		String url = url_yilanzhifu + (uri.startsWith("/") ? uri : "/" + uri);
		// Null params means GET; an empty string still gives a POST with an empty body. params is
		// sent as is, so the caller must form-encode it.
		if (params == null) {
			return withCookie(new HttpRequest(url));
		}
		return post(url, params);
	}

	public HttpRequest createMainPageRequest(String columnid) {
		return legacy("mainPage", "columnid", columnid);
	}

	public HttpRequest createGcdtRequest(String columnid) {
		return legacy("gcdt", "columnid", columnid);
	}

	public HttpRequest createGcdtAdRequest(String columnid) {
		return legacy("gcdtAd", "columnid", columnid);
	}

	public HttpRequest createDoGetHomePageInfoRequest(int type) {
		// The int goes as decimal text, e.g. type 2 gives the body "type=2".
		return legacy("homePageInfo", "type", type);
	}

	public HttpRequest createCheckVersion() {
		// Sends the build's version name with the fixed client "android".
		return legacy("checkVersion", "version", VERSIONNAME, "client", "android");
	}

	public HttpRequest createYijianfankui() {
		// No fields: the POST body is empty, but the cookie still goes along.
		return legacy("yijianfankui");
	}

	/**
	 * The reply is "1" when the splash shows the logo.
	 */
	public HttpRequest createCheckIsShowSplashAboveLogoRequest(int taskType) {
		// Sends CHANDLE_AK_ID as channel, e.g. body "channel=100&version=" followed by the encoded
		// version name.
		return legacy("checkIsShowSplashAboveLogo", "channel", CHANDLE_AK_ID, "version", VERSIONNAME);
	}

	public HttpRequest createCheckRequest(String forumName, String timeStamp) {
		// timeStamp is passed as the caller's string, unchanged.
		return legacy("msg/check", "forumName", forumName, "timeStamp", timeStamp);
	}

	public HttpRequest createMsgDetailRequest(String ids) {
		// ids travels as one field; any list formatting inside it is left to the caller.
		return legacy("msg/detail", "ids", ids);
	}

	// ---------------------------------------------------------------- 用户

	public HttpRequest createLoginRequest(String username, String password) {
		// Credentials travel as URL-encoded form fields in the POST body, not in the URL.
		return legacy("user/login", "username", username, "password", password);
	}

	public HttpRequest createRegisterRequest(String username, String password, String passwordAg) {
		return legacy("user/register", "username", username, "password", password, "passwordAg", passwordAg);
	}

	public HttpRequest createCheckLoginRequest() {
		return legacy("user/checkLogin");
	}

	public HttpRequest createVerifyUserRequest() {
		return legacy("user/verify");
	}

	/**
	 * The reply's "success" tells whether the logout went through.
	 */
	public HttpRequest createExitRequest() {
		return legacy("user/exit");
	}

	public HttpRequest createGetRandomCodeRequest(String phoneNumber) {
		return legacy("user/randomCode", "phoneNumber", phoneNumber);
	}

	public HttpRequest createModifyPwdRequest(String newPwd, String oldPwd) {
		return legacy("user/modifyPwd", "newPwd", newPwd, "oldPwd", oldPwd);
	}

	public HttpRequest createShezhimimaRequest(String mima, String aganmima) {
		return legacy("user/setPwd", "mima", mima, "aganmima", aganmima);
	}

	public HttpRequest createForgetPwdCheckRequest(String username, String realName, String ID,
			String phoneNumber) {
		// Null fields such as an absent phoneNumber are left out of the body rather than sent
		// empty.
		return legacy("user/forgetPwdCheck", "username", username, "realName", realName, "ID", ID,
				"phoneNumber", phoneNumber);
	}

	public HttpRequest createForgetPwdResetRequest(String userId, String newPwd, String code,
			String phoneNumber) {
		return legacy("user/forgetPwdReset", "userId", userId, "newPwd", newPwd, "code", code,
				"phoneNumber", phoneNumber);
	}

	public HttpRequest createEditUserInfoRequest(String name, String ID, boolean isBindPhone,
			String phoneNumber, String phoneCode) {
		// isBindPhone goes as "true" or "false" text.
		return legacy("user/editInfo", "name", name, "ID", ID, "isBindPhone", isBindPhone,
				"phoneNumber", phoneNumber, "phoneCode", phoneCode);
	}

	public HttpRequest createBangdingshoujiRequest(String name, String ID, boolean isBindPhone,
			String phoneNumber, String phoneCode) {
		return legacy("user/bindPhone", "name", name, "ID", ID, "isBindPhone", isBindPhone,
				"phoneNumber", phoneNumber, "phoneCode", phoneCode);
	}

	public HttpRequest createYinhangkaBangdingRequest() {
		return legacy("user/bindBankCard");
	}

	public HttpRequest createChongzhiRequest() {
		return legacy("user/chongzhi");
	}

	public HttpRequest createChongzhichaxunRequest(String userId, String id) {
		return legacy("user/chongzhichaxun", "userId", userId, "id", id);
	}

	public HttpRequest createGetAccountDetailRequest(int queryLevel, int pageNumber) {
		// Both ints always go, e.g. queryLevel 1 and pageNumber 2 give
		// "queryLevel=1&pageNumber=2".
		return legacy("user/accountDetail", "queryLevel", queryLevel, "pageNumber", pageNumber);
	}

	public HttpRequest createGetZhanghumingxiRequest(int month, int page) {
		return legacy("user/zhanghumingxi", "month", month, "page", page);
	}

	public HttpRequest createGetZijinxiangqingRequest(int month, int page) {
		return legacy("user/zijinxiangqing", "month", month, "page", page);
	}

	public HttpRequest createGetZhongjiang2touzhuRequest(int month, int page) {
		return legacy("user/zhongjiang2touzhu", "month", month, "page", page);
	}

	public HttpRequest createGetYingJingInfoRequest() {
		return legacy("user/yingjing");
	}

	public HttpRequest createGetRechargeDataRequest(int taskId, String cookie) {
		// The cookie argument goes as the form field cookie, besides the Cookie header withCookie
		// adds.
		return legacy("pay/rechargeData", "cookie", cookie);
	}

	public HttpRequest createGetYinLianPayDataRequest(int taskId, String amount, boolean isJoin) {
		return legacy("pay/yinlian", "amount", amount, "isJoin", isJoin);
	}

	public HttpRequest createGetVisaPayDataRequest(int taskId, String amount, boolean isJoin) {
		return legacy("pay/visa", "amount", amount, "isJoin", isJoin);
	}

	public HttpRequest createGetAliPayDataRequest(int taskId, String amount, boolean isJoin) {
		return legacy("pay/alipay", "amount", amount, "isJoin", isJoin);
	}

	public HttpRequest createGetSlotMachineDataRequest(int taskId, String data) {
		return legacy("slotMachine/data", "data", data);
	}

	public HttpRequest createGetSlotMachinePlayResultRequest(int taskId, String data) {
		return legacy("slotMachine/play", "data", data);
	}

	// ---------------------------------------------------------------- 投注记录 / 追号

	public HttpRequest createUserLotteryRequest(boolean onlyLottery, boolean onlyCurrent, int page) {
		// Both flags go as "true"/"false", and page always goes, including 0.
		return legacy("user/lottery", "onlyLottery", onlyLottery, "onlyCurrent", onlyCurrent, "page", page);
	}

	public HttpRequest createUserChaseRequest(int page) {
		return legacy("user/chase", "page", page);
	}

	public HttpRequest createGetBetRecordRequest(String lotteryType, int betMonth, int page) {
		return legacy("user/betRecord", "lotteryType", lotteryType, "betMonth", betMonth, "page", page);
	}

	public HttpRequest createTouzhuxiangqingRequest(String userId, String requestId) {
		return legacy("user/touzhuxiangqing", "userId", userId, "requestId", requestId);
	}

	public HttpRequest createGetZhuihaochaxunListRequest(int month, int page) {
		return legacy("chase/list", "month", month, "page", page);
	}

	public HttpRequest createZhuihaoqihaoChaxunRequest(String userId, String requestId) {
		return legacy("chase/periods", "userId", userId, "requestId", requestId);
	}

	public HttpRequest createZhuihaoxiangqingChaxunRequest(String userId, String requestId) {
		return legacy("chase/detail", "userId", userId, "requestId", requestId);
	}

	public HttpRequest createZhuihaoCancelRequest(String userId, String requestId) {
		return legacy("chase/cancel", "userId", userId, "requestId", requestId);
	}

	public HttpRequest createZhuihaoZhongjianglvRequest(String userId, String request1,
			String request2, String request3, String request4) {
		// Any null requestN is dropped from the body, so only the given ones are sent.
		return legacy("chase/zhongjianglv", "userId", userId, "request1", request1, "request2",
				request2, "request3", request3, "request4", request4);
	}

	public HttpRequest createYilouChaxunRequest(String userId, String requestId) {
		return legacy("yilou", "userId", userId, "requestId", requestId);
	}

	public HttpRequest createCancelUserSchemeRequest(int taskId, String lotteryType, String schemeID) {
		return legacy("scheme/cancel", "lotteryType", lotteryType, "schemeID", schemeID);
	}

	// ---------------------------------------------------------------- 论坛

	public HttpRequest createBbsPubRequest(String username, String matchId) {
		return legacy("bbs/pub", "username", username, "matchId", matchId);
	}

	public HttpRequest createBbszancangRequest(String floor, String talkinfoid) {
		return legacy("bbs/zancang", "floor", floor, "talkinfoid", talkinfoid);
	}

	public HttpRequest createGetForumPostInfoRequest(String searchstragey, String column, int pageNum,
			int pageSize) {
		return legacy("bbs/posts", "searchstragey", searchstragey, "column", column, "pageNum",
				pageNum, "pageSize", pageSize);
	}

	public HttpRequest createGetForumPostzhanghuRequest(String searchstragey, String column,
			int pageNum, int pageSize) {
		return legacy("bbs/zhanghu", "searchstragey", searchstragey, "column", column, "pageNum",
				pageNum, "pageSize", pageSize);
	}

	public HttpRequest createGetForumPostfapinghuiRequest(String searchstragey, String column,
			int pageNum, int pageSize) {
		return legacy("bbs/fapinghui", "searchstragey", searchstragey, "column", column, "pageNum",
				pageNum, "pageSize", pageSize);
	}

	public HttpRequest createGetForumPostNewCenterRequest(String searchstragey, String column,
			int pageNum, int pageSize) {
		return legacy("bbs/newCenter", "searchstragey", searchstragey, "column", column, "pageNum",
				pageNum, "pageSize", pageSize);
	}

	public HttpRequest createGetForumPostpinglunRequest(String searchstragey, String column,
			int pageNum, int pageSize) {
		return legacy("bbs/pinglun", "searchstragey", searchstragey, "column", column, "pageNum",
				pageNum, "pageSize", pageSize);
	}

	public HttpRequest createGetForumPostCommentsInfoRequest(int taskId, String fId, String tId,
			String searchstragey, int pageNum, int pageSize) {
		return legacy("bbs/comments", "fId", fId, "tId", tId, "searchstragey", searchstragey,
				"pageNum", pageNum, "pageSize", pageSize);
	}

	public HttpRequest createReviewToCommentRequest(int taskId, String fId, String tId, String pId,
			String reMessage) {
		// reMessage goes under the field name message.
		return legacy("bbs/review", "fId", fId, "tId", tId, "pId", pId, "message", reMessage);
	}

	public HttpRequest createCommentRequest(int taskId, String fId, String tId, String message) {
		// message is URL-encoded, so spaces and non-ASCII text reach the body as form escapes.
		return legacy("bbs/comment", "fId", fId, "tId", tId, "message", message);
	}

	public HttpRequest createPostMessageRequest(int taskId, String userName, String msg,
			String[] filenames, String[] filesizes, String[] widths, String[] photoUrls) {
		// Each array gives one repeated field, e.g. filenames {"a.jpg", "b.jpg"} gives
		// filename=a.jpg&filename=b.jpg; a null array drops that field, and the lengths of the
		// four arrays are not compared.
		return legacy("bbs/post", "userName", userName, "message", msg, "filename", filenames,
				"filesize", filesizes, "width", widths, "photoUrl", photoUrls);
	}

	public HttpRequest createGetBbsUserInfoRequest(int taskId, String fId) {
		return legacy("bbs/userInfo", "fId", fId);
	}

	public HttpRequest createShouCangRequest(int taskId, String fId, String type, String tId) {
		return legacy("bbs/shoucang", "fId", fId, "type", type, "tId", tId);
	}

	public HttpRequest createGetPostInfoByIdRequest(int taskId, String id) {
		return legacy("bbs/postById", "id", id);
	}

	public HttpRequest createGetMyPostsDataRequest(int taskId, int currentDataType, String projectId,
			int pageNum, int pageSize) {
		// currentDataType goes under the field name dataType.
		return legacy("bbs/myPosts", "dataType", currentDataType, "projectId", projectId, "pageNum",
				pageNum, "pageSize", pageSize);
	}

	public HttpRequest createDelMyPostRequest(int taskId, String projectId, String deleteCtx) {
		return legacy("bbs/delMyPost", "projectId", projectId, "deleteCtx", deleteCtx);
	}

	// ---------------------------------------------------------------- 资讯 / 合买

	public HttpRequest getInfoTypeList(String lottery, String infoType) {
		return legacy("info/list", "lottery", lottery, "infoType", infoType);
	}

	public HttpRequest getHeMaiList(int lotteryType, int pageNumber, String schemeState, int costType,
			int chooseType, String sponsorName, String orderType, String secretType) {
		// Null string filters such as sponsorName are left out, while every int filter is sent,
		// including 0.
		return legacy("hemai/list", "lotteryType", lotteryType, "pageNumber", pageNumber,
				"schemeState", schemeState, "costType", costType, "chooseType", chooseType,
				"sponsorName", sponsorName, "orderType", orderType, "secretType", secretType);
	}

	public HttpRequest getHeMaiItemDetail(int lotteryType, String schemeNumber) {
		// lotteryType goes as decimal text and schemeNumber as given, e.g.
		// "lotteryType=5&schemeNumber=S1".
		return legacy("hemai/detail", "lotteryType", lotteryType, "schemeNumber", schemeNumber);
	}

	public HttpRequest doHeMaiPay(int lotteryType, String postStr, boolean isYingJing) {
		// postStr goes under the field name data.
		return legacy("hemai/pay", "lotteryType", lotteryType, "data", postStr, "isYingJing", isYingJing);
	}

	// ---------------------------------------------------------------- 开奖

	public HttpRequest getAwardList(String playType) {
		return legacy("award/list", "playType", playType);
	}

	public HttpRequest getKjxxList(String gid, String month) {
		// Null gid or month is left out of the body.
		return legacy("award/kjxx", "gid", gid, "month", month);
	}

	public HttpRequest getKjxxCalendarList() {
		return legacy("award/kjxxCalendar");
	}

	public HttpRequest getAwardHistoryList(int lotteryId, int page) {
		return legacy("award/history", "lotteryId", lotteryId, "page", page);
	}

	public HttpRequest getKjgg(JSONObject jsonRequest) {
		// The JSONObject goes as its JSON text under json; a null jsonRequest gives an empty body.
		return legacy("award/kjgg", "json", jsonRequest);
	}

	public HttpRequest getMatchAwardHistoryListRequest(int lotteryType, String date, String playType) {
		return legacy("award/matchHistory", "lotteryType", lotteryType, "date", date, "playType", playType);
	}

	public HttpRequest GetSFCAwardDetailRequest(int lotteryType, String periodId) {
		return legacy("award/sfcDetail", "lotteryType", lotteryType, "periodId", periodId);
	}

	// ---------------------------------------------------------------- 比赛

	public HttpRequest createLivePeriodList(String period) {
		return legacy("match/livePeriods", "period", period);
	}

	public HttpRequest createGetGuoGuanPeriodsRequest(String period) {
		return legacy("match/guoguanPeriods", "period", period);
	}

	public HttpRequest createMatchZQLivePeriodList(String lotterytype, String period) {
		return legacy("match/zqLivePeriods", "lotterytype", lotterytype, "period", period);
	}

	public HttpRequest createMatchDetailList(String lotterytype, String xid, String xplatform, String xax) {
		return legacy("match/detail", "lotterytype", lotterytype, "xid", xid, "xplatform", xplatform,
				"xax", xax);
	}

	public HttpRequest createGetBenZhanGuoGuanInfoRequest(int taskType, String lotteryType,
			String period, String month, String day) {
		return legacy("match/benzhanGuoguan", "lotteryType", lotteryType, "period", period, "month",
				month, "day", day);
	}

	public HttpRequest createGetOtherGuoGuanInfoRequest(int taskType, String issue, String lotteryId) {
		return legacy("match/otherGuoguan", "issue", issue, "lotteryId", lotteryId);
	}

	public HttpRequest createGetLastJqEventInfoRequest(int taskType) {
		// No fields: an empty body with the cookie.
		return legacy("match/lastJqEvent");
	}

	public HttpRequest createGetLastJqEventInfoByFnRequest(int taskType, String lotteryId) {
		return legacy("match/lastJqEventByFn", "lotteryId", lotteryId);
	}

	// ---------------------------------------------------------------- 彩票

	public HttpRequest createSFZC14() {
		return legacy("lottery/sfzc14");
	}

	public HttpRequest createSFZC14(String qihao) {
		// With a null qihao this builds the same request as the overload without it, since null
		// values are dropped.
		return legacy("lottery/sfzc14", "qihao", qihao);
	}

	public HttpRequest createSFZC9() {
		return legacy("lottery/sfzc9");
	}

	public HttpRequest createSFZC9(String qihao) {
		return legacy("lottery/sfzc9", "qihao", qihao);
	}

	public HttpRequest createBafangyuce(String yearmonth) {
		return legacy("lottery/bafangyuce", "yearmonth", yearmonth);
	}

	/**
	 * action is a ready path, e.g. "/jclq/scheme!editNew.action?playType=SF&passMode=PASS" or
	 * "za.do?busiCode=111111&json=..", fetched under the legacy base.
	 */
	public HttpRequest createJCZQ(String action, int type) {
		// Drops one leading slash so it is not doubled after LEGACY_PATH, e.g.
		// "/jclq/x.action?a=1" gives base + "/legacy/jclq/x.action?a=1"; a null action fetches
		// base + "/legacy/". The query in action is not re-encoded.
		String path = action == null ? "" : (action.startsWith("/") ? action.substring(1) : action);
		// A GET, unlike the other legacy actions, but it still carries the cookie.
		return withCookie(new HttpRequest(url_yilanzhifu + LEGACY_PATH + path));
	}

	public HttpRequest createBet(int lotteryType, String json, boolean isYingjing) {
		// json goes as form text and isYingjing as "true"/"false".
		return legacy("lottery/bet", "lotteryType", lotteryType, "json", json, "isYingjing", isYingjing);
	}

	public HttpRequest createBetZhuihao(int lotteryType, String json, boolean isYingjing) {
		// Same fields as createBet; only the action differs.
		return legacy("lottery/betZhuihao", "lotteryType", lotteryType, "json", json, "isYingjing",
				isYingjing);
	}

	public HttpRequest createBetZhuihaoZhineng(int lotteryType, String json, boolean isYingjing) {
		return legacy("lottery/betZhuihaoZhineng", "lotteryType", lotteryType, "json", json,
				"isYingjing", isYingjing);
	}

	public HttpRequest createGetBaseMatchInfo(int lotteryId, String page, String type, int taskId) {
		return legacy("lottery/baseMatchInfo", "lotteryId", lotteryId, "page", page, "type", type);
	}

	public HttpRequest getPeriodNumber(int lotteryType) {
		// lotteryType always goes, so 0 is sent as "lotteryType=0".
		return legacy("lottery/period", "lotteryType", lotteryType);
	}

	public HttpRequest createGetK3PeriodInfoRequest() {
		return legacy("lottery/k3Period");
	}

	public HttpRequest createGet11X5PeriodInfoRequest() {
		return legacy("lottery/11x5Period");
	}

	public HttpRequest createGetSscPeriodInfoRequest() {
		return legacy("lottery/sscPeriod");
	}

	public HttpRequest createGetGaoPinLotteryLastPeriodsAwardInfoRequest(int lotteryType) {
		return legacy("lottery/gaopinLastAward", "lotteryType", lotteryType);
	}
}
