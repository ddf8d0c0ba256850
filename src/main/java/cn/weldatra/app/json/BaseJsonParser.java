/*
 * Converts JSON text into plain Java collections by recursion. parseJsonToMap hands the root
 * object to toMap. toMap and toList pass every value through toValue, which descends into nested
 * objects and arrays.
 */
package cn.weldatra.app.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把JSON文本转为 Map: 对象转为 HashMap, 数组转为 List, 其余为 String, Boolean, Integer 等原值
 */
public class BaseJsonParser {

	/**
	 * 文本不是JSON对象时返回空的 map
	 */
	public static HashMap<String, Object> parseJsonToMap(String json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Any JSONException, from bad text or a root that is not an object such as an array, is
		// caught, and the initial empty map is returned rather than a partial one.
		try {
			map = toMap(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	private static HashMap<String, Object> toMap(JSONObject obj) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(obj.get(key)));
		}
		return map;
	}

	private static List<Object> toList(JSONArray arr) throws JSONException {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < arr.length(); i++) {
			list.add(toValue(arr.get(i)));
		}
		return list;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		}
		// JSON null becomes Java null, so the key stays in the map with a null value and
		// containsKey still reports it.
		if (value == JSONObject.NULL) {
			return null;
		}
		return value;
	}
}
