// The small working replacement of the app's API server: the wallet (ActivityAccountManager and
// the screens it opens, ActivityTianjiayinhangka3) and the income and spending chart of the legacy
// channel (CaiwuguanliActivity, ActivityLishixiangqing).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet lives on the user: "wallet_available" (whole yuan), "wallet_password" (set once the
 * user has set a payment password: the text the app sent as password) and "wallet_frozen"
 * (withdrawals not paid out yet). Every movement of money is a row of "wallet_logs"
 * {user_id, type (income | spending | withdraw), amount (signed yuan), description, category,
 * order{..}, created_at}: {@link #record} writes one and moves the balance; orders call it when a
 * wallet pays or a shop earns. Withdrawal accounts are rows of "wallet_accounts"; SMS codes for
 * the wallet rows of "wallet_codes" (written to the log, as there is no SMS here).
 */
public class WalletApi {

	/** Withdrawal limits the app checks too (ActivityAccountWithdrawals). */
	static final int MIN_WITHDRAW = 1;
	static final int MAX_WITHDRAW = 50000;
	/** A withdrawal may follow the last one after this many days ("距离下次提现还剩N天"). */
	static final int WITHDRAW_DAYS = 7;

	private static final String[] WEEKDAYS = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	private WalletApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/wallet/info", req -> info(req, store));
		routes.put("/wallet/report", req -> report(req, store));
		routes.put("/wallet/mobileCode", req -> mobileCode(req, store));
		routes.put("/wallet/verifyCode", req -> verifyCode(req, store));
		routes.put("/wallet/setPassword", req -> setPassword(req, store));
		routes.put("/wallet/accountBank", req -> accountBank(req, store));
		routes.put("/wallet/addAlipayAccount", req -> addAccount(req, store, 1));
		routes.put("/wallet/addBankAccount", req -> addAccount(req, store, 2));
		routes.put("/wallet/removeAccount", req -> removeAccount(req, store));
		routes.put("/wallet/withdraw", req -> withdraw(req, store));
		// legacy channel (doGeneralUri): the chart and its history
		routes.put("/orders/income", req -> chart(req, store, "income"));
		routes.put("/orders/spending", req -> chart(req, store, "spending"));
		routes.put("/orders/incomeOrders", req -> history(req, store, "income"));
		routes.put("/orders/spendingOrders", req -> history(req, store, "spending"));
	}

	// ---------------------------------------------------------------- the ledger

	/**
	 * Moves amount (signed, yuan) into the user's wallet and writes its log row. type is income
	 * (a shop's order income), spending (an order paid from the wallet) or withdraw; category the
	 * service's category name; order what the history shows of the order (code, arrive_date,
	 * arrive_time, arrive_weekday, address{province_name,city_name,town_name,detail}, shop{name},
	 * user{name}), or null.
	 */
	public static JSONObject record(Store store, JSONObject user, String type, int amount, String description,
			String category, JSONObject order) {
		user.put("wallet_available", user.getIntValue("wallet_available") + amount);
		JSONObject row = new JSONObject(true);
		row.put("user_id", user.getIntValue("id"));
		row.put("type", type);
		row.put("amount", amount);
		row.put("description", description);
		row.put("category", category == null ? "" : category);
		if (order != null) {
			row.put("order", order);
		}
		return store.insert("wallet_logs", row);
	}

	private static List<JSONObject> logs(Store store, JSONObject user, String type) {
		List<JSONObject> out = new ArrayList<>();
		int id = user.getIntValue("id");
		for (Object r : store.table("wallet_logs")) {
			JSONObject row = (JSONObject) r;
			if (row.getIntValue("user_id") == id && (type == null || type.equals(row.getString("type")))) {
				out.add(row);
			}
		}
		// newest first
		out.sort((a, b) -> Long.compare(b.getLongValue("created_at") * 100000 + b.getIntValue("id"),
				a.getLongValue("created_at") * 100000 + a.getIntValue("id")));
		return out;
	}

	private static LocalDateTime time(JSONObject row) {
		return LocalDateTime.ofInstant(Instant.ofEpochSecond(row.getLongValue("created_at")), ZoneId.systemDefault());
	}

	// ---------------------------------------------------------------- wallet

	/** Wallet{available, withdraw, frozen, next_days, has_password, accounts[]}. */
	private static Object info(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		int withdrawn = 0;
		for (JSONObject row : logs(store, user, "withdraw")) {
			withdrawn -= row.getIntValue("amount");
		}
		JSONObject data = new JSONObject(true);
		data.put("available", user.getIntValue("wallet_available"));
		data.put("withdraw", withdrawn);
		data.put("frozen", user.getIntValue("wallet_frozen"));
		data.put("next_days", String.valueOf(nextDays(store, user)));
		data.put("has_password", user.getString("wallet_password") != null);
		JSONArray accounts = new JSONArray();
		for (JSONObject account : accounts(store, user)) {
			accounts.add(account(account));
		}
		data.put("accounts", accounts);
		return data;
	}

	/** Days until the next withdrawal is allowed (0: now). */
	private static long nextDays(Store store, JSONObject user) {
		List<JSONObject> withdrawals = logs(store, user, "withdraw");
		if (withdrawals.isEmpty()) {
			return 0;
		}
		long next = withdrawals.get(0).getLongValue("created_at") + WITHDRAW_DAYS * 86400L;
		long left = next - Store.now();
		return left <= 0 ? 0 : (left + 86399) / 86400;
	}

	/** year, month (two digits), page, size > income, spending (positive), logs{list[Report], page, total}. */
	private static Object report(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		LocalDate today = LocalDate.now();
		int year = req.intParam("year", today.getYear());
		int month = req.intParam("month", today.getMonthValue());
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		int income = 0;
		int spending = 0;
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : logs(store, user, null)) {
			LocalDateTime t = time(row);
			if (t.getYear() != year || t.getMonthValue() != month) {
				continue;
			}
			int amount = row.getIntValue("amount");
			if (amount > 0) {
				income += amount;
			} else {
				spending -= amount;
			}
			rows.add(row);
		}
		JSONArray list = new JSONArray();
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			JSONObject row = rows.get(i);
			JSONObject item = new JSONObject(true);
			item.put("id", String.valueOf(row.getIntValue("id")));
			item.put("description", row.getString("description"));
			item.put("amount", row.getIntValue("amount"));
			item.put("datetime", time(row).format(format));
			list.add(item);
		}
		JSONObject logs = new JSONObject(true);
		logs.put("list", list);
		logs.put("page", page);
		logs.put("total", rows.size());
		JSONObject data = new JSONObject(true);
		data.put("income", income);
		data.put("spending", spending);
		data.put("logs", logs);
		return data;
	}

	// ---------------------------------------------------------------- SMS codes

	/** A code for the user's bound mobile, written to the log; the row (with its token). */
	private static JSONObject newCode(Store store, JSONObject user, String code) throws ApiException {
		String mobile = user.getString("mobile");
		if (!LoginApi.validMobile(mobile)) {
			throw ApiException.badParam("请先绑定手机号");
		}
		JSONObject row = new JSONObject(true);
		row.put("user_id", user.getIntValue("id"));
		row.put("mobile", mobile);
		row.put("code", code);
		row.put("token", store.randomHex(16));
		row.put("expires_at", Store.now() + LoginApi.CODE_LIFE);
		store.insert("wallet_codes", row);
		System.out.println("wallet code for " + mobile + ": " + code);
		return row;
	}

	/** The code last sent to the user for the wallet, or null (for tests: what the SMS would carry). */
	public static String lastCode(Store store, int userId) {
		synchronized (store) {
			String code = null;
			for (Object r : store.table("wallet_codes")) {
				JSONObject row = (JSONObject) r;
				if (row.getIntValue("user_id") == userId) {
					code = row.getString("code");
				}
			}
			return code;
		}
	}

	/** mobile_token and mobile_code must name a live code sent to this user; the code is used up. */
	private static void useCode(Req req, Store store, JSONObject user) throws ApiException {
		String token = req.param("mobile_token", "");
		String code = req.required("mobile_code", "请输入验证码").trim();
		JSONObject row = store.find("wallet_codes", "token", token);
		if (row == null || row.getIntValue("user_id") != user.getIntValue("id")) {
			throw ApiException.badParam("请先获取验证码");
		}
		if (row.getLongValue("expires_at") < Store.now()) {
			throw ApiException.badParam("验证码已过期，请重新获取");
		}
		if (!code.equals(row.getString("code"))) {
			throw ApiException.badParam("验证码错误");
		}
		store.table("wallet_codes").remove(row);
		store.changed();
	}

	/** A 6-digit code for adding an account or withdrawing > token. */
	private static Object mobileCode(Req req, Store store) throws ApiException {
		JSONObject row = newCode(store, req.requireUser(), store.randomCode());
		JSONObject data = new JSONObject(true);
		data.put("token", row.getString("token"));
		return data;
	}

	/**
	 * A 4-digit code for the payment password > mobile_token: the app sends the typed code as
	 * mobile_code with the token and the password, and the code is checked there.
	 */
	private static Object verifyCode(Req req, Store store) throws ApiException {
		JSONObject row = newCode(store, req.requireUser(), store.randomCode().substring(2));
		JSONObject data = new JSONObject(true);
		data.put("mobile_token", row.getString("token"));
		return data;
	}

	/**
	 * mobile_code, mobile_token, password. The app signs the password with the Alipay demo
	 * SignUtils and a key it ships as the placeholder "YOUR_RSA_PRIVATE_KEY", which can't sign:
	 * password then comes as nothing. What comes is kept as the user's wallet_password ("" for
	 * nothing); the SMS code is what authorises the change, so it is checked (and used up) first.
	 */
	private static Object setPassword(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		useCode(req, store, user);
		String password = req.required("password", "请输入支付密码");
		user.put("wallet_password", password);
		store.changed();
		return new JSONObject();
	}

	// ---------------------------------------------------------------- accounts

	private static List<JSONObject> accounts(Store store, JSONObject user) {
		List<JSONObject> out = new ArrayList<>();
		for (Object r : store.table("wallet_accounts")) {
			JSONObject row = (JSONObject) r;
			if (row.getIntValue("user_id") == user.getIntValue("id")) {
				out.add(row);
			}
		}
		return out;
	}

	/** Account{id, type_id (1 支付宝, 2 银行卡), name, number, bank}. */
	private static JSONObject account(JSONObject row) {
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(row.getIntValue("id")));
		out.put("type_id", row.getIntValue("type_id"));
		out.put("name", row.getString("name"));
		out.put("number", row.getString("number"));
		out.put("bank", row.getString("bank") == null ? "" : row.getString("bank"));
		return out;
	}

	/** The bank of a card number by its leading digits, or null. */
	private static JSONObject bankOf(Store store, String number) {
		for (Object b : store.catalog.array("banks")) {
			JSONObject bank = (JSONObject) b;
			for (Object bin : bank.getJSONArray("bins")) {
				if (number.startsWith(String.valueOf(bin))) {
					return bank;
				}
			}
		}
		return null;
	}

	/** number > Bank{id, detail}: 400 while the number is no card number, 503 for a bank not served. */
	private static Object accountBank(Req req, Store store) throws ApiException {
		req.requireUser();
		String number = req.param("number", "").trim();
		if (!number.matches("\\d{16,19}")) {
			throw ApiException.badParam("请输入正确的银行卡号");
		}
		JSONObject bank = bankOf(store, number);
		if (bank == null) {
			throw new ApiException(503, "暂不支持该银行的卡");
		}
		JSONObject data = new JSONObject(true);
		data.put("id", String.valueOf(bank.getIntValue("id")));
		data.put("detail", bank.getString("name"));
		return data;
	}

	/** mobile_token, mobile_code, name, account (= number) [, bank_id]: one account of each type. */
	private static Object addAccount(Req req, Store store, int type) throws ApiException {
		JSONObject user = req.requireUser();
		String name = req.required("name", type == 1 ? "请输入收款人" : "请输入持卡人").trim();
		String number = req.param("number", req.param("account", "")).trim();
		JSONObject bank = null;
		if (type == 1) {
			if (number.isEmpty()) {
				throw ApiException.badParam("请输入支付宝账号");
			}
		} else {
			if (!number.matches("\\d{16,19}")) {
				throw ApiException.badParam("请输入正确的银行卡号");
			}
			bank = bankOf(store, number);
			if (bank == null || !String.valueOf(bank.getIntValue("id")).equals(req.param("bank_id"))) {
				throw ApiException.badParam("请确认开户银行");
			}
		}
		for (JSONObject account : accounts(store, user)) {
			if (account.getIntValue("type_id") == type) {
				throw ApiException.badParam(type == 1 ? "已绑定支付宝账户" : "已绑定银行卡");
			}
		}
		useCode(req, store, user);
		JSONObject row = new JSONObject(true);
		row.put("user_id", user.getIntValue("id"));
		row.put("type_id", type);
		row.put("name", name);
		row.put("number", number);
		if (bank != null) {
			row.put("bank_id", bank.getIntValue("id"));
			row.put("bank", bank.getString("name"));
		}
		store.insert("wallet_accounts", row);
		return account(row);
	}

	private static JSONObject ownAccount(Req req, Store store, JSONObject user) throws ApiException {
		JSONObject account = store.byId("wallet_accounts", req.intParam("account_id", 0));
		if (account == null || account.getIntValue("user_id") != user.getIntValue("id")) {
			throw ApiException.notFound("提现账户不存在");
		}
		return account;
	}

	/** account_id: unbinds one of the user's accounts. */
	private static Object removeAccount(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		store.table("wallet_accounts").remove(ownAccount(req, store, user));
		store.changed();
		return new JSONObject();
	}

	/**
	 * mobile_token, mobile_code, account_id, amount (whole yuan, 1..50000, within the balance,
	 * once every WITHDRAW_DAYS days) > count_available. The amount leaves the balance and stays
	 * frozen until it is paid out.
	 */
	private static Object withdraw(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		String text = req.param("amount", "").trim();
		if (!text.matches("\\d{1,9}")) {
			throw ApiException.badParam("请输入提现金额");
		}
		int amount = Integer.parseInt(text);
		if (amount < MIN_WITHDRAW) {
			throw ApiException.badParam("提现金额最小为1元");
		}
		if (amount > MAX_WITHDRAW) {
			throw ApiException.badParam("提现金额最大为5万元");
		}
		if (amount > user.getIntValue("wallet_available")) {
			throw ApiException.badParam("提现金额不能大于可用余额");
		}
		long days = nextDays(store, user);
		if (days > 0) {
			throw ApiException.badParam("距离下次提现还剩" + days + "天");
		}
		JSONObject account = ownAccount(req, store, user);
		useCode(req, store, user);
		String to = account.getIntValue("type_id") == 1 ? "支付宝" : account.getString("bank");
		record(store, user, "withdraw", -amount, "提现到" + to, null, null);
		user.put("wallet_frozen", user.getIntValue("wallet_frozen") + amount);
		JSONObject data = new JSONObject(true);
		data.put("count_available", user.getIntValue("wallet_available"));
		return data;
	}

	// ---------------------------------------------------------------- legacy chart

	/**
	 * day0, day1, day2 (today and the two days before: [{categories[name], amount, time}]) and
	 * monthly{sum, categories[{name, percent, sum}]} of this month, for income or spending.
	 */
	private static Object chart(Req req, Store store, String type) throws ApiException {
		JSONObject user = req.requireUser();
		LocalDate today = LocalDate.now();
		JSONArray[] days = { new JSONArray(), new JSONArray(), new JSONArray() };
		Map<String, Integer> byCategory = new LinkedHashMap<>();
		int sum = 0;
		DateTimeFormatter hours = DateTimeFormatter.ofPattern("HH:mm");
		for (JSONObject row : logs(store, user, type)) {
			LocalDateTime t = time(row);
			int amount = Math.abs(row.getIntValue("amount"));
			String category = row.getString("category") == null || row.getString("category").isEmpty()
					? "其他" : row.getString("category");
			int back = (int) (today.toEpochDay() - t.toLocalDate().toEpochDay());
			if (back >= 0 && back < days.length) {
				JSONObject item = new JSONObject(true);
				JSONArray categories = new JSONArray();
				categories.add(category);
				item.put("categories", categories);
				item.put("amount", amount);
				item.put("time", t.format(hours));
				days[back].add(item);
			}
			if (t.getYear() == today.getYear() && t.getMonthValue() == today.getMonthValue()) {
				sum += amount;
				byCategory.merge(category, amount, Integer::sum);
			}
		}
		JSONArray categories = new JSONArray();
		for (Map.Entry<String, Integer> entry : byCategory.entrySet()) {
			JSONObject c = new JSONObject(true);
			c.put("name", entry.getKey());
			c.put("percent", Math.round(entry.getValue() * 1000.0 / sum) / 10.0);
			c.put("sum", entry.getValue());
			categories.add(c);
		}
		JSONObject monthly = new JSONObject(true);
		monthly.put("sum", sum);
		monthly.put("categories", categories);
		JSONObject data = new JSONObject(true);
		data.put("day0", days[0]);
		data.put("day1", days[1]);
		data.put("day2", days[2]);
		data.put("monthly", monthly);
		return data;
	}

	/**
	 * page, size > list[{code, amount, categories[name], arrive_date, arrive_time, arrive_weekday,
	 * address{..}, shop{name} (spending) | user{name} (income)}], page, total.
	 */
	private static Object history(Req req, Store store, String type) throws ApiException {
		JSONObject user = req.requireUser();
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 20));
		List<JSONObject> rows = logs(store, user, type);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			JSONObject row = rows.get(i);
			JSONObject order = row.getJSONObject("order") == null ? new JSONObject() : row.getJSONObject("order");
			LocalDateTime t = time(row);
			JSONObject item = new JSONObject(true);
			item.put("code", order.getString("code") == null ? "" : order.getString("code"));
			item.put("amount", String.valueOf(Math.abs(row.getIntValue("amount"))));
			JSONArray categories = new JSONArray();
			categories.add(row.getString("category") == null || row.getString("category").isEmpty()
					? "其他" : row.getString("category"));
			item.put("categories", categories);
			item.put("arrive_date", order.getString("arrive_date") == null
					? t.toLocalDate().toString() : order.getString("arrive_date"));
			item.put("arrive_time", order.getString("arrive_time") == null
					? t.format(DateTimeFormatter.ofPattern("HH:mm")) : order.getString("arrive_time"));
			item.put("arrive_weekday", order.getString("arrive_weekday") == null
					? WEEKDAYS[LocalDate.parse(item.getString("arrive_date")).getDayOfWeek().getValue() - 1]
					: order.getString("arrive_weekday"));
			item.put("address", order.getJSONObject("address") == null ? new JSONObject() : order.getJSONObject("address"));
			String who = "income".equals(type) ? "user" : "shop";
			JSONObject party = new JSONObject(true);
			party.put("name", order.getJSONObject(who) == null ? row.getString("description")
					: order.getJSONObject(who).getString("name"));
			item.put(who, party);
			list.add(item);
		}
		return Views.listPage(list, page, rows.size());
	}
}
