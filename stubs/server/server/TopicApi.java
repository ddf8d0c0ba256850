// The small working replacement of the app's API server: the topic square "shuo" (TopicListActivity,
// TopicMineActivity, TopicPublishActivity) and the nearby places of LocationActivity (/map/poi).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Topics (table feeds: {user_id, body, photos[{file_id,url,width,height}], place, map_lat, map_lng,
 * is_anonymous, like_user_ids}) and their replies (table feed_replies: {feed_id, user_id,
 * to_user_id, body, seen}). A topic is shown as topic.data.Topic, a reply as topic.data.Reply; an
 * anonymous topic shows no author (its author still sees it as theirs). The badge of the square is
 * the number of others' replies to the user's topics not yet seen in "my topics".
 */
public class TopicApi {

	/** At most this many photos on a topic (TopicPublishActivity says ≤9). */
	static final int MAX_PHOTOS = 9;
	/** Places of /map/poi within this distance (metres), nearest first, 20 a page. */
	static final double POI_RADIUS = 5000;
	static final int POI_PAGE = 20;
	static final String PLACES_RESOURCE = "com/baidu/mapapi/search/poi/places.txt";
	static final String PLACES_FILE = "stubs/sdk/" + PLACES_RESOURCE;

	private TopicApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/shuo/list", req -> list(req, store));
		routes.put("/shuo/feed", req -> feed(req, store));
		routes.put("/shuo/mine", req -> mine(req, store));
		routes.put("/shuo/publish", req -> publish(req, store));
		routes.put("/shuo/like", req -> like(req, store, true));
		routes.put("/shuo/unlike", req -> like(req, store, false));
		routes.put("/shuo/reply", req -> reply(req, store));
		routes.put("/shuo/delete", req -> delete(req, store));
		routes.put("/shuo/reply/delete", req -> deleteReply(req, store));
		routes.put("/map/poi", req -> poi(req));
	}

	// ---------------------------------------------------------------- views

	/** The picture of an author without one (the list loads every author's avatar). */
	static final String NO_AVATAR = "/images/d8d8d8.png";

	/** The author as the list shows them (model.user.UserInfo); an anonymous topic has none. */
	private static JSONObject author(Store store, JSONObject user, boolean anonymous) {
		JSONObject out;
		if (anonymous || user == null) {
			out = new JSONObject(true);
			out.put("id", "0");
			out.put("name", "匿名用户");
			out.put("is_shop", false);
			out.put("shop_id", 0);
		} else {
			out = Views.user(store, user);
		}
		if (out.getString("avatar") == null || out.getString("avatar").isEmpty()) {
			out.put("avatar", NO_AVATAR);
		}
		return out;
	}

	static JSONObject reply(Store store, JSONObject r, JSONObject viewer) {
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(r.getIntValue("id")));
		out.put("reply_id", String.valueOf(r.getIntValue("id")));
		out.put("to_user_id", r.getIntValue("to_user_id") == 0 ? "" : String.valueOf(r.getIntValue("to_user_id")));
		out.put("is_mine", viewer != null && viewer.getIntValue("id") == r.getIntValue("user_id"));
		out.put("body", r.getString("body"));
		out.put("datetime", ChatApi.human(r.getLongValue("created_at")));
		out.put("time", r.getLongValue("created_at"));
		out.put("fromuser", Views.user(store, store.byId("users", r.getIntValue("user_id"))));
		JSONObject to = store.byId("users", r.getIntValue("to_user_id"));
		if (to != null) {
			out.put("touser", Views.user(store, to));
		}
		return out;
	}

	static JSONObject topic(Store store, JSONObject f, JSONObject viewer) {
		int viewerId = viewer == null ? 0 : viewer.getIntValue("id");
		JSONArray likes = f.getJSONArray("like_user_ids");
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(f.getIntValue("id")));
		out.put("body", f.getString("body"));
		JSONArray photos = new JSONArray();
		JSONArray stored = f.getJSONArray("photos");
		for (int i = 0; i < stored.size(); i++) {
			photos.add(Views.photo(stored.getJSONObject(i), i));
		}
		out.put("photos", photos);
		out.put("count_photos", photos.size());
		out.put("place", f.getString("place") == null ? "" : f.getString("place"));
		out.put("map_lat", f.getString("map_lat") == null ? "" : f.getString("map_lat"));
		out.put("map_lng", f.getString("map_lng") == null ? "" : f.getString("map_lng"));
		out.put("datetime", ChatApi.human(f.getLongValue("created_at")));
		out.put("count_likes", likes.size());
		out.put("is_anonymous", f.getBooleanValue("is_anonymous"));
		out.put("is_liked", likes.contains(viewerId));
		out.put("is_mine", viewerId != 0 && viewerId == f.getIntValue("user_id"));
		out.put("user", author(store, store.byId("users", f.getIntValue("user_id")), f.getBooleanValue("is_anonymous")));
		JSONArray replies = new JSONArray();
		for (Object row : store.table("feed_replies")) {
			JSONObject r = (JSONObject) row;
			if (r.getIntValue("feed_id") == f.getIntValue("id")) {
				replies.add(reply(store, r, viewer));
			}
		}
		out.put("replies", replies);
		return out;
	}

	private static JSONObject feedOf(Req req, Store store) throws ApiException {
		JSONObject f = store.byId("feeds", req.intParam("feed_id", -1));
		if (f == null) {
			throw ApiException.notFound("该动态已删除");
		}
		return f;
	}

	/** Others' replies to the user's topics that the user has not seen in "my topics". */
	private static int badge(Store store, JSONObject user) {
		if (user == null) {
			return 0;
		}
		int count = 0;
		for (Object row : store.table("feed_replies")) {
			JSONObject r = (JSONObject) row;
			JSONObject f = store.byId("feeds", r.getIntValue("feed_id"));
			if (f != null && f.getIntValue("user_id") == user.getIntValue("id") && !r.getBooleanValue("seen")) {
				count++;
			}
		}
		return count;
	}

	// ---------------------------------------------------------------- paths

	/** All topics, the newest first: {badge, list[Topic]}. */
	private static Object list(Req req, Store store) {
		JSONObject viewer = req.user();
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		List<Object> all = new ArrayList<>(store.table("feeds"));
		Collections.reverse(all);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			list.add(topic(store, (JSONObject) all.get(i), viewer));
		}
		JSONObject data = new JSONObject(true);
		data.put("badge", badge(store, viewer));
		data.put("list", list);
		return data;
	}

	private static Object feed(Req req, Store store) throws ApiException {
		return topic(store, feedOf(req, store), req.user());
	}

	/**
	 * The user's topics by day, the newest first: {shop{id (0: no shop)}, dates[{date, feeds[Topic]}]},
	 * a page being that many days. The replies to them count as seen from now on.
	 */
	private static Object mine(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		Map<String, JSONArray> days = new LinkedHashMap<>();
		List<Object> all = new ArrayList<>(store.table("feeds"));
		Collections.reverse(all);
		for (Object row : all) {
			JSONObject f = (JSONObject) row;
			if (f.getIntValue("user_id") == user.getIntValue("id")) {
				days.computeIfAbsent(day(f.getLongValue("created_at")), k -> new JSONArray()).add(topic(store, f, user));
			}
		}
		List<String> dates = new ArrayList<>(days.keySet());
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(dates.size(), page * size); i++) {
			JSONObject item = new JSONObject(true);
			item.put("date", dates.get(i));
			item.put("feeds", days.get(dates.get(i)));
			out.add(item);
		}
		for (Object row : store.table("feed_replies")) {
			JSONObject r = (JSONObject) row;
			JSONObject f = store.byId("feeds", r.getIntValue("feed_id"));
			if (f != null && f.getIntValue("user_id") == user.getIntValue("id") && !r.getBooleanValue("seen")) {
				r.put("seen", true);
				store.changed();
			}
		}
		JSONObject shop = store.shopOf(user);
		JSONObject shopOut = new JSONObject(true);
		shopOut.put("id", shop == null ? 0 : shop.getIntValue("id"));
		JSONObject data = new JSONObject(true);
		data.put("shop", shopOut);
		data.put("dates", out);
		return data;
	}

	/** "今天", "昨天", else "12月3日". */
	static String day(long seconds) {
		SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
		String d = ymd.format(new Date(seconds * 1000));
		if (d.equals(ymd.format(new Date()))) {
			return "今天";
		}
		if (d.equals(ymd.format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000)))) {
			return "昨天";
		}
		return new SimpleDateFormat("M月d日").format(new Date(seconds * 1000));
	}

	/**
	 * body, photo_file_ids (the user's uploaded pictures, comma separated, at most 9),
	 * is_anonymous (0/1) and, with a place, map_lat and map_lng. Text or a photo is needed.
	 * Answers the new Topic.
	 */
	private static Object publish(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		String body = req.param("body", "").trim();
		JSONArray photos = new JSONArray();
		for (String id : req.param("photo_file_ids", "").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			JSONObject file = store.byId("files", (int) parse(id));
			if (file == null || file.getIntValue("user_id") != user.getIntValue("id") || !"image".equals(file.getString("kind"))) {
				throw ApiException.badParam("图片不存在，请重新上传");
			}
			JSONObject photo = new JSONObject(true);
			photo.put("file_id", file.getIntValue("id"));
			photo.put("url", file.getString("url"));
			photo.put("width", file.getIntValue("width"));
			photo.put("height", file.getIntValue("height"));
			photos.add(photo);
		}
		if (body.isEmpty() && photos.isEmpty()) {
			throw ApiException.badParam("请填写动态内容");
		}
		if (photos.size() > MAX_PHOTOS) {
			throw ApiException.badParam("最多上传" + MAX_PHOTOS + "张图片");
		}
		JSONObject f = new JSONObject(true);
		f.put("user_id", user.getIntValue("id"));
		f.put("body", body);
		f.put("photos", photos);
		String place = req.param("place", "");
		f.put("place", place);
		if (!place.isEmpty()) {
			f.put("map_lat", req.param("map_lat", ""));
			f.put("map_lng", req.param("map_lng", ""));
		}
		f.put("is_anonymous", req.flag("is_anonymous"));
		f.put("like_user_ids", new JSONArray());
		store.insert("feeds", f);
		return topic(store, f, user);
	}

	private static Object like(Req req, Store store, boolean on) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject f = feedOf(req, store);
		JSONArray likes = f.getJSONArray("like_user_ids");
		Integer id = user.getIntValue("id");
		if (on && !likes.contains(id)) {
			likes.add(id);
			store.changed();
		} else if (!on && likes.remove(id)) {
			store.changed();
		}
		JSONObject data = new JSONObject(true);
		data.put("count_likes", likes.size());
		data.put("is_liked", on);
		return data;
	}

	/** feed_id, to_user_id (empty: to the topic), body. Answers the new Reply. */
	private static Object reply(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject f = feedOf(req, store);
		String body = req.required("body", "请输入你的回复内容").trim();
		JSONObject r = new JSONObject(true);
		r.put("feed_id", f.getIntValue("id"));
		r.put("user_id", user.getIntValue("id"));
		JSONObject to = store.byId("users", req.intParam("to_user_id", 0));
		r.put("to_user_id", to == null ? 0 : to.getIntValue("id"));
		r.put("body", body);
		// one's own replies to one's own topic are no news
		r.put("seen", f.getIntValue("user_id") == user.getIntValue("id"));
		store.insert("feed_replies", r);
		return reply(store, r, user);
	}

	/** Only the author deletes a topic; its replies go with it. */
	private static Object delete(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject f = feedOf(req, store);
		if (f.getIntValue("user_id") != user.getIntValue("id")) {
			throw new ApiException(403, "只能删除自己的动态");
		}
		store.table("feeds").remove(f);
		store.table("feed_replies").removeIf(r -> ((JSONObject) r).getIntValue("feed_id") == f.getIntValue("id"));
		store.changed();
		return new JSONObject();
	}

	/** Only the one who wrote a reply deletes it. */
	private static Object deleteReply(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject r = store.byId("feed_replies", req.intParam("reply_id", -1));
		if (r == null) {
			throw ApiException.notFound("该回复已删除");
		}
		if (r.getIntValue("user_id") != user.getIntValue("id")) {
			throw new ApiException(403, "只能删除自己的回复");
		}
		store.table("feed_replies").remove(r);
		store.changed();
		return new JSONObject();
	}

	// ---------------------------------------------------------------- places

	private static List<String[]> places;

	/** The place list of this machine (the one the Baidu place search stand-in reads). */
	static synchronized List<String[]> places() {
		if (places != null) {
			return places;
		}
		List<String[]> rows = new ArrayList<>();
		try (InputStream in = openPlaces()) {
			if (in != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				for (String line; (line = reader.readLine()) != null;) {
					String[] cols = line.split("\t");
					if (!line.startsWith("#") && cols.length >= 6) {
						rows.add(cols);
					}
				}
			}
		} catch (IOException e) {
			System.err.println("place list not readable: " + e);
		}
		places = rows;
		return rows;
	}

	private static InputStream openPlaces() throws IOException {
		InputStream in = TopicApi.class.getClassLoader().getResourceAsStream(PLACES_RESOURCE);
		if (in == null && new File(PLACES_FILE).isFile()) {
			in = Files.newInputStream(new File(PLACES_FILE).toPath());
		}
		return in;
	}

	/**
	 * lat, lng[, keyword], page: the places near the point (within 5 km, nearest first, 20 a
	 * page), whose name, address or tags hold the keyword, as model.Address {id, name, address,
	 * city_name, location{lat,lng}}.
	 */
	private static Object poi(Req req) throws ApiException {
		Double lat = req.doubleParam("lat");
		Double lng = req.doubleParam("lng");
		if (lat == null || lng == null) {
			throw ApiException.badParam("定位失败，请稍后再试");
		}
		String keyword = req.param("keyword", "");
		int page = Math.max(1, req.intParam("page", 1));
		List<Object[]> near = new ArrayList<>();
		for (String[] p : places()) {
			double d = Views.distance(lat, lng, parse(p[4]), parse(p[5]));
			String text = p[1] + " " + p[2] + " " + (p.length > 6 ? p[6] : "");
			if (d <= POI_RADIUS && (keyword.isEmpty() || text.contains(keyword))) {
				near.add(new Object[] {d, p});
			}
		}
		near.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * POI_PAGE; i < Math.min(near.size(), page * POI_PAGE); i++) {
			String[] p = (String[]) near.get(i)[1];
			JSONObject location = new JSONObject(true);
			location.put("lat", p[4]);
			location.put("lng", p[5]);
			JSONObject a = new JSONObject(true);
			a.put("id", p[0]);
			a.put("name", p[1]);
			a.put("address", p[2]);
			a.put("city_name", p[3]);
			a.put("location", location);
			out.add(a);
		}
		return out;
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
