// The small working replacement of the app's API server: the seed data (seed.json beside this
// file), read at start, with the category tree and the areas indexed by id.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Catalog {

	/** Where seed.json is looked for when it is not on the class path (run from the project). */
	static final String SEED_FILE = "stubs/server/server/seed.json";

	/** A category of the three-level tree (top, secondary, leaf) with its parents. */
	public static class Category {
		public final JSONObject node;
		public final Category parent;
		public final int level;

		Category(JSONObject node, Category parent, int level) {
			this.node = node;
			this.parent = parent;
			this.level = level;
		}

		public int id() {
			return node.getIntValue("id");
		}

		public String name() {
			return node.getString("name");
		}

		public Category top() {
			Category c = this;
			while (c.parent != null) {
				c = c.parent;
			}
			return c;
		}

		/** This category and its parents, top first. */
		public List<Category> path() {
			List<Category> path = new ArrayList<>();
			for (Category c = this; c != null; c = c.parent) {
				path.add(0, c);
			}
			return path;
		}

		/** Whether this category is id or lies under it. */
		public boolean within(int id) {
			for (Category c = this; c != null; c = c.parent) {
				if (c.id() == id) {
					return true;
				}
			}
			return false;
		}
	}

	public final JSONObject seed;
	public final Map<Integer, Category> categories = new LinkedHashMap<>();
	/** city id > city (with its province in "province_id", "province_name"). */
	public final Map<Integer, JSONObject> cities = new LinkedHashMap<>();
	/** town id > town (with "city_id"). */
	public final Map<Integer, JSONObject> towns = new LinkedHashMap<>();

	public Catalog(JSONObject seed) {
		this.seed = seed;
		for (Object top : array("categories")) {
			index((JSONObject) top, null, 1);
		}
		for (Object p : array("areas")) {
			JSONObject province = (JSONObject) p;
			for (Object c : province.getJSONArray("cities")) {
				JSONObject city = (JSONObject) c;
				city.put("province_id", province.getIntValue("id"));
				city.put("province_name", province.getString("name"));
				cities.put(city.getIntValue("id"), city);
				JSONArray cityTowns = city.getJSONArray("towns");
				if (cityTowns != null) {
					for (Object t : cityTowns) {
						JSONObject town = (JSONObject) t;
						town.put("city_id", city.getIntValue("id"));
						towns.put(town.getIntValue("id"), town);
					}
				}
			}
		}
	}

	private void index(JSONObject node, Category parent, int level) {
		Category category = new Category(node, parent, level);
		categories.put(category.id(), category);
		JSONArray sub = node.getJSONArray("sub");
		if (sub != null) {
			for (Object child : sub) {
				index((JSONObject) child, category, level + 1);
			}
		}
	}

	/** Reads seed.json from the class path (server/seed.json), else from SEED_FILE. */
	public static Catalog load() throws IOException {
		String text;
		try (InputStream in = Catalog.class.getResourceAsStream("seed.json")) {
			if (in != null) {
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} else {
				File file = new File(SEED_FILE);
				if (!file.isFile()) {
					throw new IOException("seed.json is neither on the class path (server/seed.json) nor at " + file.getAbsolutePath());
				}
				text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			}
		}
		return new Catalog(JSON.parseObject(text, Feature.OrderedField));
	}

	public JSONArray array(String key) {
		JSONArray array = seed.getJSONArray(key);
		return array == null ? new JSONArray() : array;
	}

	public JSONObject object(String key) {
		JSONObject object = seed.getJSONObject(key);
		return object == null ? new JSONObject() : object;
	}

	public Category category(int id) {
		return categories.get(id);
	}

	/** The leaf categories (those a service is published in). */
	public List<Category> leaves() {
		List<Category> leaves = new ArrayList<>();
		for (Category c : categories.values()) {
			JSONArray sub = c.node.getJSONArray("sub");
			if (sub == null || sub.isEmpty()) {
				leaves.add(c);
			}
		}
		return leaves;
	}

	/** The seeded city nearest to a point (plain distance over lat/lng is enough here). */
	public JSONObject nearestCity(double lat, double lng) {
		return nearest(cities.values(), lat, lng);
	}

	public static JSONObject nearest(Iterable<JSONObject> places, double lat, double lng) {
		JSONObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (JSONObject place : places) {
			if (!place.containsKey("lat") || !place.containsKey("lng")) {
				continue;
			}
			double d = Views.distance(lat, lng, place.getDoubleValue("lat"), place.getDoubleValue("lng"));
			if (d < bestDistance) {
				bestDistance = d;
				best = place;
			}
		}
		return best;
	}
}
