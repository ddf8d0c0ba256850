// The small working replacement of the app's API server: booking, paying and the orders
// (ActivityServiceDetail's check, ActivityOrderSubmit, ActivityOrderPay, BetRecordActivity with
// AdapterZhuanqian, ActivityOrderDetail, ActivityPingjiadingdan).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An order (table "orders", found by its code) goes through the states the app shows: 1 待支付
 * (booked), 2 已支付 (paid), 3 已接单 (the shop took it), 4 待评价 (the shop finished it; the money
 * goes to the shop's wallet), 5 已完成 (rated). A customer cancels an unpaid order (state 0, gone
 * from the lists; its coupon comes back) or removes a finished one from the list. Amounts are whole
 * yuan, as the app reads them.
 */
public class OrderApi {

	static final int CANCELLED = 0;
	static final int UNPAID = 1;
	static final int PAID = 2;
	static final int TAKEN = 3;
	static final int TO_RATE = 4;
	static final int DONE = 5;

	/** Days ahead the order form offers, and the hours of a day. */
	static final int PLAN_DAYS = 7;
	static final int FIRST_HOUR = 9;
	static final int LAST_HOUR = 20;

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
	static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final String[] WEEKDAYS = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private OrderApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/service/check/v2", req -> check(req, store));
		routes.put("/orders/form/v2", req -> form(req, store));
		routes.put("/orders/submit/v2", req -> submit(req, store));
		routes.put("/orders/detail", req -> detail(req, store));
		routes.put("/orders/detail/v2", req -> detail(req, store));
		routes.put("/orders/pay", req -> pay(req, store));
		routes.put("/orders/list/v2", req -> list(req, store, false));
		routes.put("/orders/shop", req -> list(req, store, true));
		routes.put("/orders/cancel", req -> cancel(req, store));
		routes.put("/orders/finish", req -> finish(req, store));
		routes.put("/orders/ratingHotTags", req -> hotTags(req, store));
		routes.put("/orders/rate", req -> rate(req, store));
	}

	// ---------------------------------------------------------------- booking

	/** The service a user may book: online, its shop open, not the user's own. */
	static JSONObject bookable(Req req, Store store, JSONObject user) throws ApiException {
		JSONObject product = store.find("products", "id", req.required("product_id", "请选择服务"));
		if (product == null) {
			throw ApiException.notFound("服务不存在");
		}
		if (!ServiceApi.online(store).contains(product)) {
			throw ApiException.badParam("该服务已下架，暂时不能预约");
		}
		if (product.getIntValue("user_id") == user.getIntValue("id")) {
			throw ApiException.badParam("不能预约自己的服务");
		}
		return product;
	}

	/** product_id, order=1: whether the user may book the service (ActivityServiceDetail). */
	private static Object check(Req req, Store store) throws ApiException {
		bookable(req, store, req.requireUser());
		return new JSONObject();
	}

	/** The unit price in whole yuan ("45.00" > 45), as the order form computes with it. */
	static int unitPrice(JSONObject product) {
		try {
			return (int) Math.round(Double.parseDouble(product.getString("price")));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String unit(Store store, JSONObject product) {
		Catalog.Category category = store.catalog.category(product.getIntValue("category_id"));
		if (category != null) {
			return category.node.getString("unit");
		}
		JSONObject custom = store.byId("categories_added", product.getIntValue("category_id"));
		return custom == null ? "次" : custom.getString("unit");
	}

	/** Whether an open order of the service already has that date and time. */
	private static boolean taken(Store store, JSONObject product, String date, String time) {
		for (Object o : store.table("orders")) {
			JSONObject order = (JSONObject) o;
			int state = order.getIntValue("state");
			if (order.getIntValue("product_id") == product.getIntValue("id") && state >= UNPAID && state <= TAKEN
					&& date.equals(order.getString("arrive_date")) && time.equals(order.getString("arrive_time"))) {
				return true;
			}
		}
		return false;
	}

	/** The next PLAN_DAYS days (model.MTime: date_value, weekday, times[{time, is_full}]), from the next hour on. */
	private static JSONArray plans(Store store, JSONObject product) {
		LocalDateTime now = LocalDateTime.now();
		JSONArray plans = new JSONArray();
		for (int d = 0; d < PLAN_DAYS; d++) {
			LocalDate day = now.toLocalDate().plusDays(d);
			JSONArray times = new JSONArray();
			for (int h = FIRST_HOUR; h <= LAST_HOUR; h++) {
				LocalDateTime at = day.atTime(h, 0);
				if (!at.isAfter(now)) {
					continue;
				}
				JSONObject time = new JSONObject(true);
				time.put("time", at.format(TIME));
				time.put("is_full", taken(store, product, day.format(DATE), at.format(TIME)));
				times.add(time);
			}
			if (times.isEmpty()) {
				continue;
			}
			JSONObject plan = new JSONObject(true);
			plan.put("date_value", day.format(DATE));
			plan.put("weekday", WEEKDAYS[day.getDayOfWeek().getValue() - 1]);
			plan.put("times", times);
			plans.add(plan);
		}
		return plans;
	}

	/** Where a service the provider gives at his place (type_id 2, 定点) takes place. */
	private static JSONObject placeOf(Store store, JSONObject product) {
		JSONObject shop = store.byId("shops", product.getIntValue("shop_id"));
		JSONObject city = store.catalog.cities.get(product.getIntValue("city_id"));
		JSONObject out = new JSONObject(true);
		out.put("id", "0");
		out.put("full", (city == null ? "" : city.getString("name")) + (shop == null ? "" : shop.getString("name")));
		return out;
	}

	/**
	 * product_id > product_id, name, price (whole yuan, as text), unit, type_id, address (the
	 * user's default one, or the provider's place for type 2; {} when none), plans, coupons
	 * {discounts, reduces} usable on one unit.
	 */
	private static Object form(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject product = bookable(req, store, user);
		int price = unitPrice(product);
		JSONObject data = new JSONObject(true);
		data.put("product_id", String.valueOf(product.getIntValue("id")));
		data.put("name", product.getString("name"));
		data.put("price", String.valueOf(price));
		data.put("unit", unit(store, product));
		data.put("type_id", String.valueOf(product.getIntValue("type_id")));
		JSONObject address;
		if (product.getIntValue("type_id") == 2) {
			address = placeOf(store, product);
		} else {
			JSONObject row = AddressApi.defaultOf(store, user);
			address = row == null ? new JSONObject() : AddressApi.view(store, row);
		}
		data.put("address", address);
		data.put("plans", plans(store, product));
		JSONArray discounts = new JSONArray();
		JSONArray reduces = new JSONArray();
		for (JSONObject coupon : CouponApi.of(store, user, price)) {
			(coupon.getIntValue("discount") == 0 ? reduces : discounts).add(CouponApi.view(coupon));
		}
		JSONObject coupons = new JSONObject(true);
		coupons.put("discounts", discounts);
		coupons.put("reduces", reduces);
		data.put("coupons", coupons);
		return data;
	}

	/** The amount to pay for a total with a coupon: discount 8 > 8折, else reduce yuan off. */
	static int withCoupon(int total, JSONObject coupon) {
		if (coupon == null) {
			return total;
		}
		int discount = coupon.getIntValue("discount");
		int pay = discount == 0 ? total - coupon.getIntValue("reduce") : total * discount / 10;
		return Math.max(0, pay);
	}

	/** A new order code: the time and four random digits. */
	private static String newCode(Store store) {
		String code;
		do {
			code = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
					+ store.randomCode().substring(2);
		} while (store.find("orders", "code", code) != null);
		return code;
	}

	/**
	 * product_id, count, address_id, price, date, time, remark, tel, coupon_id > code,
	 * total_amount, pay_amount (model.PayInfo). The server's price counts, not the one sent.
	 */
	private static Object submit(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject product = bookable(req, store, user);
		int count = req.intParam("count", 0);
		if (count < 1) {
			throw ApiException.badParam("请选择数量!");
		}
		String tel = req.param("tel", "").trim();
		if (!LoginApi.validMobile(tel)) {
			throw ApiException.badParam("请输入正确手机号码!");
		}
		String date = req.param("date", "");
		String time = req.param("time", "");
		LocalDateTime at;
		try {
			at = LocalDateTime.parse(date + " " + time, DATETIME);
		} catch (RuntimeException e) {
			throw ApiException.badParam("请选择时间!");
		}
		if (!at.isAfter(LocalDateTime.now())) {
			throw ApiException.badParam("请选择时间!");
		}
		if (taken(store, product, date, time)) {
			throw ApiException.badParam("这个时间已经已经订满了哟~");
		}
		JSONObject order = new JSONObject(true);
		if (product.getIntValue("type_id") == 2) {
			order.put("address_id", 0);
			order.put("address", placeOf(store, product).getString("full"));
		} else {
			JSONObject address = store.find("addresses", "id", req.param("address_id"));
			if (address == null || address.getIntValue("user_id") != user.getIntValue("id")) {
				throw ApiException.badParam("请选择地址!");
			}
			order.put("address_id", address.getIntValue("id"));
			order.put("address", AddressApi.full(store, address));
		}
		int price = unitPrice(product);
		int total = price * count;
		JSONObject coupon = null;
		int couponId = req.intParam("coupon_id", 0);
		if (couponId != 0) {
			coupon = store.byId("coupons", couponId);
			if (coupon == null || coupon.getIntValue("user_id") != user.getIntValue("id")) {
				throw ApiException.badParam("优惠券不存在");
			}
			if (!CouponApi.usable(coupon, total)) {
				throw ApiException.badParam(CouponApi.state(coupon) == 1 ? "订单金额不满足优惠券的最低消费限制!" : "优惠券已使用或已过期");
			}
			coupon.put("state", 2);
		}
		order.put("code", newCode(store));
		order.put("user_id", user.getIntValue("id"));
		order.put("product_id", product.getIntValue("id"));
		order.put("shop_id", product.getIntValue("shop_id"));
		order.put("shop_user_id", product.getIntValue("user_id"));
		order.put("count", count);
		order.put("price", price);
		order.put("unit", unit(store, product));
		order.put("total_amount", total);
		order.put("pay_amount", withCoupon(total, coupon));
		order.put("coupon_id", couponId);
		order.put("tel", tel);
		order.put("remark", req.param("remark", ""));
		order.put("arrive_date", date);
		order.put("arrive_time", time);
		order.put("state", UNPAID);
		store.insert("orders", order);

		JSONObject data = new JSONObject(true);
		data.put("code", order.getString("code"));
		data.put("total_amount", total);
		data.put("pay_amount", order.getIntValue("pay_amount"));
		return data;
	}

	// ---------------------------------------------------------------- paying

	/** The order of that code that the user booked or that the user's shop serves; otherwise 404. */
	static JSONObject visible(Req req, Store store, JSONObject user) throws ApiException {
		JSONObject order = store.find("orders", "code", req.required("code", "订单号不能为空"));
		if (order == null || order.getIntValue("state") == CANCELLED
				|| (order.getIntValue("user_id") != user.getIntValue("id")
						&& order.getIntValue("shop_user_id") != user.getIntValue("id"))) {
			throw ApiException.notFound("订单不存在");
		}
		return order;
	}

	/** The user's wallet balance in yuan (user field "wallet_available", see WalletApi). */
	static int walletAvailable(JSONObject user) {
		return user == null ? 0 : user.getIntValue("wallet_available");
	}

	/** Whether the user has set a payment password (user field "wallet_password", see WalletApi). */
	static boolean hasWalletPassword(JSONObject user) {
		return user != null && user.getString("wallet_password") != null;
	}

	/** Whether the password is the user's payment password, as /wallet/setPassword kept it. */
	static boolean walletPasswordMatches(JSONObject user, String password) {
		String stored = user.getString("wallet_password");
		return stored != null && !stored.isEmpty() && password != null && MessageDigest.isEqual(
				stored.getBytes(StandardCharsets.UTF_8), password.getBytes(StandardCharsets.UTF_8));
	}

	/** What the wallet's history shows of an order (WalletApi.record). */
	static JSONObject walletOrder(Store store, JSONObject order) {
		JSONObject out = new JSONObject(true);
		LocalDate day = LocalDate.parse(order.getString("arrive_date"), DATE);
		out.put("code", order.getString("code"));
		out.put("arrive_date", order.getString("arrive_date"));
		out.put("arrive_time", order.getString("arrive_time"));
		out.put("arrive_weekday", WEEKDAYS[day.getDayOfWeek().getValue() - 1]);
		JSONObject address = new JSONObject(true);
		JSONObject row = store.byId("addresses", order.getIntValue("address_id"));
		if (row != null) {
			JSONObject view = AddressApi.view(store, row);
			for (String key : new String[] { "province_name", "city_name", "town_name", "detail" }) {
				address.put(key, view.getString(key));
			}
		} else {
			address.put("detail", order.getString("address"));
		}
		out.put("address", address);
		JSONObject shop = store.byId("shops", order.getIntValue("shop_id"));
		JSONObject shopName = new JSONObject(true);
		shopName.put("name", shop == null ? "" : shop.getString("name"));
		out.put("shop", shopName);
		JSONObject customer = store.byId("users", order.getIntValue("user_id"));
		JSONObject userName = new JSONObject(true);
		userName.put("name", customer == null ? "" : customer.getString("name"));
		out.put("user", userName);
		return out;
	}

	/** The order's category name, for the wallet's history. */
	static String categoryName(Store store, JSONObject order) {
		return categoryView(store, order, new JSONArray()).getString("name");
	}

	/**
	 * code, wallet_money, wallet_password > pay_amount: what is left to pay. The payment password
	 * is checked first; the wallet pays only when it covers the rest of the order, otherwise
	 * nothing is taken and the rest is answered, for a third-party payment.
	 */
	private static Object pay(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject order = visible(req, store, user);
		if (order.getIntValue("user_id") != user.getIntValue("id")) {
			throw ApiException.notFound("订单不存在");
		}
		if (order.getIntValue("state") != UNPAID) {
			throw ApiException.badParam("订单已支付");
		}
		int rest = order.getIntValue("pay_amount");
		int money = Math.max(0, req.intParam("wallet_money", 0));
		if (!hasWalletPassword(user)) {
			throw ApiException.badParam("请设置安全支付密码");
		}
		if (!walletPasswordMatches(user, req.param("wallet_password"))) {
			throw ApiException.badParam("支付密码错误");
		}
		if (money > walletAvailable(user)) {
			throw ApiException.badParam("余额不足");
		}
		money = Math.min(money, rest);
		JSONObject data = new JSONObject(true);
		if (money < rest) {
			data.put("pay_amount", rest - money);
			return data;
		}
		if (money > 0) {
			WalletApi.record(store, user, "spending", -money, "支付订单 " + order.getString("code"),
					categoryName(store, order), walletOrder(store, order));
		}
		order.put("wallet_paid", money);
		order.put("state", PAID);
		order.put("paid_at", Store.now());
		JSONObject product = store.byId("products", order.getIntValue("product_id"));
		if (product != null) {
			product.put("count_orders", product.getIntValue("count_orders") + 1);
		}
		store.changed();
		data.put("pay_amount", 0);
		return data;
	}

	// ---------------------------------------------------------------- orders

	private static String datetime(long seconds) {
		return LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond(seconds), ZoneId.systemDefault()).format(DATETIME);
	}

	/** The service as an order shows it; state 3 while it is online (can be booked again), else 2. */
	private static JSONObject productView(Store store, JSONObject order) {
		JSONObject product = store.byId("products", order.getIntValue("product_id"));
		JSONObject out = new JSONObject(true);
		if (product == null) {
			out.put("id", order.getIntValue("product_id"));
			out.put("state", 0);
			return out;
		}
		boolean online = ServiceApi.online(store).contains(product);
		JSONArray photos = product.getJSONArray("photos");
		out.put("id", product.getIntValue("id"));
		out.put("name", product.getString("name"));
		out.put("type_id", product.getIntValue("type_id"));
		out.put("state", online ? 3 : 2);
		out.put("cover", photos == null || photos.isEmpty() ? "" : photos.getJSONObject(0).getString("url"));
		out.put("price", unitPrice(product));
		out.put("unit", unit(store, product));
		return out;
	}

	private static JSONObject categoryView(Store store, JSONObject order, JSONArray names) {
		JSONObject product = store.byId("products", order.getIntValue("product_id"));
		Catalog.Category category = product == null ? null : store.catalog.category(product.getIntValue("category_id"));
		JSONObject out = new JSONObject(true);
		if (category != null) {
			out.put("id", String.valueOf(category.id()));
			out.put("name", category.name());
			for (Catalog.Category c : category.path()) {
				names.add(c.name());
			}
		} else {
			out.put("id", "0");
			out.put("name", "");
		}
		return out;
	}

	/** The other party: the shop for the customer, the customer for the shop. */
	private static JSONObject otherParty(Store store, JSONObject order, boolean fromMe) {
		JSONObject out = new JSONObject(true);
		if (fromMe) {
			JSONObject shop = store.byId("shops", order.getIntValue("shop_id"));
			out.put("id", String.valueOf(order.getIntValue("shop_user_id")));
			out.put("name", shop == null ? "" : shop.getString("name"));
			out.put("avatar", shop == null || shop.getString("avatar") == null ? "" : shop.getString("avatar"));
			out.put("tel", shop == null ? "" : shop.getString("tel"));
		} else {
			JSONObject customer = store.byId("users", order.getIntValue("user_id"));
			out.put("id", String.valueOf(order.getIntValue("user_id")));
			out.put("name", customer == null ? "" : customer.getString("name"));
			out.put("avatar", customer == null || customer.getString("avatar") == null ? "" : customer.getString("avatar"));
			out.put("tel", order.getString("tel"));
		}
		return out;
	}

	/** The fields of the order itself (ItemZhuanqiandingdan). */
	private static JSONObject orderFields(Store store, JSONObject order, JSONObject viewer) {
		JSONObject out = new JSONObject(true);
		out.put("code", order.getString("code"));
		out.put("product_id", order.getIntValue("product_id"));
		out.put("state", order.getIntValue("state"));
		out.put("price", order.getIntValue("price"));
		out.put("unit", order.getString("unit"));
		out.put("count", order.getIntValue("count"));
		out.put("total_amount", order.getIntValue("total_amount"));
		out.put("pay_amount", order.getIntValue("pay_amount"));
		out.put("tel", order.getString("tel"));
		out.put("address", order.getString("address"));
		out.put("remark", order.getString("remark"));
		out.put("arrive_date", order.getString("arrive_date"));
		out.put("arrive_time", order.getString("arrive_time"));
		out.put("datetime", datetime(order.getLongValue("created_at")));
		out.put("is_from_me", order.getIntValue("user_id") == viewer.getIntValue("id"));
		out.put("is_billed", order.getBooleanValue("is_billed"));
		return out;
	}

	/** finished_state (0 进行中, 1 已完成, 2 全部), page, size > list[{order, user, product, category, categories}]. */
	private static Object list(Req req, Store store, boolean shop) throws ApiException {
		JSONObject user = req.requireUser();
		int finished = req.intParam("finished_state", 2);
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : store.table("orders")) {
			JSONObject order = (JSONObject) o;
			int state = order.getIntValue("state");
			boolean mine = shop ? order.getIntValue("shop_user_id") == user.getIntValue("id") && state >= PAID
					: order.getIntValue("user_id") == user.getIntValue("id") && !order.getBooleanValue("removed");
			if (!mine || state == CANCELLED || (finished == 0 && state == DONE) || (finished == 1 && state != DONE)) {
				continue;
			}
			rows.add(0, order);
		}
		int page = Math.max(1, req.intParam("page", 1));
		int size = req.intParam("size", 10);
		if (size <= 0) {
			size = 10;
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			JSONObject order = rows.get(i);
			JSONObject item = new JSONObject(true);
			JSONArray categories = new JSONArray();
			item.put("order", orderFields(store, order, user));
			item.put("user", otherParty(store, order, !shop));
			item.put("product", productView(store, order));
			item.put("category", categoryView(store, order, categories));
			item.put("categories", categories);
			list.add(item);
		}
		return Views.listPage(list, page, rows.size());
	}

	/**
	 * code > the order (ActivityOrderDetail; ActivityOrderPay reads wallet{available,
	 * has_password}, the viewer's wallet).
	 */
	private static Object detail(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject order = visible(req, store, user);
		boolean fromMe = order.getIntValue("user_id") == user.getIntValue("id");
		JSONObject data = orderFields(store, order, user);
		JSONArray categories = new JSONArray();
		data.put("category", categoryView(store, order, categories));
		data.put("categories", categories);
		JSONObject other = otherParty(store, order, fromMe);
		data.put("user", other);
		data.put("tel", other.getString("tel"));
		data.put("product", productView(store, order));
		JSONObject shop = store.byId("shops", order.getIntValue("shop_id"));
		JSONObject shopView = Views.shopBrief(store, shop);
		shopView.put("organization_type", shop == null ? 0 : shop.getIntValue("type"));
		data.put("shop", shopView);
		JSONObject owner = store.byId("users", order.getIntValue("shop_user_id"));
		JSONObject manager = new JSONObject(true);
		manager.put("name", owner == null ? "" : owner.getString("name"));
		data.put("manager", manager);
		// the other side of the order, whose talk IMHelper opens in ActivityChat
		JSONObject chat = ChatApi.chatBlock(store, user, store.byId("users",
				order.getIntValue(fromMe ? "shop_user_id" : "user_id")));
		data.put("chat", chat);
		data.put("created_at", String.valueOf(order.getLongValue("created_at")));
		data.put("finished_at", String.valueOf(order.getLongValue("finished_at")));
		JSONObject wallet = new JSONObject(true);
		wallet.put("available", walletAvailable(user));
		wallet.put("has_password", hasWalletPassword(user));
		data.put("wallet", wallet);
		JSONObject coupon = order.getIntValue("coupon_id") == 0 ? null : store.byId("coupons", order.getIntValue("coupon_id"));
		if (coupon != null) {
			JSONObject c = CouponApi.view(coupon);
			c.put("name", coupon.getString("description"));
			data.put("coupon", c);
		}
		return data;
	}

	/** code: the customer cancels an unpaid order, or removes a finished one from the list. */
	private static Object cancel(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject order = visible(req, store, user);
		if (order.getIntValue("user_id") != user.getIntValue("id")) {
			throw ApiException.notFound("订单不存在");
		}
		int state = order.getIntValue("state");
		if (state == UNPAID) {
			order.put("state", CANCELLED);
			JSONObject coupon = order.getIntValue("coupon_id") == 0 ? null : store.byId("coupons", order.getIntValue("coupon_id"));
			if (coupon != null) {
				coupon.put("state", 1);
			}
		} else if (state == DONE) {
			order.put("removed", true);
		} else {
			throw ApiException.badParam("订单已支付，不能取消");
		}
		store.changed();
		return new JSONObject();
	}

	/**
	 * code: the shop takes a paid order (> 3), or, once the booked time has come, finishes a taken
	 * one (> 4, the money to the shop owner's wallet).
	 */
	private static Object finish(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject order = visible(req, store, user);
		if (order.getIntValue("shop_user_id") != user.getIntValue("id")) {
			throw ApiException.badParam("只有服务者可以确认订单");
		}
		int state = order.getIntValue("state");
		if (state == PAID) {
			order.put("state", TAKEN);
			order.put("taken_at", Store.now());
		} else if (state == TAKEN) {
			LocalDateTime at = LocalDateTime.of(LocalDate.parse(order.getString("arrive_date"), DATE),
					LocalTime.parse(order.getString("arrive_time"), TIME));
			if (at.isAfter(LocalDateTime.now())) {
				throw ApiException.badParam("还没有到服务时间哟~");
			}
			order.put("state", TO_RATE);
			order.put("finished_at", Store.now());
			order.put("is_billed", true);
			JSONObject owner = store.byId("users", order.getIntValue("shop_user_id"));
			if (owner != null && order.getIntValue("pay_amount") > 0) {
				WalletApi.record(store, owner, "income", order.getIntValue("pay_amount"), "订单收入 " + order.getString("code"),
						categoryName(store, order), walletOrder(store, order));
			}
		} else {
			throw ApiException.badParam(state == UNPAID ? "订单还没有支付" : "订单已完成");
		}
		store.changed();
		return new JSONObject();
	}

	// ---------------------------------------------------------------- rating

	/**
	 * product_type_id > [{id, name}]: the seeded rating tags, then the tags customers wrote most
	 * (ten at most).
	 */
	private static Object hotTags(Req req, Store store) {
		Map<String, Integer> used = new LinkedHashMap<>();
		for (Object r : store.table("ratings")) {
			JSONArray tags = ((JSONObject) r).getJSONArray("tags");
			if (tags != null) {
				for (Object tag : tags) {
					used.merge(tag instanceof JSONObject ? ((JSONObject) tag).getString("name") : String.valueOf(tag), 1, Integer::sum);
				}
			}
		}
		JSONArray out = new JSONArray();
		List<String> names = new ArrayList<>();
		for (Object t : store.catalog.array("rating_tags")) {
			names.add(((JSONObject) t).getString("name"));
		}
		used.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
			if (!names.contains(e.getKey())) {
				names.add(e.getKey());
			}
		});
		for (int i = 0; i < names.size() && i < 10; i++) {
			JSONObject tag = new JSONObject(true);
			tag.put("id", String.valueOf(i + 1));
			tag.put("name", names.get(i));
			out.add(tag);
		}
		return out;
	}

	/**
	 * code, star (1-5), description, tags ("a,b"): the customer rates a finished order (> 5); the
	 * rating is a row of "ratings" as FindApi reads it (tags [{id, name}]).
	 */
	private static Object rate(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject order = visible(req, store, user);
		if (order.getIntValue("user_id") != user.getIntValue("id")) {
			throw ApiException.badParam("只能评价自己的订单");
		}
		if (order.getIntValue("state") != TO_RATE) {
			throw ApiException.badParam(order.getIntValue("state") == DONE ? "订单已评价" : "服务完成后才可以评价");
		}
		int star = req.intParam("star", 0);
		if (star < 1 || star > 5) {
			throw ApiException.badParam("请选择星级");
		}
		JSONArray tags = new JSONArray();
		for (String name : req.param("tags", "").split(",")) {
			if (!name.trim().isEmpty()) {
				JSONObject tag = new JSONObject(true);
				JSONObject seeded = null;
				for (Object t : store.catalog.array("rating_tags")) {
					if (((JSONObject) t).getString("name").equals(name.trim())) {
						seeded = (JSONObject) t;
					}
				}
				tag.put("id", seeded == null ? 0 : seeded.getIntValue("id"));
				tag.put("name", name.trim());
				tags.add(tag);
			}
		}
		String description = req.param("description", "").trim();
		if (tags.isEmpty() && description.isEmpty()) {
			throw ApiException.badParam("请选择标签或填写评价");
		}
		JSONObject rating = new JSONObject(true);
		rating.put("order_code", order.getString("code"));
		rating.put("user_id", user.getIntValue("id"));
		rating.put("shop_id", order.getIntValue("shop_id"));
		rating.put("shop_user_id", order.getIntValue("shop_user_id"));
		rating.put("product_id", order.getIntValue("product_id"));
		rating.put("star", star);
		rating.put("description", description);
		rating.put("tags", tags);
		store.insert("ratings", rating);
		order.put("state", DONE);
		JSONObject product = store.byId("products", order.getIntValue("product_id"));
		if (product != null) {
			int count = product.getIntValue("count_ratings");
			product.put("star", (int) Math.round((product.getIntValue("star") * count + star) / (double) (count + 1)));
			product.put("count_ratings", count + 1);
		}
		store.changed();
		return new JSONObject();
	}
}
