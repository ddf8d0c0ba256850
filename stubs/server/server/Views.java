// The small working replacement of the app's API server: how stored rows are shown to the app
// (the fields its models and parsers read: ServiceDetail, ServiceType, user.UserInfo, Shop,
// Address, MFile).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Views {

	private Views() {
	}

	/** A page of a list as the app's lists read it: {list, page, total}. */
	public static JSONObject listPage(JSONArray list, Object page, int total) {
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		data.put("page", page);
		data.put("total", total);
		return data;
	}

	/** Metres between two points (haversine). */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** 350 > "350m", 1234 > "1.2km". */
	public static String formatDistance(double metres) {
		if (metres < 1000) {
			return Math.round(metres) + "m";
		}
		return String.format("%.1fkm", metres / 1000);
	}

	/** A category as ServiceType (id, name, icon, unit, flags), with its sub tree if deep. */
	public static JSONObject category(Catalog.Category c, boolean deep) {
		JSONObject node = c.node;
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(c.id()));
		out.put("name", node.getString("name"));
		out.put("name_en", node.getString("name_en") == null ? "" : node.getString("name_en"));
		out.put("icon", node.getString("icon") == null ? "" : node.getString("icon"));
		out.put("unit", node.getString("unit") == null ? "" : node.getString("unit"));
		out.put("category_name", c.top().name());
		out.put("top_category_id", String.valueOf(c.top().id()));
		out.put("is_enabled", true);
		out.put("is_hot", node.getBooleanValue("is_hot"));
		out.put("is_new", node.getBooleanValue("is_new"));
		out.put("has_source", node.getBooleanValue("has_source"));
		if (node.containsKey("source_url")) {
			out.put("source_name", node.getString("source_name"));
			out.put("source_url", node.getString("source_url"));
		}
		if (deep) {
			JSONArray sub = new JSONArray();
			JSONArray children = node.getJSONArray("sub");
			if (children != null) {
				for (Object child : children) {
					sub.add(category(catalogOf(c, (JSONObject) child), true));
				}
			}
			out.put("sub", sub);
		}
		return out;
	}

	private static Catalog.Category catalogOf(Catalog.Category parent, JSONObject child) {
		return new Catalog.Category(child, parent, parent.level + 1);
	}

	/** A category a user added (/service/categories/add), as a ServiceType. */
	public static JSONObject customCategory(JSONObject row) {
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(row.getIntValue("id")));
		out.put("name", row.getString("name"));
		out.put("unit", row.getString("unit"));
		out.put("icon", "");
		out.put("is_enabled", true);
		return out;
	}

	/** The public part of a user (model.user.UserInfo). */
	public static JSONObject user(Store store, JSONObject user) {
		JSONObject out = new JSONObject(true);
		if (user == null) {
			return out;
		}
		JSONObject shop = store.shopOf(user);
		out.put("id", String.valueOf(user.getIntValue("id")));
		out.put("name", user.getString("name"));
		out.put("avatar", user.getString("avatar") == null ? "" : user.getString("avatar"));
		out.put("gender", String.valueOf(user.getIntValue("gender")));
		out.put("completion", user.getIntValue("completion"));
		out.put("identify", user.getBooleanValue("identify"));
		out.put("is_shop", shop != null);
		out.put("shop_id", shop == null ? 0 : shop.getIntValue("id"));
		return out;
	}

	/** The guarantees a shop has opened (model.Guarantees). */
	public static JSONArray guarantees(Store store, JSONObject shop) {
		JSONArray out = new JSONArray();
		JSONArray ids = shop == null ? null : shop.getJSONArray("guarantee_ids");
		if (ids == null) {
			return out;
		}
		for (Object type : store.catalog.array("guarantee_types")) {
			JSONObject t = (JSONObject) type;
			if (ids.contains(t.getIntValue("id"))) {
				JSONObject g = new JSONObject(true);
				g.putAll(t);
				g.put("state", 1);
				out.add(g);
			}
		}
		return out;
	}

	/** A shop as the lists show it (model.Shop). */
	public static JSONObject shopBrief(Store store, JSONObject shop) {
		JSONObject out = new JSONObject(true);
		if (shop == null) {
			return out;
		}
		JSONObject owner = store.byId("users", shop.getIntValue("user_id"));
		JSONArray guarantees = guarantees(store, shop);
		out.put("id", String.valueOf(shop.getIntValue("id")));
		out.put("name", shop.getString("name"));
		out.put("avatar", shop.getString("avatar") == null ? "" : shop.getString("avatar"));
		out.put("type", shop.getIntValue("type"));
		out.put("type_id", shop.getIntValue("type"));
		out.put("tel", shop.getString("tel"));
		out.put("is_open", shop.getBooleanValue("is_open"));
		out.put("identify", owner != null && owner.getBooleanValue("identify"));
		out.put("has_guarantees", !guarantees.isEmpty());
		out.put("guarantees", guarantees);
		out.put("count_visits", shop.getIntValue("count_visits"));
		out.put("count_follows", shop.getIntValue("count_follows"));
		return out;
	}

	/** A city as model.Address. */
	public static JSONObject city(JSONObject city) {
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(city.getIntValue("id")));
		out.put("name", city.getString("name"));
		out.put("letter", city.getString("letter"));
		out.put("province_id", String.valueOf(city.getIntValue("province_id")));
		out.put("province_name", city.getString("province_name"));
		out.put("city_id", String.valueOf(city.getIntValue("id")));
		out.put("city_name", city.getString("name"));
		return out;
	}

	/** A stored photo ({file_id, url, width, height}) as model.MFile. */
	public static JSONObject photo(JSONObject p, int index) {
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(p.containsKey("file_id") ? p.getIntValue("file_id") : index + 1));
		out.put("file_id", p.containsKey("file_id") ? String.valueOf(p.getIntValue("file_id")) : "");
		out.put("url", p.getString("url"));
		out.put("width", p.getIntValue("width"));
		out.put("height", p.getIntValue("height"));
		return out;
	}

	/**
	 * A service as the lists read it (model.ServiceDetail through fastjson, AdapterServiceListV2):
	 * its user and shop, photos, counts, category and the distance from lat/lng when given.
	 */
	public static JSONObject product(Store store, JSONObject p, JSONObject viewer, Double lat, Double lng) {
		Catalog catalog = store.catalog;
		JSONObject user = store.byId("users", p.getIntValue("user_id"));
		JSONObject shop = store.byId("shops", p.getIntValue("shop_id"));
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(p.getIntValue("id")));
		out.put("name", p.getString("name"));
		out.put("price", p.getString("price"));
		out.put("type_id", String.valueOf(p.getIntValue("type_id")));
		out.put("description", p.getString("description") == null ? "" : p.getString("description"));
		out.put("state", p.getIntValue("state"));

		Catalog.Category category = catalog.category(p.getIntValue("category_id"));
		JSONArray categories = new JSONArray();
		if (category != null) {
			List<Catalog.Category> path = category.path();
			for (Catalog.Category c : path) {
				categories.add(category(c, false));
			}
			out.put("category", category(category, false));
			out.put("unit", category.node.getString("unit"));
			String code = category.top().node.getString("code");
			out.put("top_code", code == null ? "" : code);
		} else {
			JSONObject custom = store.byId("categories_added", p.getIntValue("category_id"));
			if (custom != null) {
				categories.add(customCategory(custom));
				out.put("category", customCategory(custom));
				out.put("unit", custom.getString("unit"));
			}
			out.put("top_code", "");
		}
		out.put("categories", categories);

		JSONArray photos = new JSONArray();
		JSONArray stored = p.getJSONArray("photos");
		if (stored != null) {
			for (int i = 0; i < stored.size(); i++) {
				photos.add(photo(stored.getJSONObject(i), i));
			}
		}
		out.put("photos", photos);
		out.put("covers", photos);
		out.put("count_photos", photos.size());
		out.put("cover", photos.isEmpty() ? "" : photos.getJSONObject(0).getString("url"));

		JSONObject userView = user(store, user);
		out.put("user", userView);
		out.put("avatar", userView.getString("avatar"));
		out.put("gender", user == null ? 0 : user.getIntValue("gender"));
		out.put("shop", shopBrief(store, shop));

		JSONObject city = catalog.cities.get(p.getIntValue("city_id"));
		out.put("city_id", String.valueOf(p.getIntValue("city_id")));
		out.put("city", city == null ? "" : city.getString("name"));

		int star = p.getIntValue("star");
		out.put("star", star);
		out.put("score", star * 20);
		out.put("count_visits", p.getIntValue("count_visits"));
		out.put("count_orders", p.getIntValue("count_orders"));
		out.put("count_ratings", p.getIntValue("count_ratings"));
		out.put("count_follows", p.getIntValue("count_follows"));
		out.put("ratio_good", p.getIntValue("count_ratings") == 0 ? "100" : String.valueOf(Math.min(100, star * 20)));
		out.put("is_mine", viewer != null && viewer.getIntValue("id") == p.getIntValue("user_id"));
		JSONArray followers = p.getJSONArray("follower_ids");
		out.put("is_followed", viewer != null && followers != null && followers.contains(viewer.getIntValue("id")));
		out.put("has_promotions", p.getBooleanValue("has_promotions"));
		out.put("is_top_sales", p.getIntValue("count_orders") >= 30);

		if (lat != null && lng != null && p.containsKey("lat") && p.containsKey("lng")) {
			double d = distance(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"));
			out.put("distance", (int) Math.round(d));
			out.put("distance_formatted", formatDistance(d));
		} else {
			out.put("distance", 0);
			out.put("distance_formatted", "");
		}
		return out;
	}
}
