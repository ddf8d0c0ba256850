// The small working replacement of the app's API server: the ratings customers gave their orders
// (ActivityRating, WodepingjiaActivity, GukepingjiaActivity), made by /orders/rate.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * /ratings/fromMe: the ratings the user gave; /ratings/toMe: those the user's shop got (or the
 * shop_id given); /ratings/shop: those of shop_id. "/good" keeps 满意 (3 stars or more), "/bad"
 * 不满意. page, size > list (FindApi.ratingItem), page{page, size, total}, total.
 */
public class RatingApi {

	private RatingApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		for (String filter : new String[] { "", "/good", "/bad" }) {
			routes.put("/ratings/fromMe" + filter, req -> list(req, store, "fromMe", filter));
			routes.put("/ratings/toMe" + filter, req -> list(req, store, "toMe", filter));
			routes.put("/ratings/shop" + filter, req -> list(req, store, "shop", filter));
		}
	}

	static boolean good(JSONObject rating) {
		return rating.getIntValue("star") >= 3;
	}

	private static Object list(Req req, Store store, String whose, String filter) throws ApiException {
		Predicate<JSONObject> mine;
		if (whose.equals("fromMe")) {
			int me = req.requireUser().getIntValue("id");
			mine = r -> r.getIntValue("user_id") == me;
		} else {
			int shopId;
			if (whose.equals("toMe") && req.intParam("shop_id", 0) == 0) {
				JSONObject shop = store.shopOf(req.requireUser());
				shopId = shop == null ? -1 : shop.getIntValue("id");
			} else {
				shopId = req.intParam("shop_id", 0);
				if (store.byId("shops", shopId) == null) {
					throw ApiException.notFound("店铺不存在");
				}
			}
			mine = r -> r.getIntValue("shop_id") == shopId;
		}
		List<JSONObject> rows = new ArrayList<>();
		for (Object r : store.table("ratings")) {
			JSONObject rating = (JSONObject) r;
			if (mine.test(rating) && (filter.isEmpty() || good(rating) == filter.equals("/good"))) {
				rows.add(0, rating);
			}
		}
		int page = Math.max(1, req.intParam("page", 1));
		int size = req.intParam("size", 10);
		if (size <= 0) {
			size = 10;
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			list.add(FindApi.ratingItem(store, rows.get(i)));
		}
		JSONObject pageInfo = new JSONObject(true);
		pageInfo.put("page", page);
		pageInfo.put("size", size);
		pageInfo.put("total", rows.size());
		return Views.listPage(list, pageInfo, rows.size());
	}
}
