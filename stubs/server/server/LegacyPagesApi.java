// The small working replacement of the app's API server: the paths of the screens from other
// versions that nothing in the running app opens (the Discover feed Faxian, the partner shops
// ActivityYouShopList, the older service management ActivityGuanlifabu over the legacy channel,
// the older list's shops ActivityServiceList).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The feed and the partner shops are seed data ("feeds", "h5_shops"); their pages are seeded /@m/
 * pages. A feed's h5_url keeps "${pp_token}" for the app to fill in (FaxianDetail).
 */
public class LegacyPagesApi {

	private LegacyPagesApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/feeds/list", req -> feeds(req, store));
		routes.put("/shops/h5", req -> store.catalog.array("h5_shops"));
		routes.put("/service/mine", req -> mineV1(req, store));
		routes.put("/shops/list", req -> shops(req, store));
		// the older names of moving a service on and off the shelf (PublishApi)
		routes.put("/service/online", req -> routes.get("/service/online/v2").handle(req));
		routes.put("/service/offline", req -> routes.get("/service/offline/v2").handle(req));
	}

	/**
	 * page, size, order (default | price | price_desc), category_id, type (0 all, 1 上门, 2 到店)
	 * > list[Shop], page, total: the open shops with a service on the shelf of that category and
	 * type, the most visited first, or by their lowest price.
	 */
	private static Object shops(Req req, Store store) {
		int categoryId = req.intParam("category_id", 0);
		int type = req.intParam("type", 0);
		String order = req.param("order", "default");
		java.util.List<JSONObject> found = new java.util.ArrayList<>();
		java.util.Map<Integer, Double> lowest = new java.util.HashMap<>();
		for (Object s : store.table("shops")) {
			JSONObject shop = (JSONObject) s;
			if (!shop.getBooleanValue("is_open")) {
				continue;
			}
			for (Object o : store.table("products")) {
				JSONObject p = (JSONObject) o;
				Catalog.Category c = store.catalog.category(p.getIntValue("category_id"));
				if (p.getIntValue("shop_id") != shop.getIntValue("id") || p.getIntValue("state") != PublishApi.ON_SHELF
						|| (categoryId > 0 && (c == null ? p.getIntValue("category_id") != categoryId : !c.within(categoryId)))
						|| (type > 0 && p.getIntValue("type_id") != type)) {
					continue;
				}
				lowest.merge(shop.getIntValue("id"), p.getDoubleValue("price"), Math::min);
			}
			if (lowest.containsKey(shop.getIntValue("id"))) {
				found.add(shop);
			}
		}
		if (order.startsWith("price")) {
			found.sort((a, b) -> Double.compare(lowest.get(a.getIntValue("id")), lowest.get(b.getIntValue("id"))));
			if (order.equals("price_desc")) {
				java.util.Collections.reverse(found);
			}
		} else {
			found.sort((a, b) -> Integer.compare(b.getIntValue("count_visits"), a.getIntValue("count_visits")));
		}
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			list.add(Views.shopBrief(store, found.get(i)));
		}
		return Views.listPage(list, page, found.size());
	}

	/**
	 * page, size > list[{id, price, state, category{name, parent_names[], unit}}], page, total:
	 * the user's services, newest first.
	 */
	private static Object mineV1(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		JSONArray mine = new JSONArray();
		JSONArray rows = store.table("products");
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject p = rows.getJSONObject(i);
			if (p.getIntValue("user_id") == user.getIntValue("id")) {
				mine.add(p);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
			JSONObject p = mine.getJSONObject(i);
			int categoryId = p.getIntValue("category_id");
			JSONObject category = new JSONObject(true);
			JSONArray parents = new JSONArray();
			Catalog.Category c = store.catalog.category(categoryId);
			if (c != null) {
				category.put("name", c.name());
				for (Catalog.Category above : c.path()) {
					if (above != c) {
						parents.add(above.name());
					}
				}
				category.put("unit", c.node.getString("unit") == null ? "" : c.node.getString("unit"));
			} else {
				JSONObject added = store.byId("categories_added", categoryId);
				category.put("name", added == null ? "" : added.getString("name"));
				category.put("unit", added == null ? "" : added.getString("unit"));
			}
			category.put("parent_names", parents);
			JSONObject item = new JSONObject(true);
			item.put("id", p.getIntValue("id"));
			item.put("price", (int) Math.round(p.getDoubleValue("price")));
			item.put("state", p.getIntValue("state"));
			item.put("category", category);
			list.add(item);
		}
		return Views.listPage(list, page, mine.size());
	}

	/** page, size > list[{id, type_id, cover, subject, h5_url, count_likes, count_comments, count_shares}], page, total. */
	private static Object feeds(Req req, Store store) {
		JSONArray all = store.catalog.array("feeds");
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			list.add(all.get(i));
		}
		return Views.listPage(list, page, all.size());
	}
}
