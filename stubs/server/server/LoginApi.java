// The small working replacement of the app's API server: sign-in by SMS code (LoginActivity).
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * /login/code (mobile) makes a 6-digit code, writes it to the log (there is no SMS here) and
 * answers a pre-login token; /login/verify (token, mobile, code) signs the user in, making the
 * user on a first sign-in, and answers the token that names the user as pp_token from then on.
 */
public class LoginApi {

	/** A code stays valid this many seconds. */
	static final long CODE_LIFE = 10 * 60;

	private LoginApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/login/code", req -> code(req, store));
		routes.put("/login/verify", req -> verify(req, store));
	}

	static boolean validMobile(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	private static Object code(Req req, Store store) throws ApiException {
		String mobile = req.required("mobile", "请输入手机号").trim();
		if (!validMobile(mobile)) {
			throw ApiException.badParam("手机号格式不正确");
		}
		String code = store.randomCode();
		JSONObject row = new JSONObject(true);
		row.put("mobile", mobile);
		row.put("code", code);
		row.put("token", store.randomHex(16));
		row.put("expires_at", Store.now() + CODE_LIFE);
		store.insert("login_codes", row);
		System.out.println("login code for " + mobile + ": " + code);

		JSONObject user = store.userByMobile(mobile);
		JSONObject data = new JSONObject(true);
		data.put("token", row.getString("token"));
		data.put("is_shop", ShopApi.isShop(store, user));
		data.put("has_source", user != null && user.getBooleanValue("has_source"));
		return data;
	}

	private static Object verify(Req req, Store store) throws ApiException {
		String token = req.required("token", "请先获取验证码");
		String mobile = req.required("mobile", "请输入手机号").trim();
		String code = req.required("code", "请输入验证码").trim();
		JSONObject row = store.find("login_codes", "token", token);
		if (row == null || !mobile.equals(row.getString("mobile"))) {
			throw ApiException.badParam("请先获取验证码");
		}
		if (row.getLongValue("expires_at") < Store.now()) {
			throw ApiException.badParam("验证码已过期，请重新获取");
		}
		if (!code.equals(row.getString("code"))) {
			throw ApiException.badParam("验证码错误");
		}
		// a code signs in once
		store.table("login_codes").remove(row);
		store.changed();

		JSONObject user = store.userByMobile(mobile);
		if (user == null) {
			user = store.createUser(mobile);
			ContentApi.event(store, user, "新用户 " + user.getString("name") + " 加入了", null);
			ChatApi.systemMessage(store, user.getIntValue("id"), 1, "系统通知", "欢迎加入！找服务、约师傅，有问题随时联系客服。");
		}
		int id = user.getIntValue("id");
		String userToken = store.newToken(id);
		if (!user.containsKey("chat_token")) {
			user.put("chat_token", store.randomHex(16));
			store.changed();
		}

		JSONObject chat = new JSONObject(true);
		chat.put("token", user.getString("chat_token"));
		chat.put("me", String.valueOf(id));
		JSONObject data = new JSONObject(true);
		data.put("id", String.valueOf(id));
		data.put("token", userToken);
		data.put("is_shop", ShopApi.isShop(store, user));
		data.put("has_source", user.getBooleanValue("has_source"));
		data.put("chat", chat);
		return data;
	}
}
