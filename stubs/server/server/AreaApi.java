// The small working replacement of the app's API server: cities and areas (Shouye2's location,
// ActivityChooseCity, ActivityShopEdit), from the seeded provinces > cities > towns.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AreaApi {

	private AreaApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/addresses/location", req -> location(req, store));
		routes.put("/areas/openCities/v2", req -> openCities(store));
		routes.put("/areas/provinces", req -> provinces(req, store));
	}

	/**
	 * lat, lng > the nearest seeded city and its nearest town, as model.Address (city_id and
	 * city_name are what Shouye2 keeps).
	 */
	private static Object location(Req req, Store store) throws ApiException {
		Double lat = req.doubleParam("lat");
		Double lng = req.doubleParam("lng");
		if (lat == null || lng == null) {
			throw ApiException.badParam("定位失败，请选择城市");
		}
		JSONObject city = store.catalog.nearestCity(lat, lng);
		if (city == null) {
			throw ApiException.notFound("暂无城市信息");
		}
		List<JSONObject> towns = new ArrayList<>();
		JSONArray cityTowns = city.getJSONArray("towns");
		if (cityTowns != null) {
			for (Object t : cityTowns) {
				towns.add((JSONObject) t);
			}
		}
		JSONObject town = Catalog.nearest(towns, lat, lng);

		JSONObject data = Views.city(city);
		data.put("id", String.valueOf(city.getIntValue("id")));
		String full = city.getString("province_name")
				+ (city.getString("province_name").equals(city.getString("name")) ? "" : city.getString("name"));
		if (town != null) {
			data.put("town_id", String.valueOf(town.getIntValue("id")));
			data.put("town_name", town.getString("name"));
			full += town.getString("name");
		}
		data.put("full", full);
		data.put("address", full);
		JSONObject location = new JSONObject(true);
		location.put("lat", lat);
		location.put("lng", lng);
		data.put("location", location);
		return data;
	}

	/** hot (the open hot cities) and list (every open city, by first letter), as model.Address. */
	private static Object openCities(Store store) {
		List<JSONObject> open = new ArrayList<>();
		for (JSONObject city : store.catalog.cities.values()) {
			if (city.getBooleanValue("is_open")) {
				open.add(city);
			}
		}
		open.sort(Comparator.comparing((JSONObject c) -> c.getString("letter")).thenComparingInt(c -> c.getIntValue("id")));
		JSONArray hot = new JSONArray();
		JSONArray list = new JSONArray();
		for (JSONObject city : open) {
			if (city.getBooleanValue("is_hot")) {
				hot.add(Views.city(city));
			}
			list.add(Views.city(city));
		}
		JSONObject data = new JSONObject(true);
		data.put("hot", hot);
		data.put("list", list);
		return data;
	}

	/** [{id, name, cities[{id, name}]}]: every city with all=1, else the open ones. */
	private static Object provinces(Req req, Store store) {
		boolean all = req.flag("all");
		JSONArray out = new JSONArray();
		for (Object p : store.catalog.array("areas")) {
			JSONObject province = (JSONObject) p;
			JSONArray cities = new JSONArray();
			for (Object c : province.getJSONArray("cities")) {
				JSONObject city = (JSONObject) c;
				if (all || city.getBooleanValue("is_open")) {
					JSONObject item = new JSONObject(true);
					item.put("id", city.getIntValue("id"));
					item.put("name", city.getString("name"));
					cities.add(item);
				}
			}
			if (!cities.isEmpty()) {
				JSONObject item = new JSONObject(true);
				item.put("id", province.getIntValue("id"));
				item.put("name", province.getString("name"));
				item.put("cities", cities);
				out.add(item);
			}
		}
		return out;
	}
}
