package cn.weldatra.app.orders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.robolectric.RuntimeEnvironment;

import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.weldatra.app.util.PreferencesSaver;
import server.Store;

/** What the order tests set up beside the screens: rows the platform or another user made, and calls to the server. */
final class Orders {
	private Orders() {
	}

	/** What the home screen's version check keeps at the start (UpdateHelper): the service number. */
	static void serviceTel() {
		PreferencesSaver.setStringAttr(RuntimeEnvironment.getApplication(), "service_tel", "400-000-8360");
	}

	/**
	 * Signs in through the login screen and waits until the app's token names that user
	 * (Screens.login returns at once when someone was signed in before).
	 */
	static JSONObject login(String mobile) throws Exception {
		Screens.login(mobile);
		Screens.waitFor(() -> {
			JSONObject user = store().userByToken(ActivityUserInfo.token);
			return user != null && mobile.equals(user.getString("mobile")) && String.valueOf(user.getIntValue("id")).equals(ActivityUserInfo.userId);
		});
		JSONObject user = store().userByToken(ActivityUserInfo.token);
		if (user == null || !mobile.equals(user.getString("mobile"))) {
			throw new IllegalStateException("not signed in as " + mobile);
		}
		return user;
	}

	static Store store() {
		return Screens.server.store();
	}

	/** An address of the user (the default one, as a new address is). */
	static JSONObject address(int userId, int townId, String detail) {
		for (Object r : store().table("addresses")) {
			JSONObject row = (JSONObject) r;
			if (row.getIntValue("user_id") == userId) {
				row.put("is_default", false);
			}
		}
		JSONObject row = new JSONObject(true);
		row.put("user_id", userId);
		row.put("town_id", townId);
		row.put("detail", detail);
		row.put("is_default", true);
		return store().insert("addresses", row);
	}

	static JSONObject user(int id) {
		return store().byId("users", id);
	}

	/** The order last made. */
	static JSONObject last() {
		JSONArray orders = store().table("orders");
		return orders.isEmpty() ? null : orders.getJSONObject(orders.size() - 1);
	}

	static JSONObject order(String code) {
		return store().find("orders", "code", code);
	}

	/** Posts to the server as the signed-in user (the app's pp_token); answers the whole answer. */
	static JSONObject post(String path, String... params) throws Exception {
		StringBuilder form = new StringBuilder("pp_token=" + URLEncoder.encode(ActivityUserInfo.token, "UTF-8"));
		for (int i = 0; i + 1 < params.length; i += 2) {
			form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(CaipiaoProtocal.url_yilanzhifu + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(body);
		}
		return JSON.parseObject(body.toString("UTF-8"));
	}

	/** The signed-in user books one unit of the service for tomorrow at the hour; answers the order row. */
	static JSONObject book(int productId, int addressId, String hour) throws Exception {
		JSONObject answer = post("/orders/submit/v2", "product_id", String.valueOf(productId), "count", "1",
				"address_id", String.valueOf(addressId), "date", LocalDate.now().plusDays(1).toString(), "time", hour,
				"tel", "13800000000", "remark", "", "coupon_id", "0");
		if (answer.getIntValue("code") != 200) {
			throw new IllegalStateException(answer.toString());
		}
		return order(answer.getJSONObject("data").getString("code"));
	}

	/** Moves the order's booked time to yesterday, as if that day had come. */
	static void due(JSONObject order) {
		order.put("arrive_date", LocalDate.now().minusDays(1).toString());
	}
}
