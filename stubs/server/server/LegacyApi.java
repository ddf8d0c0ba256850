// The small working replacement of the app's API server: the legacy channel of the old lottery
// skeleton (CaipiaoService > CaipiaoProtocal): /legacy/za.do with the busiCode envelope, and the
// typed /legacy/<action> requests the reachable screens send (RegisterActivity,
// ShiZhiMiMaActivity, ModifyPwdActivity, SplashActivity).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * za.do takes the form fields busiCode and json ({"protocol","protocolType","commandInfo"
 * {busiCode,..}}) and answers {"result":{"resCode","message"},"resourceInfo":{..}} ("0000" = ok).
 * Registering (101001) sets the ZCLOGIN cookie that HttpDataChannel keeps and sends back; it
 * names the user for the typed requests (user/modifyPwd).
 */
public class LegacyApi {

	static final String COOKIE = "ZCLOGIN";
	/** A verified registration code allows registering this many seconds. */
	static final long VERIFIED_LIFE = 30 * 60;

	private LegacyApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/legacy/za.do", req -> general(req, store));
		routes.put("/legacy/user/randomCode", req -> randomCode(req, store));
		routes.put("/legacy/user/modifyPwd", req -> modifyPwd(req, store));
		routes.put("/legacy/checkIsShowSplashAboveLogo", req -> splashLogo(req, store));
		LegacyUserApi.register(routes, store);
		LegacyPagesApi.register(routes, store);
		LegacyDetailApi.register(routes, store);
	}

	private static Raw json(JSONObject answer) {
		return Raw.text("application/json; charset=utf-8", JSON.toJSONString(answer));
	}

	/** {"result":{"resCode","message"},"resourceInfo":{..}} */
	private static JSONObject answer(String resCode, String message, JSONObject resourceInfo) {
		JSONObject result = new JSONObject(true);
		result.put("resCode", resCode);
		result.put("message", message);
		JSONObject answer = new JSONObject(true);
		answer.put("result", result);
		answer.put("resourceInfo", resourceInfo == null ? new JSONObject() : resourceInfo);
		return answer;
	}

	private static Object general(Req req, Store store) {
		String busiCode = req.param("busiCode", "");
		JSONObject command = new JSONObject();
		try {
			JSONObject envelope = JSON.parseObject(req.param("json", "{}"));
			if (envelope != null && envelope.getJSONObject("commandInfo") != null) {
				command = envelope.getJSONObject("commandInfo");
			}
		} catch (JSONException e) {
			return json(answer("9001", "请求格式错误", null));
		}
		if (busiCode.isEmpty()) {
			busiCode = command.getString("busiCode") == null ? "" : command.getString("busiCode");
		}
		switch (busiCode) {
			case "101009":
				return json(checkMobile(command, store));
			case "101007":
				return json(checkCode(command, store));
			case "101001":
				return registerAccount(command, store);
			case "101004":
			case "103004":
			case "103005":
				return json(LegacyUserApi.general(busiCode, command, req, store));
			default:
				return json(answer("9999", "暂不支持该业务", null));
		}
	}

	/** 101009 mobile: "100801" when the number may register, "100802" when it already has an account. */
	private static JSONObject checkMobile(JSONObject command, Store store) {
		String mobile = command.getString("mobile");
		if (!LoginApi.validMobile(mobile)) {
			return answer("100803", "请输入一个有效的手机号码", null);
		}
		JSONObject user = store.userByMobile(mobile);
		if (user != null && user.getString("password") != null) {
			return answer("100802", "该手机号已注册", null);
		}
		return answer("100801", "该手机号可以注册", null);
	}

	/** user/randomCode phoneNumber: makes a registration code, written to the log. */
	private static Object randomCode(Req req, Store store) {
		String mobile = req.param("phoneNumber", "").trim();
		JSONObject answer = new JSONObject(true);
		if (!LoginApi.validMobile(mobile)) {
			answer.put("resCode", "100803");
			answer.put("message", "请输入一个有效的手机号码");
			return json(answer);
		}
		String code = store.randomCode();
		JSONObject row = new JSONObject(true);
		row.put("mobile", mobile);
		row.put("code", code);
		row.put("expires_at", Store.now() + LoginApi.CODE_LIFE);
		store.insert("register_codes", row);
		System.out.println("register code for " + mobile + ": " + code);
		answer.put("resCode", "0000");
		answer.put("message", "验证码已发送，请注意查收");
		return json(answer);
	}

	/** The latest registration code sent to a mobile, or null. */
	private static JSONObject lastCode(Store store, String mobile) {
		JSONObject last = null;
		for (Object r : store.table("register_codes")) {
			JSONObject row = (JSONObject) r;
			if (row.getString("mobile").equals(mobile)) {
				last = row;
			}
		}
		return last;
	}

	/** 101007 mobile, checkCode: "0000" when the code is the one last sent and still valid. */
	private static JSONObject checkCode(JSONObject command, Store store) {
		String mobile = command.getString("mobile");
		String code = command.getString("checkCode");
		JSONObject row = mobile == null ? null : lastCode(store, mobile);
		if (row == null) {
			return answer("100701", "请先获取验证码", null);
		}
		if (row.getLongValue("expires_at") < Store.now()) {
			return answer("100702", "验证码已过期，请重新获取", null);
		}
		if (code == null || !code.trim().equals(row.getString("code"))) {
			return answer("100703", "验证码错误", null);
		}
		row.put("verified_at", Store.now());
		store.changed();
		return answer("0000", "验证成功", null);
	}

	/**
	 * 101001 regType, password, account (the verified mobile) > resourceInfo{userId, userName};
	 * the account is the user of that mobile (made if new), and the answer sets the ZCLOGIN cookie.
	 */
	private static Object registerAccount(JSONObject command, Store store) {
		String mobile = command.getString("account");
		String password = command.getString("password");
		if (password == null || password.isEmpty()) {
			return json(answer("101003", "密码不能为空", null));
		}
		JSONObject code = mobile == null ? null : lastCode(store, mobile);
		if (code == null || !code.containsKey("verified_at")
				|| code.getLongValue("verified_at") + VERIFIED_LIFE < Store.now()) {
			return json(answer("101002", "请先验证手机号", null));
		}
		JSONObject user = store.userByMobile(mobile);
		if (user != null && user.getString("password") != null) {
			return json(answer("100802", "该手机号已注册", null));
		}
		if (user == null) {
			user = store.createUser(mobile);
			ContentApi.event(store, user, "新用户 " + user.getString("name") + " 加入了", null);
		}
		user.put("password", password);
		store.table("register_codes").remove(code);
		store.changed();
		String token = store.newToken(user.getIntValue("id"));

		JSONObject info = new JSONObject(true);
		info.put("userId", String.valueOf(user.getIntValue("id")));
		info.put("userName", mobile);
		return json(answer("0000", "注册成功", info)).header("Set-Cookie", COOKIE + "=" + token + "; Path=/");
	}

	/**
	 * user/modifyPwd newPwd, oldPwd for the user of the ZCLOGIN cookie > RetCode, Message, success,
	 * actionErrors (ModifyPwdActivity reads both forms).
	 */
	private static Object modifyPwd(Req req, Store store) {
		JSONObject user = store.userByToken(req.cookies.get(COOKIE));
		String newPwd = req.param("newPwd", "");
		String oldPwd = req.param("oldPwd", "");
		String error = null;
		if (user == null) {
			error = "请先登录";
		} else if (newPwd.isEmpty()) {
			error = "新密码不能为空";
		} else if (user.getString("password") == null || !user.getString("password").equals(oldPwd)) {
			error = "原密码错误";
		}
		JSONObject answer = new JSONObject(true);
		if (error != null) {
			answer.put("RetCode", user == null ? "1001" : "1002");
			answer.put("Message", error);
			answer.put("success", false);
			answer.put("actionErrors", error);
			return json(answer);
		}
		user.put("password", newPwd);
		store.changed();
		answer.put("RetCode", "0000");
		answer.put("Message", "密码修改成功");
		answer.put("success", true);
		return json(answer);
	}

	/** checkIsShowSplashAboveLogo channel: "1" for the seeded channels that show the logo, else "0". */
	private static Object splashLogo(Req req, Store store) {
		int channel = req.intParam("channel", -1);
		boolean show = store.catalog.array("splash_logo_channels").contains(channel);
		return Raw.text("text/plain; charset=utf-8", show ? "1" : "0");
	}
}
