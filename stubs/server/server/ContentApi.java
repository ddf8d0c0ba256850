// The small working replacement of the app's API server: the home page contents (Shouye2), the
// version check (UpdateHelper), feedback (Yijianfankui) and the report types (ReportActivity).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ContentApi {

	/** The home page shows this many of the latest events. */
	static final int EVENTS = 10;

	private ContentApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/contents/loading", req -> store.catalog.object("contents").getJSONObject("loading"));
		routes.put("/contents/ad", req -> store.catalog.object("contents").getJSONObject("ad"));
		routes.put("/contents/index", req -> index(req, store));
		routes.put("/contents/index/events", req -> events(store));
		routes.put("/app/version", req -> version(req, store));
		routes.put("/feedback/submit", req -> feedback(req, store));
		routes.put("/report/types", req -> store.catalog.array("report_types"));
	}

	/**
	 * categories (the seeded home categories, then "全部分类" with id 0), story, events, topics
	 * (each a category: id, name, cover, price, category_name), red, ads.
	 */
	private static Object index(Req req, Store store) {
		Catalog catalog = store.catalog;
		JSONObject contents = catalog.object("contents");
		JSONObject data = new JSONObject(true);

		JSONArray categories = new JSONArray();
		JSONArray ids = contents.getJSONArray("index_categories");
		if (ids != null) {
			for (Object id : ids) {
				Catalog.Category c = catalog.category(((Number) id).intValue());
				if (c != null) {
					categories.add(Views.category(c, false));
				}
			}
		}
		JSONObject more = contents.getJSONObject("more_category");
		if (more != null) {
			categories.add(more);
		}
		data.put("categories", categories);
		data.put("story", contents.getJSONObject("story"));
		data.put("events", events(store));

		JSONArray topics = new JSONArray();
		JSONArray seeded = contents.getJSONArray("topics");
		if (seeded != null) {
			for (Object t : seeded) {
				JSONObject topic = (JSONObject) t;
				Catalog.Category c = catalog.category(topic.getIntValue("category_id"));
				if (c == null) {
					continue;
				}
				JSONObject out = new JSONObject(true);
				out.put("id", c.id());
				out.put("name", topic.getString("name"));
				out.put("cover", topic.getString("cover"));
				out.put("price", topic.getIntValue("price"));
				out.put("category_name", c.name());
				topics.add(out);
			}
		}
		data.put("topics", topics);
		data.put("topic_title", contents.getString("topic_title"));
		data.put("topic_sub_title", contents.getString("topic_sub_title"));
		data.put("red", contents.getJSONObject("red"));
		data.put("ads", contents.getJSONArray("ads"));
		return data;
	}

	/** The latest events, newest first (model.Events: avatar, description, target, button). */
	private static JSONArray events(Store store) {
		JSONArray all = store.table("events");
		JSONArray out = new JSONArray();
		for (int i = all.size() - 1; i >= 0 && out.size() < EVENTS; i--) {
			JSONObject e = all.getJSONObject(i);
			JSONObject event = new JSONObject(true);
			event.put("avatar", e.getString("avatar") == null ? "" : e.getString("avatar"));
			event.put("description", e.getString("description"));
			if (e.containsKey("target")) {
				event.put("target", e.getJSONObject("target"));
			}
			if (e.containsKey("button")) {
				event.put("button", e.getJSONObject("button"));
			}
			out.add(event);
		}
		return out;
	}

	/** Records what happened for the home page's event ticker; target may be null. */
	static void event(Store store, JSONObject user, String description, JSONObject target) {
		JSONObject row = new JSONObject(true);
		row.put("user_id", user == null ? 0 : user.getIntValue("id"));
		row.put("avatar", user == null || user.getString("avatar") == null ? "" : user.getString("avatar"));
		row.put("description", description);
		if (target != null) {
			row.put("target", target);
			JSONObject button = new JSONObject(true);
			button.put("title", "去看看");
			button.put("target", target);
			row.put("button", button);
		}
		store.insert("events", row);
	}

	/** update is true only when the seeded version is newer than the client's (version, else pp_version). */
	private static Object version(Req req, Store store) {
		JSONObject app = store.catalog.object("app");
		String latest = app.getString("version");
		String client = req.param("version", req.param("pp_version", ""));
		JSONObject data = new JSONObject(true);
		data.put("update", !client.isEmpty() && compareVersions(latest, client) > 0);
		data.put("version", latest);
		data.put("description", app.getString("description"));
		data.put("url", app.getString("url"));
		data.put("service_tel", app.getString("service_tel"));
		return data;
	}

	/** Compares dotted versions number by number ("1.10" > "1.9"); a missing part counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\.");
		String[] y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static int number(String part) {
		String digits = part.replaceAll("\\D.*", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	private static Object feedback(Req req, Store store) throws ApiException {
		String content = req.param("content", "");
		if (content.trim().isEmpty()) {
			throw ApiException.badParam("请输入反馈内容");
		}
		JSONObject user = req.user();
		JSONObject row = new JSONObject(true);
		row.put("user_id", user == null ? 0 : user.getIntValue("id"));
		row.put("content", content);
		row.put("app_version", req.param("app_version", ""));
		row.put("os_version", req.param("os_version", ""));
		row.put("client_type", req.param("client_type", ""));
		store.insert("feedback", row);
		System.out.println("feedback " + row.getIntValue("id") + ": " + content.replace('\n', ' '));
		return new JSONObject();
	}

	/** The seeded web pages (/@m/story, /@m/download, /@m/agreement..) as plain HTML. */
	static Raw page(Req req, Store store) {
		JSONObject page = store.catalog.object("pages").getJSONObject(req.path);
		if (page == null) {
			return null;
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + escape(page.getString("title")) + "</title></head><body><h3>" + escape(page.getString("title"))
				+ "</h3><p>" + escape(page.getString("body")) + "</p></body></html>";
		return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
