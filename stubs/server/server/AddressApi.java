// The small working replacement of the app's API server: the user's addresses (solrivio.demo
// ActivityAddress and ActivityAddress2, AdapterAddress, ActivityOrderSubmit, UserInfoEdit0).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An address is a town of the seeded areas and the detail the user typed ("place house-number"),
 * with the map point of the place picked. The newest address added is the default one (the order
 * form fetches /addresses/default after adding one); the default and an address an open order
 * goes to can't be deleted.
 */
public class AddressApi {

	private AddressApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/addresses/list", req -> list(req, store));
		routes.put("/addresses/default", req -> byDefault(req, store));
		routes.put("/addresses/add", req -> save(req, store, false));
		routes.put("/addresses/modify", req -> save(req, store, true));
		routes.put("/addresses/delete", req -> delete(req, store));
		routes.put("/addresses/setDefault", req -> setDefault(req, store));
	}

	/** The user's addresses, the default first, then the newest. */
	static List<JSONObject> of(Store store, JSONObject user) {
		List<JSONObject> out = new ArrayList<>();
		for (Object r : store.table("addresses")) {
			JSONObject row = (JSONObject) r;
			if (row.getIntValue("user_id") == user.getIntValue("id")) {
				out.add(row);
			}
		}
		out.sort((a, b) -> a.getBooleanValue("is_default") != b.getBooleanValue("is_default")
				? (a.getBooleanValue("is_default") ? -1 : 1) : b.getIntValue("id") - a.getIntValue("id"));
		return out;
	}

	/** The user's default address, or null. */
	static JSONObject defaultOf(Store store, JSONObject user) {
		for (JSONObject row : of(store, user)) {
			if (row.getBooleanValue("is_default")) {
				return row;
			}
		}
		return null;
	}

	/** An address as model.Address (full: city, town and detail). */
	static JSONObject view(Store store, JSONObject row) {
		JSONObject town = store.catalog.towns.get(row.getIntValue("town_id"));
		JSONObject city = town == null ? null : store.catalog.cities.get(town.getIntValue("city_id"));
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(row.getIntValue("id")));
		out.put("detail", row.getString("detail"));
		out.put("full", full(store, row));
		if (city != null) {
			out.put("province_id", String.valueOf(city.getIntValue("province_id")));
			out.put("province_name", city.getString("province_name"));
			out.put("city_id", String.valueOf(city.getIntValue("id")));
			out.put("city_name", city.getString("name"));
		}
		if (town != null) {
			out.put("town_id", String.valueOf(town.getIntValue("id")));
			out.put("town_name", town.getString("name"));
		}
		out.put("is_default", row.getBooleanValue("is_default"));
		out.put("can_delete", !row.getBooleanValue("is_default") && !inUse(store, row));
		if (row.containsKey("map_lat")) {
			JSONObject location = new JSONObject(true);
			location.put("lat", row.getDoubleValue("map_lat"));
			location.put("lng", row.getDoubleValue("map_lng"));
			out.put("location", location);
			// ActivityServiceAddress and the older service form read the point as "map"
			out.put("map", location);
		}
		return out;
	}

	/** "北京市东城区天安门广场 3号" (the city once when it is also the province). */
	static String full(Store store, JSONObject row) {
		JSONObject town = store.catalog.towns.get(row.getIntValue("town_id"));
		JSONObject city = town == null ? null : store.catalog.cities.get(town.getIntValue("city_id"));
		StringBuilder s = new StringBuilder();
		if (city != null) {
			if (!city.getString("province_name").equals(city.getString("name"))) {
				s.append(city.getString("province_name"));
			}
			s.append(city.getString("name"));
		}
		if (town != null) {
			s.append(town.getString("name"));
		}
		return s.append(row.getString("detail")).toString();
	}

	/** Whether an order not yet finished goes to the address. */
	private static boolean inUse(Store store, JSONObject row) {
		for (Object o : store.table("orders")) {
			JSONObject order = (JSONObject) o;
			int state = order.getIntValue("state");
			if (order.getIntValue("address_id") == row.getIntValue("id") && state >= OrderApi.UNPAID && state <= OrderApi.TAKEN) {
				return true;
			}
		}
		return false;
	}

	/** The user's address of that id; otherwise a 404 answer. */
	static JSONObject owned(Store store, JSONObject user, String id) throws ApiException {
		JSONObject row = store.find("addresses", "id", id);
		if (row == null || row.getIntValue("user_id") != user.getIntValue("id")) {
			throw ApiException.notFound("地址不存在");
		}
		return row;
	}

	private static Object list(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONArray out = new JSONArray();
		for (JSONObject row : of(store, user)) {
			out.add(view(store, row));
		}
		return out;
	}

	private static Object byDefault(Req req, Store store) throws ApiException {
		JSONObject row = defaultOf(store, req.requireUser());
		if (row == null) {
			throw ApiException.notFound("还没有设置默认地址");
		}
		return view(store, row);
	}

	/** town_id, detail, map_lat, map_lng [, address_id] > the address; a new one becomes the default. */
	private static Object save(Req req, Store store, boolean modify) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject row = modify ? owned(store, user, req.required("address_id", "请选择地址")) : new JSONObject(true);
		int townId = req.intParam("town_id", 0);
		if (store.catalog.towns.get(townId) == null) {
			throw ApiException.badParam("请选择正确的小区或者大厦!");
		}
		String detail = req.required("detail", "楼号门牌号不能为空!").trim();
		row.put("town_id", townId);
		row.put("detail", detail);
		Double lat = req.doubleParam("map_lat");
		Double lng = req.doubleParam("map_lng");
		if (lat != null && lng != null) {
			row.put("map_lat", lat);
			row.put("map_lng", lng);
		} else if (!modify) {
			row.remove("map_lat");
			row.remove("map_lng");
		}
		if (modify) {
			store.changed();
		} else {
			for (JSONObject other : of(store, user)) {
				other.put("is_default", false);
			}
			row.put("user_id", user.getIntValue("id"));
			row.put("is_default", true);
			store.insert("addresses", row);
		}
		return view(store, row);
	}

	private static Object delete(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject row = owned(store, user, req.required("address_id", "请选择地址"));
		if (row.getBooleanValue("is_default") || inUse(store, row)) {
			throw ApiException.badParam("正在使用的地址不能删除！");
		}
		store.table("addresses").remove(row);
		store.changed();
		return new JSONObject();
	}

	private static Object setDefault(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject row = owned(store, user, req.required("address_id", "请选择地址"));
		for (JSONObject other : of(store, user)) {
			other.put("is_default", other == row);
		}
		store.changed();
		return view(store, row);
	}
}
