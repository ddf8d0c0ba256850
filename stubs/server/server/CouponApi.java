// The small working replacement of the app's API server: the user's coupons (ActivityQianbao2,
// the order form's coupon count, the order's coupon). Coupons are given out by the platform: the
// seeded ones in seed.json's store.coupons.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A coupon: amount (the minimum spend), discount (8 = 8折) or, with discount 0, reduce (yuan
 * off), date_from, date_to ("yyyy-MM-dd"), description, state (1 未使用, 2 已使用, 3 已过期: shown
 * for an unused one past date_to).
 */
public class CouponApi {

	private CouponApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/coupons/mineAll", req -> mine(req, store, false));
		routes.put("/coupons/mine", req -> mine(req, store, true));
	}

	/** The coupon's state today. */
	static int state(JSONObject coupon) {
		int state = coupon.getIntValue("state");
		if (state == 1 && coupon.getString("date_to") != null
				&& LocalDate.parse(coupon.getString("date_to")).isBefore(LocalDate.now())) {
			return 3;
		}
		return state;
	}

	/** Whether the coupon can be used now on an order of that total. */
	static boolean usable(JSONObject coupon, int total) {
		String from = coupon.getString("date_from");
		return state(coupon) == 1 && total >= coupon.getIntValue("amount")
				&& (from == null || !LocalDate.parse(from).isAfter(LocalDate.now()));
	}

	/** The user's coupons, newest first; usableFor >= 0 keeps those usable on that total. */
	static List<JSONObject> of(Store store, JSONObject user, int usableFor) {
		List<JSONObject> out = new ArrayList<>();
		for (Object r : store.table("coupons")) {
			JSONObject row = (JSONObject) r;
			if (row.getIntValue("user_id") == user.getIntValue("id") && (usableFor < 0 || usable(row, usableFor))) {
				out.add(0, row);
			}
		}
		return out;
	}

	/** A coupon as model.CouponItem. */
	static JSONObject view(JSONObject row) {
		JSONObject out = new JSONObject(true);
		out.put("id", row.getIntValue("id"));
		out.put("amount", row.getIntValue("amount"));
		out.put("discount", row.getIntValue("discount"));
		out.put("reduce", row.getIntValue("reduce"));
		out.put("date_from", row.getString("date_from"));
		out.put("date_to", row.getString("date_to"));
		out.put("description", row.getString("description"));
		out.put("state", state(row));
		return out;
	}

	/**
	 * page, size > list, page, total: all the user's coupons, or (usable, /coupons/mine) those
	 * usable on an order of amount.
	 */
	private static Object mine(Req req, Store store, boolean usable) throws ApiException {
		JSONObject user = req.requireUser();
		List<JSONObject> rows = of(store, user, usable ? Math.max(0, req.intParam("amount", 0)) : -1);
		int page = Math.max(1, req.intParam("page", 1));
		int size = req.intParam("size", 10);
		if (size <= 0) {
			size = 10;
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			list.add(view(rows.get(i)));
		}
		return Views.listPage(list, page, rows.size());
	}
}
