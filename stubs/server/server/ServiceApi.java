// The small working replacement of the app's API server: service categories and service lists
// (ActivityServiceListCate, ActivityServiceListV2, ServiceListFragment, Shouye2, CategoryEditActivity).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ServiceApi {

	/** Categories users add get ids from here on, apart from the seeded ones. */
	static final int ADDED_CATEGORY_IDS = 100000;
	static final int PAGE_SIZE = 10;

	private ServiceApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/service/categories/v2", req -> categories(req, store));
		routes.put("/service/categories", req -> categories(req, store));
		routes.put("/service/categories/search", req -> searchCategories(req, store));
		routes.put("/service/categories/add", req -> addCategory(req, store));
		routes.put("/service/list/v2", req -> list(req, store));
		routes.put("/service/recommend/v2", req -> recommend(req, store));
		routes.put("/service/keywords", req -> store.catalog.array("keywords"));
	}

	// ---------------------------------------------------------------- categories

	/**
	 * list1: the top categories, with their sub tree (secondary > leaf) when expend=1; h5=0 leaves
	 * out categories shown as web pages (has_source). list2: the categories users added.
	 */
	private static Object categories(Req req, Store store) {
		boolean deep = req.flag("expend");
		boolean webPages = !"0".equals(req.param("h5"));
		JSONArray list1 = new JSONArray();
		for (Object top : store.catalog.array("categories")) {
			Catalog.Category c = store.catalog.category(((JSONObject) top).getIntValue("id"));
			if (!webPages && c.node.getBooleanValue("has_source")) {
				continue;
			}
			JSONObject view = Views.category(c, deep);
			if (deep && !webPages) {
				dropWebPages(view);
			}
			markUsed(view, PublishApi.usedCategories(store, req.user()));
			list1.add(view);
		}
		JSONArray list2 = new JSONArray();
		for (Object row : store.table("categories_added")) {
			list2.add(Views.customCategory((JSONObject) row));
		}
		JSONObject data = new JSONObject(true);
		data.put("list1", list1);
		data.put("list2", list2);
		return data;
	}

	/** is_used: the viewer already has a service in the category (the older picker refuses it). */
	private static void markUsed(JSONObject view, java.util.Set<Integer> used) {
		view.put("is_used", used.contains(view.getIntValue("id")));
		JSONArray sub = view.getJSONArray("sub");
		if (sub != null) {
			for (Object child : sub) {
				markUsed((JSONObject) child, used);
			}
		}
	}

	private static void dropWebPages(JSONObject view) {
		JSONArray sub = view.getJSONArray("sub");
		if (sub == null) {
			return;
		}
		sub.removeIf(child -> ((JSONObject) child).getBooleanValue("has_source"));
		for (Object child : sub) {
			dropWebPages((JSONObject) child);
		}
	}

	/** The leaf categories (and added ones) whose name holds the keyword: id, name, unit, top, secondary. */
	private static Object searchCategories(Req req, Store store) {
		String keyword = req.param("keyword", "").trim();
		JSONArray out = new JSONArray();
		if (keyword.isEmpty()) {
			return out;
		}
		for (Catalog.Category leaf : store.catalog.leaves()) {
			if (!leaf.name().contains(keyword) || leaf.level < 3) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("id", leaf.id());
			item.put("name", leaf.name());
			item.put("unit", leaf.node.getString("unit"));
			item.put("top", nameOf(leaf.top()));
			item.put("secondary", nameOf(leaf.parent));
			out.add(item);
		}
		for (Object r : store.table("categories_added")) {
			JSONObject row = (JSONObject) r;
			if (!row.getString("name").contains(keyword)) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("id", row.getIntValue("id"));
			item.put("name", row.getString("name"));
			item.put("unit", row.getString("unit"));
			item.put("top", named(0, "其他"));
			item.put("secondary", named(0, "用户添加"));
			out.add(item);
		}
		return out;
	}

	private static JSONObject nameOf(Catalog.Category c) {
		return named(c.id(), c.name());
	}

	private static JSONObject named(int id, String name) {
		JSONObject o = new JSONObject(true);
		o.put("id", id);
		o.put("name", name);
		return o;
	}

	/**
	 * A category a provider misses (name); answers id and unit, of the seeded leaf or added
	 * category of that name if there is one.
	 */
	private static Object addCategory(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		String name = req.required("name", "请输入分类").trim();
		JSONObject data = new JSONObject(true);
		for (Catalog.Category leaf : store.catalog.leaves()) {
			if (leaf.name().equals(name)) {
				data.put("id", leaf.id());
				data.put("unit", leaf.node.getString("unit"));
				return data;
			}
		}
		JSONObject row = store.find("categories_added", "name", name);
		if (row == null) {
			row = new JSONObject(true);
			row.put("name", name);
			row.put("unit", "次");
			row.put("user_id", user.getIntValue("id"));
			store.insert("categories_added", row, ADDED_CATEGORY_IDS);
		}
		data.put("id", row.getIntValue("id"));
		data.put("unit", row.getString("unit"));
		return data;
	}

	// ---------------------------------------------------------------- lists

	/** The services shown to everyone: online ones (on the shelf) of open shops. */
	static List<JSONObject> online(Store store) {
		List<JSONObject> out = new ArrayList<>();
		for (Object r : store.table("products")) {
			JSONObject p = (JSONObject) r;
			JSONObject shop = store.byId("shops", p.getIntValue("shop_id"));
			if (p.getIntValue("state") == PublishApi.ON_SHELF && (shop == null || shop.getBooleanValue("is_open"))) {
				out.add(p);
			}
		}
		return out;
	}

	/**
	 * page, size, order (default, near, new, hot, rating, price, price_desc, orders),
	 * category_id (any level), type_id (1 上门, 2 到店; empty or 0 all), location_lat/lng >
	 * list, page, total, and for the category screens hot_categories (the hot leaves of the top
	 * category), top_category (with category_name, the screen title), all_categories (the
	 * secondary categories of the top one with their leaves).
	 */
	private static Object list(Req req, Store store) {
		Catalog catalog = store.catalog;
		int categoryId = req.intParam("category_id", 0);
		int typeId = req.intParam("type_id", 0);
		List<JSONObject> products = new ArrayList<>();
		for (JSONObject p : online(store)) {
			if (categoryId != 0 && !inCategory(catalog, p, categoryId)) {
				continue;
			}
			if (typeId != 0 && p.getIntValue("type_id") != typeId) {
				continue;
			}
			products.add(p);
		}
		Double lat = req.doubleParam("location_lat");
		Double lng = req.doubleParam("location_lng");
		products.sort(order(req.param("order", "default"), req.city(), lat, lng));
		JSONObject data = page(req, store, products, lat, lng);

		Catalog.Category category = catalog.category(categoryId);
		JSONArray hot = new JSONArray();
		JSONArray all = new JSONArray();
		JSONObject top;
		if (category != null) {
			Catalog.Category topCategory = category.top();
			top = Views.category(topCategory, false);
			JSONArray secondaries = topCategory.node.getJSONArray("sub");
			if (secondaries != null) {
				for (Object s : secondaries) {
					Catalog.Category secondary = catalog.category(((JSONObject) s).getIntValue("id"));
					all.add(Views.category(secondary, true));
				}
			}
			for (Catalog.Category leaf : catalog.leaves()) {
				if (leaf.top() == topCategory && leaf.node.getBooleanValue("is_hot")) {
					hot.add(Views.category(leaf, false));
				}
			}
		} else {
			top = new JSONObject(true);
			top.put("id", "0");
			top.put("name", "全部");
			top.put("category_name", "全部服务");
			for (Object t : catalog.array("categories")) {
				all.add(Views.category(catalog.category(((JSONObject) t).getIntValue("id")), true));
			}
			for (Catalog.Category leaf : catalog.leaves()) {
				if (leaf.node.getBooleanValue("is_hot")) {
					hot.add(Views.category(leaf, false));
				}
			}
		}
		data.put("hot_categories", hot);
		data.put("top_category", top);
		data.put("all_categories", all);
		return data;
	}

	/** page, size, location_lat/lng > list: nearby services in the user's city (pp_city) first. */
	private static Object recommend(Req req, Store store) {
		Double lat = req.doubleParam("location_lat");
		Double lng = req.doubleParam("location_lng");
		List<JSONObject> products = online(store);
		products.sort(order("near", req.city(), lat, lng));
		return page(req, store, products, lat, lng);
	}

	static boolean inCategory(Catalog catalog, JSONObject product, int categoryId) {
		int own = product.getIntValue("category_id");
		if (own == categoryId) {
			return true;
		}
		Catalog.Category c = catalog.category(own);
		return c != null && c.within(categoryId);
	}

	/** One page (page from 1, size) of the rows as ServiceDetail, with page and total. */
	static JSONObject page(Req req, Store store, List<JSONObject> rows, Double lat, Double lng) {
		int page = Math.max(1, req.intParam("page", 1));
		int size = req.intParam("size", PAGE_SIZE);
		if (size <= 0) {
			size = PAGE_SIZE;
		}
		JSONObject viewer = req.user();
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			list.add(Views.product(store, rows.get(i), viewer, lat, lng));
		}
		return Views.listPage(list, page, rows.size());
	}

	/**
	 * The order of a service list. "default" and "near" put the user's city first; then "near"
	 * (and "default" with a location) goes by distance, the others by their measure.
	 */
	static Comparator<JSONObject> order(String order, int city, Double lat, Double lng) {
		Comparator<JSONObject> sameCity = Comparator.comparingInt(p -> p.getIntValue("city_id") == city ? 0 : 1);
		Comparator<JSONObject> byDistance = Comparator.comparingDouble(p -> lat == null || lng == null
				|| !p.containsKey("lat") ? 0 : Views.distance(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng")));
		Comparator<JSONObject> byOrders = Comparator.comparingInt((JSONObject p) -> p.getIntValue("count_orders")).reversed();
		Comparator<JSONObject> newest = Comparator.comparingLong((JSONObject p) -> p.getLongValue("created_at")).reversed();
		Comparator<JSONObject> byPrice = Comparator.comparingDouble(p -> parsePrice(p.getString("price")));
		Comparator<JSONObject> result;
		switch (order) {
			case "near":
				result = sameCity.thenComparing(byDistance).thenComparing(byOrders);
				break;
			case "new":
				result = newest;
				break;
			case "hot":
				result = Comparator.comparingInt((JSONObject p) -> p.getIntValue("count_visits")).reversed();
				break;
			case "rating":
				result = Comparator.comparingInt((JSONObject p) -> p.getIntValue("star")).reversed()
						.thenComparing(Comparator.comparingInt((JSONObject p) -> p.getIntValue("count_ratings")).reversed());
				break;
			case "price":
				result = byPrice;
				break;
			case "price_desc":
				result = byPrice.reversed();
				break;
			case "orders":
				result = byOrders;
				break;
			default:
				result = sameCity.thenComparing(byOrders).thenComparing(byDistance);
		}
		return result.thenComparingInt(p -> p.getIntValue("id"));
	}

	private static double parsePrice(String price) {
		try {
			return Double.parseDouble(price);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
