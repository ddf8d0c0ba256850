// The small working replacement of the app's API server: the weather on the Mine page
// (ActivityUserInfo, model.Weather), from the seeded weather of the city nearest the point.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class WeatherApi {

	private WeatherApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/map/weather", req -> weather(req, store));
	}

	/**
	 * lat, lng (else pp_city) > city, weather, temp_low, temp_high, photo (the picture behind the
	 * header).
	 */
	private static Object weather(Req req, Store store) throws ApiException {
		Double lat = req.doubleParam("lat");
		Double lng = req.doubleParam("lng");
		JSONObject city;
		if (lat != null && lng != null && (lat != 0 || lng != 0)) {
			city = store.catalog.nearestCity(lat, lng);
		} else {
			// not located (the app sends 0, 0): the city chosen in the app
			city = store.catalog.cities.get(req.city());
		}
		if (city == null) {
			throw ApiException.badParam("定位失败，暂无天气信息");
		}
		JSONObject weather = store.catalog.object("weather").getJSONObject(String.valueOf(city.getIntValue("id")));
		if (weather == null) {
			throw ApiException.notFound("暂无天气信息");
		}
		JSONObject out = new JSONObject(true);
		out.put("city", city.getString("name"));
		out.put("weather", weather.getString("weather"));
		out.put("temp_low", weather.getString("temp_low"));
		out.put("temp_high", weather.getString("temp_high"));
		out.put("photo", weather.getString("photo"));
		return out;
	}
}
