// The small working replacement of the app's API server: a provider publishes, edits, puts on and
// off the shelf and deletes their services (ActivityServiceEdit2 with ActivityFuwudanjiaYingxiangShezhi,
// the older ActivityBianjifuwu, ActivityServicePublishList).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A service is a "products" row of the user's shop. state 3 is on the shelf (shown to everyone),
 * 1 off the shelf; a new service starts on the shelf. Only the owner edits, moves or deletes it.
 * The current form (v2) keeps name, price, type_id (1 上门 in city_id, 2 到店 at address_id), the
 * category's parameter values (params), photos (uploaded file ids), hours_ahead, is_multiple and
 * hours (a JSON array of 7 days of hours). The older form (v1) keeps price packages (prices), the
 * portfolio files, the address with a map circle and the old time fields; its name is the
 * category's and its price the cheapest package's.
 */
public class PublishApi {

	static final int ON_SHELF = 3;
	static final int OFF_SHELF = 1;

	private PublishApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/shops/categories", req -> shopCategories(req, store));
		routes.put("/service/category/params/v2", req -> categoryParams(req, store));
		routes.put("/service/modifyForm/v2", req -> formV2(req, store));
		routes.put("/service/publish/v2", req -> saveV2(req, store, false));
		routes.put("/service/modify/v2", req -> saveV2(req, store, true));
		routes.put("/service/mine/v2", req -> mine(req, store));
		routes.put("/service/online/v2", req -> shelf(req, store, ON_SHELF));
		routes.put("/service/offline/v2", req -> shelf(req, store, OFF_SHELF));
		routes.put("/service/delete/v2", req -> delete(req, store));
		routes.put("/service/modifyForm", req -> formV1(req, store));
		routes.put("/service/publish", req -> saveV1(req, store, false));
		routes.put("/service/modify", req -> saveV1(req, store, true));
		routes.put("/service/delete", req -> delete(req, store));
	}

	// ---------------------------------------------------------------- categories and parameters

	/**
	 * The leaf categories the user's shop works in ({id, name, unit}): those under the categories
	 * of its application, or all leaves when it named none.
	 */
	private static Object shopCategories(Req req, Store store) throws ApiException {
		JSONObject shop = requireShop(req, store);
		JSONObject application = ShopApi.application(store, req.user());
		JSONArray chosen = application == null ? null : application.getJSONArray("category_ids");
		if (chosen == null) {
			chosen = shop.getJSONArray("category_ids");
		}
		JSONArray out = new JSONArray();
		for (Catalog.Category leaf : store.catalog.leaves()) {
			boolean in = chosen == null || chosen.isEmpty();
			for (int i = 0; !in && i < chosen.size(); i++) {
				in = leaf.within(chosen.getIntValue(i));
			}
			if (in) {
				JSONObject item = new JSONObject(true);
				item.put("id", leaf.id());
				item.put("name", leaf.name());
				item.put("unit", leaf.node.getString("unit"));
				out.add(item);
			}
		}
		return out;
	}

	/**
	 * category_id > top_code (the code of its top category; "" for one a user added) and the
	 * parameter groups of seed.json: [form fields (enum, time)], [text and media fields].
	 */
	private static Object categoryParams(Req req, Store store) throws ApiException {
		int categoryId = req.intParam("category_id", 0);
		Catalog.Category category = store.catalog.category(categoryId);
		if (category == null && store.byId("categories_added", categoryId) == null) {
			throw ApiException.badParam("请选择服务类型");
		}
		JSONObject data = new JSONObject(true);
		String code = category == null ? null : category.top().node.getString("code");
		data.put("top_code", code == null ? "" : code);
		data.put("groups", store.catalog.object("category_params").getJSONArray("groups"));
		return data;
	}

	// ---------------------------------------------------------------- the current form (v2)

	/** The form of one of the user's services, as ActivityServiceEdit2.doGetForm reads it. */
	private static Object formV2(Req req, Store store) throws ApiException {
		JSONObject p = own(req, store);
		JSONObject data = new JSONObject(true);
		data.put("id", p.getIntValue("id"));
		data.put("name", p.getString("name"));
		data.put("category_id", p.getIntValue("category_id"));
		data.put("categories", categories(store, p.getIntValue("category_id")));
		data.put("price", p.getString("price"));
		data.put("unit", unit(store, p.getIntValue("category_id")));
		data.put("type_id", p.getIntValue("type_id"));
		JSONObject city = store.catalog.cities.get(p.getIntValue("city_id"));
		data.put("city_id", p.getIntValue("city_id"));
		data.put("city_name", city == null ? "" : city.getString("name"));
		JSONObject address = store.byId("addresses", p.getIntValue("address_id"));
		data.put("address_id", p.getIntValue("address_id"));
		data.put("address_name", address == null ? "" : AddressApi.full(store, address));
		data.put("hours_ahead", p.getIntValue("hours_ahead"));
		data.put("is_multiple", p.getBooleanValue("is_multiple"));
		data.put("hours", p.getString("hours") == null ? "" : p.getString("hours"));
		JSONObject params = p.getJSONObject("params");
		data.put("params", params == null ? new JSONObject() : params);
		JSONArray photos = new JSONArray();
		JSONArray stored = p.getJSONArray("photos");
		if (stored != null) {
			for (int i = 0; i < stored.size(); i++) {
				photos.add(Views.photo(stored.getJSONObject(i), i));
			}
		}
		data.put("photos", photos);
		data.put("videos", new JSONObject());
		return data;
	}

	/**
	 * [product_id], category_id, name, price, type_id with city_id (1) or address_id (2), params
	 * (a JSON object), file_ids ("12,15,"), hours_ahead, is_multiple, hours > id.
	 */
	private static Object saveV2(Req req, Store store, boolean modify) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject shop = requireShop(req, store);
		JSONObject p = modify ? own(req, store) : new JSONObject(true);
		int categoryId = category(req, store);
		String name = req.required("name", "请填写你的服务名称！").trim();
		double price = price(req.param("price"));
		int typeId = req.intParam("type_id", 0);
		JSONObject params;
		try {
			params = JSON.parseObject(req.param("params", "{}"));
		} catch (RuntimeException e) {
			throw ApiException.badParam("服务说明格式不正确");
		}
		if (params == null) {
			params = new JSONObject();
		}
		JSONArray photos = photos(req, store, user, p);
		place(req, store, user, p, typeId);

		p.put("user_id", user.getIntValue("id"));
		p.put("shop_id", shop.getIntValue("id"));
		p.put("category_id", categoryId);
		p.put("name", name);
		p.put("price", String.format("%.2f", price));
		p.put("type_id", typeId);
		p.put("params", params);
		p.put("description", params.getString("intro") == null ? "" : params.getString("intro"));
		p.put("photos", photos);
		p.put("hours_ahead", req.intParam("hours_ahead", 0));
		p.put("is_multiple", req.flag("is_multiple"));
		p.put("hours", req.param("hours", ""));
		return saved(store, p, modify);
	}

	/** The user's services, newest first (id, name, price, state, count_visits, type_id, cover..). */
	private static Object mine(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONArray out = new JSONArray();
		List<Object> rows = store.table("products");
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject p = (JSONObject) rows.get(i);
			if (p.getIntValue("user_id") == user.getIntValue("id")) {
				out.add(Views.product(store, p, user, null, null));
			}
		}
		return out;
	}

	/** product_id: puts the user's service on (3) or off (1) the shelf. */
	private static Object shelf(Req req, Store store, int state) throws ApiException {
		JSONObject p = own(req, store);
		p.put("state", state);
		store.changed();
		return new JSONObject();
	}

	/** product_id: deletes the user's service. */
	private static Object delete(Req req, Store store) throws ApiException {
		JSONObject p = own(req, store);
		store.table("products").remove(p);
		store.changed();
		return new JSONObject();
	}

	// ---------------------------------------------------------------- the older form (v1)

	/** The form of one of the user's services, as ActivityBianjifuwu.parseJSON reads it. */
	private static Object formV1(Req req, Store store) throws ApiException {
		JSONObject p = own(req, store);
		int categoryId = p.getIntValue("category_id");
		JSONObject data = new JSONObject(true);
		data.put("id", String.valueOf(p.getIntValue("id")));
		data.put("category_ids", String.valueOf(categoryId));
		data.put("type_id", p.getIntValue("type_id"));
		data.put("description", p.getString("description") == null ? "" : p.getString("description"));
		JSONArray files = new JSONArray();
		StringBuilder fileIds = new StringBuilder();
		JSONArray photos = p.getJSONArray("photos");
		if (photos != null) {
			for (int i = 0; i < photos.size(); i++) {
				JSONObject photo = photos.getJSONObject(i);
				JSONObject file = new JSONObject(true);
				file.put("id", String.valueOf(photo.getIntValue("file_id")));
				file.put("url", photo.getString("url"));
				files.add(file);
				fileIds.append(fileIds.length() == 0 ? "" : ",").append(photo.getIntValue("file_id"));
			}
		}
		data.put("file_ids", fileIds.toString());
		data.put("files", files);
		for (String key : new String[] {"time_from", "time_to", "time_days", "cd_hours"}) {
			data.put(key, p.getString(key) == null ? "" : p.getString(key));
		}
		data.put("is_multiple", p.getBooleanValue("is_multiple"));
		data.put("hours_json", p.getString("hours") == null ? "" : p.getString("hours"));
		JSONArray prices = p.getJSONArray("prices") == null ? new JSONArray() : p.getJSONArray("prices");
		data.put("prices", prices);
		data.put("price_json", prices.toJSONString());

		JSONArray categories = new JSONArray();
		JSONObject leaf = new JSONObject(true);
		Catalog.Category category = store.catalog.category(categoryId);
		leaf.put("id", String.valueOf(categoryId));
		leaf.put("name", category == null ? p.getString("name") : category.name());
		leaf.put("parent_id", category == null ? "" : String.valueOf(category.top().id()));
		leaf.put("parent_name", category == null ? "" : category.top().name());
		leaf.put("unit", unit(store, categoryId));
		categories.add(leaf);
		data.put("categories", categories);

		JSONObject row = store.byId("addresses", p.getIntValue("address_id"));
		JSONObject address = row == null ? new JSONObject(true) : AddressApi.view(store, row);
		JSONObject point = new JSONObject(true);
		point.put("lat", row != null && row.containsKey("map_lat") ? row.getDoubleValue("map_lat") : p.getDoubleValue("lat"));
		point.put("lng", row != null && row.containsKey("map_lng") ? row.getDoubleValue("map_lng") : p.getDoubleValue("lng"));
		address.put("map", point);
		data.put("address", address);
		// zoom and radius as whole numbers: the form parses both with Integer.parseInt
		JSONObject map = new JSONObject(true);
		map.put("center_lat", String.valueOf(p.getDoubleValue("lat")));
		map.put("center_lng", String.valueOf(p.getDoubleValue("lng")));
		map.put("zoom", String.valueOf(Math.round(p.getDoubleValue("map_zoom"))));
		map.put("radius", String.valueOf(p.getIntValue("map_radius")));
		data.put("map", map);
		return data;
	}

	/**
	 * [product_id], category_id, type_id, file_ids, address_id, map_center_lat/lng, map_zoom,
	 * map_radius, time_from, time_to, time_days, cd_hours, hours, is_multiple, prices (a JSON array
	 * of {id, name, description, price, params}) > id. One service a category: a second one in the
	 * same category is refused.
	 */
	private static Object saveV1(Req req, Store store, boolean modify) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject shop = requireShop(req, store);
		JSONObject p = modify ? own(req, store) : new JSONObject(true);
		int categoryId = category(req, store);
		if (!modify && usedCategories(store, user).contains(categoryId)) {
			throw ApiException.badParam("该类别的服务已经发布了，您可以去服务管理进行修改");
		}
		int typeId = req.intParam("type_id", 0);
		if (typeId != 1 && typeId != 2) {
			throw ApiException.badParam("请选择服务方式！");
		}
		JSONArray prices;
		try {
			prices = JSON.parseArray(req.param("prices", "[]"));
		} catch (RuntimeException e) {
			throw ApiException.badParam("套系详情格式不正确");
		}
		if (prices == null || prices.isEmpty()) {
			throw ApiException.badParam("请输入套系详情！");
		}
		// a new package (id 0) gets the next id over all services' packages
		int nextId = 1;
		for (Object r : store.table("products")) {
			JSONArray had = ((JSONObject) r).getJSONArray("prices");
			for (int i = 0; had != null && i < had.size(); i++) {
				nextId = Math.max(nextId, had.getJSONObject(i).getIntValue("id") + 1);
			}
		}
		double cheapest = Double.MAX_VALUE;
		for (int i = 0; i < prices.size(); i++) {
			JSONObject price = prices.getJSONObject(i);
			if (price.getIntValue("id") == 0) {
				price.put("id", nextId++);
			}
			cheapest = Math.min(cheapest, price.getDoubleValue("price"));
		}
		JSONArray photos = photos(req, store, user, p);
		JSONObject address = store.byId("addresses", req.intParam("address_id", 0));
		if (address == null || address.getIntValue("user_id") != user.getIntValue("id")) {
			throw ApiException.badParam(typeId == 2 ? "请选择服务地点！" : "请选择服务范围！");
		}
		Double lat = req.doubleParam("map_center_lat");
		Double lng = req.doubleParam("map_center_lng");
		if (lat == null || lng == null || (lat == 0 && lng == 0)) {
			lat = address.getDouble("map_lat");
			lng = address.getDouble("map_lng");
		}
		JSONObject town = store.catalog.towns.get(address.getIntValue("town_id"));
		Catalog.Category category = store.catalog.category(categoryId);

		p.put("user_id", user.getIntValue("id"));
		p.put("shop_id", shop.getIntValue("id"));
		p.put("category_id", categoryId);
		p.put("name", category != null ? category.name() : store.byId("categories_added", categoryId).getString("name"));
		p.put("price", String.format("%.2f", cheapest));
		p.put("prices", prices);
		p.put("type_id", typeId);
		p.put("photos", photos);
		p.put("address_id", address.getIntValue("id"));
		if (town != null) {
			p.put("city_id", town.getIntValue("city_id"));
		}
		if (lat != null && lng != null) {
			p.put("lat", lat);
			p.put("lng", lng);
		}
		p.put("map_zoom", req.doubleParam("map_zoom") == null ? 0 : req.doubleParam("map_zoom"));
		p.put("map_radius", req.intParam("map_radius", 0));
		for (String key : new String[] {"time_from", "time_to", "time_days", "cd_hours"}) {
			p.put(key, req.param(key, ""));
		}
		p.put("hours", req.param("hours", ""));
		p.put("is_multiple", req.flag("is_multiple"));
		return saved(store, p, modify);
	}

	/** The leaf categories the user has a service in (the picker marks them is_used). */
	static java.util.Set<Integer> usedCategories(Store store, JSONObject user) {
		java.util.Set<Integer> used = new java.util.HashSet<>();
		for (Object r : store.table("products")) {
			JSONObject p = (JSONObject) r;
			if (user != null && p.getIntValue("user_id") == user.getIntValue("id")) {
				used.add(p.getIntValue("category_id"));
			}
		}
		return used;
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject requireShop(Req req, Store store) throws ApiException {
		JSONObject shop = store.shopOf(req.requireUser());
		if (shop == null) {
			throw new ApiException(403, "请先开通店铺");
		}
		return shop;
	}

	/** The service product_id names, if it is the user's. */
	private static JSONObject own(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject p = store.byId("products", req.intParam("product_id", 0));
		if (p == null) {
			throw ApiException.notFound("该服务不存在");
		}
		if (p.getIntValue("user_id") != user.getIntValue("id")) {
			throw new ApiException(403, "这不是你发布的服务");
		}
		return p;
	}

	/** category_id: a seeded category or one a user added. */
	private static int category(Req req, Store store) throws ApiException {
		int id = req.intParam("category_id", 0);
		if (store.catalog.category(id) == null && store.byId("categories_added", id) == null) {
			throw ApiException.badParam("请选择你要发布服务的类型！");
		}
		return id;
	}

	private static double price(String text) throws ApiException {
		try {
			double price = Double.parseDouble(text == null ? "" : text.trim());
			if (price > 0) {
				return price;
			}
		} catch (NumberFormatException e) {
			// answered below
		}
		throw ApiException.badParam("请输入服务价格！");
	}

	/** The category path top first ({id, name}) of a service's category. */
	private static JSONArray categories(Store store, int categoryId) {
		JSONArray out = new JSONArray();
		Catalog.Category category = store.catalog.category(categoryId);
		if (category != null) {
			for (Catalog.Category c : category.path()) {
				JSONObject item = new JSONObject(true);
				item.put("id", c.id());
				item.put("name", c.name());
				out.add(item);
			}
		} else {
			JSONObject added = store.byId("categories_added", categoryId);
			if (added != null) {
				JSONObject item = new JSONObject(true);
				item.put("id", categoryId);
				item.put("name", added.getString("name"));
				out.add(item);
			}
		}
		return out;
	}

	private static String unit(Store store, int categoryId) {
		Catalog.Category category = store.catalog.category(categoryId);
		if (category != null) {
			return category.node.getString("unit");
		}
		JSONObject added = store.byId("categories_added", categoryId);
		return added == null ? "" : added.getString("unit");
	}

	/**
	 * file_ids ("12,15," or "12,15"): the user's uploads, or photos the service already has, as
	 * {file_id, url, width, height}; at least one.
	 */
	private static JSONArray photos(Req req, Store store, JSONObject user, JSONObject p) throws ApiException {
		JSONArray photos = new JSONArray();
		JSONArray had = p.getJSONArray("photos");
		for (String part : req.param("file_ids", "").split(",")) {
			if (part.trim().isEmpty()) {
				continue;
			}
			int id;
			try {
				id = Integer.parseInt(part.trim());
			} catch (NumberFormatException e) {
				throw ApiException.badParam("图片不存在");
			}
			JSONObject photo = null;
			for (int i = 0; had != null && i < had.size(); i++) {
				if (had.getJSONObject(i).getIntValue("file_id") == id) {
					photo = had.getJSONObject(i);
				}
			}
			JSONObject file = store.byId("files", id);
			if (photo == null && file != null && file.getIntValue("user_id") == user.getIntValue("id")) {
				photo = new JSONObject(true);
				photo.put("file_id", id);
				photo.put("url", file.getString("url"));
				photo.put("width", file.getIntValue("width"));
				photo.put("height", file.getIntValue("height"));
			}
			if (photo == null) {
				throw ApiException.badParam("图片不存在，请重新上传");
			}
			photos.add(photo);
		}
		if (photos.isEmpty()) {
			throw ApiException.badParam("请至少上传一张图片！");
		}
		return photos;
	}

	/** Where a v2 service is offered: type 1 in a city (city_id), type 2 at the user's address. */
	private static void place(Req req, Store store, JSONObject user, JSONObject p, int typeId) throws ApiException {
		if (typeId == 1) {
			JSONObject city = store.catalog.cities.get(req.intParam("city_id", 0));
			if (city == null) {
				throw ApiException.badParam("请选择可服务城市");
			}
			p.put("city_id", city.getIntValue("id"));
			p.put("address_id", 0);
			p.put("lat", city.getDoubleValue("lat"));
			p.put("lng", city.getDoubleValue("lng"));
		} else if (typeId == 2) {
			JSONObject address = store.byId("addresses", req.intParam("address_id", 0));
			if (address == null || address.getIntValue("user_id") != user.getIntValue("id")) {
				throw ApiException.badParam("请选择服务地址");
			}
			JSONObject town = store.catalog.towns.get(address.getIntValue("town_id"));
			p.put("address_id", address.getIntValue("id"));
			p.put("city_id", town == null ? 0 : town.getIntValue("city_id"));
			if (address.containsKey("map_lat")) {
				p.put("lat", address.getDoubleValue("map_lat"));
				p.put("lng", address.getDoubleValue("map_lng"));
			}
		} else {
			throw ApiException.badParam("请选择服务方式！");
		}
	}

	/** Stores a new service (on the shelf) or the edited one; answers {id}. */
	private static JSONObject saved(Store store, JSONObject p, boolean modify) {
		if (modify) {
			p.put("updated_at", Store.now());
			store.changed();
		} else {
			p.put("state", ON_SHELF);
			store.insert("products", p);
		}
		JSONObject data = new JSONObject(true);
		data.put("id", p.getIntValue("id"));
		return data;
	}
}
