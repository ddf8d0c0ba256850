// The small working replacement of the app's API server: the provider's shop state
// (ShopsStateApi, ActivityStoreManage, ApplyServiceActivity) and the shop's type lists.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class ShopApi {

	private ShopApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/shops/state", req -> state(req, store));
		routes.put("/guarantees/types", req -> guaranteeTypes(req, store));
		routes.put("/shops/stat", req -> stat(store));
		routes.put("/shops/siteApply", req -> siteApply(req, store));
	}

	/** The user's application to open a shop (kept on the shop once there is one), or null. */
	static JSONObject application(Store store, JSONObject user) {
		if (user == null) {
			return null;
		}
		JSONObject shop = store.shopOf(user);
		if (shop != null && shop.containsKey("application")) {
			return shop.getJSONObject("application");
		}
		return store.find("applications", "user_id", user.getIntValue("id"));
	}

	/** A user counts as a provider (is_shop) from the application on. */
	static boolean isShop(Store store, JSONObject user) {
		return user != null && (store.shopOf(user) != null || application(store, user) != null);
	}

	/**
	 * is_shop, shop{id, name, avatar, type_id, is_open, count_visits, count_follows..},
	 * application{name, tel, state (0 申请中, 1 通过, 2 驳回, 3 封禁: as ActivityStoreManage reads
	 * it), type (1 企业, 2 个人), progress (none, identify, info, finish, rejected)},
	 * stat{count_shops}. Without a user, shop and application
	 * are empty (the home page asks before anyone signs in).
	 */
	private static Object state(Req req, Store store) {
		JSONObject user = req.user();
		JSONObject shop = store.shopOf(user);
		JSONObject application = application(store, user);

		JSONObject data = new JSONObject(true);
		data.put("is_shop", isShop(store, user));
		data.put("shop", shop == null ? new JSONObject() : Views.shopBrief(store, shop));
		JSONObject app = new JSONObject(true);
		if (application != null) {
			for (String key : new String[] {"name", "tel", "state", "type", "progress"}) {
				if (application.containsKey(key)) {
					app.put(key, application.get(key));
				}
			}
		}
		data.put("application", app);
		JSONObject stat = new JSONObject(true);
		stat.put("count_shops", store.table("shops").size());
		data.put("stat", stat);
		return data;
	}

	/** total: how many providers have joined (ActivityShopRecommend draws it digit by digit). */
	private static Object stat(Store store) {
		JSONObject data = new JSONObject(true);
		data.put("total", store.table("shops").size());
		return data;
	}

	/** A recommended provider (ActivityShopRecommend): name, tel and category (a name), kept in site_applications. */
	private static Object siteApply(Req req, Store store) throws ApiException {
		JSONObject row = new JSONObject(true);
		row.put("name", req.required("name", "申请人姓名不能为空"));
		row.put("tel", req.required("tel", "申请人电话不能为空"));
		row.put("category", req.required("category", "服务类别不能为空"));
		JSONObject user = req.user();
		if (user != null) {
			row.put("user_id", user.getIntValue("id"));
		}
		store.insert("site_applications", row);
		return new JSONObject();
	}

	/** The guarantee types (model.Guarantees), state 1 where the user's shop has opened one. */
	private static Object guaranteeTypes(Req req, Store store) {
		JSONObject shop = store.shopOf(req.user());
		JSONArray opened = shop == null ? null : shop.getJSONArray("guarantee_ids");
		JSONArray out = new JSONArray();
		for (Object t : store.catalog.array("guarantee_types")) {
			JSONObject type = (JSONObject) t;
			JSONObject item = new JSONObject(true);
			item.putAll(type);
			item.put("state", opened != null && opened.contains(type.getIntValue("id")) ? 1 : 0);
			out.add(item);
		}
		return out;
	}
}
