// The small working replacement of the app's API server: the legacy user centre over the legacy
// channel (Yonghuzhongxin and the screens it opens: UserInfoActivity, YinhangkaBangding,
// ShoujibangdingConfirmActivity, Tixian, ZijinxiangqingActivity).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The user is the one the ZCLOGIN cookie names (LegacyApi); the userId the screens put in the
 * envelope must be that user's. Its money is the wallet (WalletApi): the account money is
 * wallet_available, the frozen money wallet_frozen; a withdrawal goes to the bank card bound here,
 * which is the user's bank withdrawal account (wallet_accounts, type 2).
 */
public class LegacyUserApi {

	private LegacyUserApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/legacy/user/zijinxiangqing", req -> zijinxiangqing(req, store));
	}

	/** An answer {result{resCode,message}, resourceInfo}; resCode and message also at the top (UserInfoActivity reads them there). */
	private static JSONObject answer(String resCode, String message, JSONObject resourceInfo) {
		JSONObject result = new JSONObject(true);
		result.put("resCode", resCode);
		result.put("message", message);
		JSONObject answer = new JSONObject(true);
		answer.put("result", result);
		answer.put("resourceInfo", resourceInfo == null ? new JSONObject() : resourceInfo);
		answer.put("resCode", resCode);
		answer.put("message", message);
		return answer;
	}

	private static JSONObject user(Req req, Store store) {
		return store.userByToken(req.cookies.get(LegacyApi.COOKIE));
	}

	/** 101004 (user info by type), 103005 (account), 103004 (withdrawal) for the cookie's user. */
	static JSONObject general(String busiCode, JSONObject command, Req req, Store store) {
		JSONObject user = user(req, store);
		if (user == null) {
			return answer("1001", "请先登录", null);
		}
		String userId = command.getString("userId");
		if (userId != null && !userId.isEmpty() && !userId.equals(String.valueOf(user.getIntValue("id")))) {
			return answer("1002", "用户信息不符", null);
		}
		switch (busiCode) {
			case "101004":
				return updateInfo(command, user, store);
			case "103005":
				return answer("0000", "查询成功", account(user));
			default:
				return withdraw(command, user, store);
		}
	}

	private static JSONObject bankCard(Store store, JSONObject user) {
		for (Object r : store.table("wallet_accounts")) {
			JSONObject row = (JSONObject) r;
			if (row.getIntValue("user_id") == user.getIntValue("id") && row.getIntValue("type_id") == 2) {
				return row;
			}
		}
		return null;
	}

	/** type 2: realName, idCard; 3: bankCardId, bankName; 4: cell, verified by 101007 just before. */
	private static JSONObject updateInfo(JSONObject command, JSONObject user, Store store) {
		String type = command.getString("type") == null ? "" : command.getString("type");
		switch (type) {
			case "2": {
				String realName = trim(command.getString("realName"));
				String idCard = trim(command.getString("idCard"));
				if (realName.isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
					return answer("101041", "请填写真实姓名和18位身份证号", null);
				}
				user.put("real_name", realName);
				user.put("id_card", idCard.toUpperCase());
				store.changed();
				return answer("0000", "实名信息保存成功", null);
			}
			case "3": {
				String number = trim(command.getString("bankCardId"));
				String bank = trim(command.getString("bankName"));
				if (!number.matches("\\d{16,19}") || bank.isEmpty()) {
					return answer("101042", "请填写正确的银行卡号", null);
				}
				if (bankCard(store, user) != null) {
					return answer("101043", "已绑定银行卡，重新绑定请联系客服", null);
				}
				JSONObject row = new JSONObject(true);
				row.put("user_id", user.getIntValue("id"));
				row.put("type_id", 2);
				row.put("name", user.getString("real_name") == null ? user.getString("name") : user.getString("real_name"));
				row.put("number", number);
				row.put("bank", bank);
				store.insert("wallet_accounts", row);
				return answer("0000", "银行卡绑定成功", null);
			}
			case "4": {
				String cell = trim(command.getString("cell"));
				JSONObject code = lastVerified(store, cell);
				if (code == null) {
					return answer("101044", "请先验证手机号", null);
				}
				JSONObject other = store.userByMobile(cell);
				if (other != null && other != user) {
					return answer("101045", "该手机号已被绑定", null);
				}
				user.put("mobile", cell);
				store.table("register_codes").remove(code);
				store.changed();
				return answer("0000", "手机号绑定成功", null);
			}
			default:
				return answer("101040", "不支持的修改类型", null);
		}
	}

	/** The code 101007 verified for the mobile within LegacyApi.VERIFIED_LIFE, or null. */
	private static JSONObject lastVerified(Store store, String mobile) {
		JSONObject last = null;
		for (Object r : store.table("register_codes")) {
			JSONObject row = (JSONObject) r;
			if (mobile.equals(row.getString("mobile"))) {
				last = row;
			}
		}
		if (last == null || !last.containsKey("verified_at")
				|| last.getLongValue("verified_at") + LegacyApi.VERIFIED_LIFE < Store.now()) {
			return null;
		}
		return last;
	}

	/** 103005 > accountMoney, encashMoney, freezeMoney, withdrawMoney (yuan, as text). */
	private static JSONObject account(JSONObject user) {
		JSONObject info = new JSONObject(true);
		info.put("accountMoney", String.valueOf(user.getIntValue("wallet_available")));
		info.put("encashMoney", "0");
		info.put("freezeMoney", String.valueOf(user.getIntValue("wallet_frozen")));
		info.put("withdrawMoney", String.valueOf(user.getIntValue("wallet_available")));
		return info;
	}

	/** 103004 bankNum (the bound card), withdrawMoney (whole yuan, within the balance). */
	private static JSONObject withdraw(JSONObject command, JSONObject user, Store store) {
		JSONObject card = bankCard(store, user);
		if (card == null || !card.getString("number").equals(command.getString("bankNum"))) {
			return answer("103041", "请先绑定银行卡", null);
		}
		String money = trim(command.getString("withdrawMoney"));
		if (!money.matches("\\d{1,9}") || Integer.parseInt(money) < WalletApi.MIN_WITHDRAW) {
			return answer("103042", "请输入有效提现金额", null);
		}
		int amount = Integer.parseInt(money);
		if (amount > user.getIntValue("wallet_available")) {
			return answer("103043", "金额不足", null);
		}
		WalletApi.record(store, user, "withdraw", -amount, "提现到" + card.getString("bank"), null, null);
		user.put("wallet_frozen", user.getIntValue("wallet_frozen") + amount);
		return answer("0000", "提现申请已提交", account(user));
	}

	/** user/zijinxiangqing > FreeMoney (Yonghuzhongxin's refresh), as the other amounts. */
	private static Object zijinxiangqing(Req req, Store store) {
		JSONObject user = user(req, store);
		JSONObject answer = new JSONObject(true);
		if (user == null) {
			answer.put("RetCode", "1001");
			answer.put("Message", "请先登录");
		} else {
			answer.put("RetCode", "0000");
			answer.put("Message", "查询成功");
			answer.put("AccountMoney", String.valueOf(user.getIntValue("wallet_available")));
			answer.put("FreezeMoney", String.valueOf(user.getIntValue("wallet_frozen")));
			answer.put("FreeMoney", String.valueOf(user.getIntValue("wallet_available")));
			answer.put("WithDrawMoney", String.valueOf(user.getIntValue("wallet_available")));
		}
		return Raw.text("application/json; charset=utf-8", JSON.toJSONString(answer));
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}
}
