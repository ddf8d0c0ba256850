// The small working replacement of the app's API server: the paths of the older service detail
// (ActivityServiceDetail2, v1 API), the provider page (ActivityShopDetail), the aggregated
// results (ActivityResultList) and the followed shops (ActivityShoucang) that nothing in the
// running app opens.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A service as JSONParser.parserJSONObjectServiceDetail reads it: photos and covers as plain URLs,
 * the category with its parents' names, the shop and its owner, the price packages ("types": the
 * v1 "prices" the service was published with, else one package of its price) and its ratings.
 */
public class LegacyDetailApi {

	private LegacyDetailApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/service/detail", req -> detail(req, store));
		routes.put("/service/shoplist", req -> shopList(req, store));
		routes.put("/service/photos", req -> photos(req, store));
		routes.put("/service/ratings", req -> ratings(req, store));
		routes.put("/shops/photos", req -> shopPhotos(req, store));
		routes.put("/shops/detail", req -> shopDetail(req, store));
		routes.put("/service/list", req -> list(req, store));
		routes.put("/follows/listShops", req -> followedShops(req, store));
		// the older name of checking a service can be booked (FindApi)
		routes.put("/service/check", req -> routes.get("/service/check/v2").handle(req));
	}

	/** An on-shelf service (or one of the viewer's own), else 404. */
	private static JSONObject product(Req req, Store store) throws ApiException {
		JSONObject p = store.byId("products", req.intParam("product_id", 0));
		JSONObject viewer = req.user();
		if (p == null || (p.getIntValue("state") != PublishApi.ON_SHELF
				&& (viewer == null || viewer.getIntValue("id") != p.getIntValue("user_id")))) {
			throw ApiException.notFound("该服务不存在");
		}
		return p;
	}

	private static List<JSONObject> ratingRows(Store store, JSONObject p) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object r : store.table("ratings")) {
			JSONObject row = (JSONObject) r;
			if (row.getIntValue("product_id") == p.getIntValue("id")) {
				rows.add(0, row);
			}
		}
		return rows;
	}

	private static JSONArray urls(JSONObject p) {
		JSONArray out = new JSONArray();
		JSONArray photos = p.getJSONArray("photos");
		if (photos != null) {
			for (Object photo : photos) {
				out.add(((JSONObject) photo).getString("url"));
			}
		}
		return out;
	}

	/** The v1 shape of a service. */
	static JSONObject view(Store store, JSONObject p, JSONObject viewer) {
		JSONObject out = new JSONObject(true);
		JSONObject shop = store.byId("shops", p.getIntValue("shop_id"));
		JSONObject owner = store.byId("users", p.getIntValue("user_id"));
		Catalog.Category c = store.catalog.category(p.getIntValue("category_id"));
		JSONObject added = c == null ? store.byId("categories_added", p.getIntValue("category_id")) : null;
		String unit = c != null ? c.node.getString("unit") : added != null ? added.getString("unit") : "";
		String price = p.getString("price");

		out.put("id", String.valueOf(p.getIntValue("id")));
		out.put("name", p.getString("name"));
		out.put("price", price);
		out.put("unit", unit == null ? "" : unit);
		out.put("type_id", String.valueOf(p.getIntValue("type_id")));
		out.put("description", p.getString("description") == null ? "" : p.getString("description"));
		out.put("state", p.getIntValue("state"));
		out.put("star", p.getIntValue("star"));
		out.put("score", p.getIntValue("star") * 20);
		out.put("count_orders", p.getIntValue("count_orders"));
		List<JSONObject> ratings = ratingRows(store, p);
		out.put("count_ratings", ratings.size());
		JSONArray urls = urls(p);
		out.put("count_photos", urls.size());
		out.put("cover", urls.isEmpty() ? "" : urls.getString(0));
		out.put("covers", urls);
		out.put("photos", urls);
		out.put("avatar", owner == null || owner.getString("avatar") == null ? "" : owner.getString("avatar"));
		out.put("gender", owner == null ? 0 : owner.getIntValue("gender"));

		JSONArray names = new JSONArray();
		JSONArray parents = new JSONArray();
		if (c != null) {
			for (Catalog.Category above : c.path()) {
				names.add(above.name());
				if (above != c) {
					parents.add(above.name());
				}
			}
		} else if (added != null) {
			names.add(added.getString("name"));
		}
		out.put("categories", names);
		JSONObject category = new JSONObject(true);
		category.put("name", c != null ? c.name() : added != null ? added.getString("name") : "");
		category.put("unit", unit == null ? "" : unit);
		category.put("parent_names", parents);
		out.put("category", category);

		if (shop != null) {
			JSONObject s = new JSONObject(true);
			s.put("id", String.valueOf(shop.getIntValue("id")));
			s.put("name", shop.getString("name"));
			s.put("avatar", shop.getString("avatar") == null ? "" : shop.getString("avatar"));
			s.put("gender", String.valueOf(owner == null ? 0 : owner.getIntValue("gender")));
			s.put("star", p.getIntValue("star"));
			s.put("count_orders", String.valueOf(p.getIntValue("count_orders")));
			s.put("count_ratings", String.valueOf(ratings.size()));
			out.put("shop", s);
		}
		JSONObject user = new JSONObject(true);
		user.put("name", owner == null ? "" : owner.getString("name"));
		user.put("avatar", out.getString("avatar"));
		user.put("count_views", String.valueOf(shop == null ? 0 : shop.getIntValue("count_visits")));
		user.put("categories", names);
		JSONArray followers = shop == null ? null : shop.getJSONArray("follower_ids");
		user.put("is_favored", viewer != null && followers != null && followers.contains(viewer.getIntValue("id")));
		user.put("slogan", shop == null || shop.getString("description") == null ? "" : shop.getString("description"));
		user.put("certs", new JSONArray());
		out.put("user", user);

		JSONArray types = new JSONArray();
		JSONArray prices = p.getJSONArray("prices");
		if (prices != null && !prices.isEmpty()) {
			types.addAll(prices);
		} else {
			JSONObject one = new JSONObject(true);
			one.put("id", String.valueOf(p.getIntValue("id")));
			one.put("name", p.getString("name"));
			// whole yuan, as the package pickers parse it
			one.put("price", String.valueOf(Math.round(p.getDoubleValue("price"))));
			one.put("unit", unit == null ? "" : unit);
			one.put("description", "");
			types.add(one);
		}
		out.put("types", types);
		JSONObject r = new JSONObject(true);
		r.put("count", ratings.size());
		r.put("score", p.getIntValue("star") * 20);
		out.put("ratings", r);
		return out;
	}

	/**
	 * product_id > the service; for a signed-in viewer other than its owner, user.chat{id: their
	 * talk (ChatApi's, made on first use), me: the viewer's chat id, avatars: [the viewer's, the owner's]}.
	 */
	private static Object detail(Req req, Store store) throws ApiException {
		JSONObject p = product(req, store);
		JSONObject viewer = req.user();
		JSONObject out = view(store, p, viewer);
		JSONObject owner = store.byId("users", p.getIntValue("user_id"));
		if (viewer != null && owner != null && viewer.getIntValue("id") != owner.getIntValue("id")) {
			JSONObject chat = new JSONObject(true);
			chat.put("id", ChatApi.talkBetween(store, viewer.getIntValue("id"), owner.getIntValue("id")).getIntValue("id"));
			chat.put("me", String.valueOf(viewer.getIntValue("id")));
			JSONArray avatars = new JSONArray();
			avatars.add(ChatApi.avatar(store, viewer));
			avatars.add(ChatApi.avatar(store, owner));
			chat.put("avatars", avatars);
			out.getJSONObject("user").put("chat", chat);
		}
		return out;
	}

	/** shop_id, page, size > list[service]: the shop's services on the shelf. */
	private static Object shopList(Req req, Store store) {
		int shopId = req.intParam("shop_id", 0);
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : store.table("products")) {
			JSONObject p = (JSONObject) o;
			if (p.getIntValue("shop_id") == shopId && p.getIntValue("state") == PublishApi.ON_SHELF) {
				rows.add(p);
			}
		}
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			list.add(view(store, rows.get(i), req.user()));
		}
		return Views.listPage(list, page, rows.size());
	}

	/** product_id > [url]. */
	private static Object photos(Req req, Store store) throws ApiException {
		return urls(product(req, store));
	}

	/** product_id, page, size, star (the stars kept, e.g. "3,4,5"; none all) > list[{id, star, score, description, datetime, tags, type, user}], page{page, size, total}. */
	private static Object ratings(Req req, Store store) throws ApiException {
		JSONObject p = product(req, store);
		List<JSONObject> rows = FindApi.withStars(ratingRows(store, p), req.param("star", ""));
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			JSONObject row = rows.get(i);
			JSONObject author = store.byId("users", row.getIntValue("user_id"));
			JSONObject item = new JSONObject(true);
			item.put("id", String.valueOf(row.getIntValue("id")));
			item.put("star", row.getIntValue("star"));
			item.put("score", row.getIntValue("star") * 20);
			item.put("description", row.getString("description") == null ? "" : row.getString("description"));
			item.put("created_at", row.getLongValue("created_at"));
			item.put("datetime", java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond(row.getLongValue("created_at")),
					java.time.ZoneId.systemDefault()).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			item.put("tags", row.getJSONArray("tags") == null ? new JSONArray() : row.getJSONArray("tags"));
			JSONObject type = new JSONObject(true);
			type.put("id", String.valueOf(p.getIntValue("id")));
			type.put("name", p.getString("name"));
			item.put("type", type);
			JSONObject user = new JSONObject(true);
			user.put("name", author == null ? "" : author.getString("name"));
			user.put("avatar", author == null || author.getString("avatar") == null ? "" : author.getString("avatar"));
			user.put("gender", String.valueOf(author == null ? 0 : author.getIntValue("gender")));
			item.put("user", user);
			list.add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		JSONObject paging = new JSONObject(true);
		paging.put("page", page);
		paging.put("size", size);
		paging.put("total", rows.size());
		data.put("page", paging);
		return data;
	}

	/** shop_id, type, page, size > list[MFile]: the photos of the shop's services on the shelf. */
	private static Object shopPhotos(Req req, Store store) {
		int shopId = req.intParam("shop_id", 0);
		List<JSONObject> photos = new ArrayList<>();
		for (Object o : store.table("products")) {
			JSONObject p = (JSONObject) o;
			if (p.getIntValue("shop_id") == shopId && p.getIntValue("state") == PublishApi.ON_SHELF && p.getJSONArray("photos") != null) {
				for (Object photo : p.getJSONArray("photos")) {
					photos.add((JSONObject) photo);
				}
			}
		}
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(photos.size(), page * size); i++) {
			list.add(Views.photo(photos.get(i), i));
		}
		return Views.listPage(list, page, photos.size());
	}

	/**
	 * shop_id (certs, resumes, achievements: 1 to include them) > the provider page as
	 * JSONParser.parseJSONObjectShop reads it: the shop and its owner, area{province_name,
	 * city_name, town_name}, certs[{name, icon, is_finished, number, cover, photos[]}],
	 * resumes[{resume_id, date_from, date_to, position, organization}], achievements[].
	 */
	private static Object shopDetail(Req req, Store store) throws ApiException {
		JSONObject shop = store.byId("shops", req.intParam("shop_id", 0));
		if (shop == null) {
			throw ApiException.notFound("店铺不存在");
		}
		JSONObject owner = store.byId("users", shop.getIntValue("user_id"));
		JSONObject viewer = req.user();
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(shop.getIntValue("id")));
		out.put("name", shop.getString("name"));
		out.put("user_name", owner == null ? "" : owner.getString("name"));
		out.put("gender", String.valueOf(owner == null ? 0 : owner.getIntValue("gender")));
		out.put("avatar", shop.getString("avatar") == null ? "" : shop.getString("avatar"));
		out.put("slogan", "");
		out.put("description", owner == null || owner.getString("description") == null ? "" : owner.getString("description"));
		out.put("count_views", String.valueOf(shop.getIntValue("count_visits")));
		int orders = 0;
		for (Object o : store.table("products")) {
			JSONObject p = (JSONObject) o;
			if (p.getIntValue("shop_id") == shop.getIntValue("id")) {
				orders += p.getIntValue("count_orders");
			}
		}
		out.put("count_orders", String.valueOf(orders));
		JSONArray followers = shop.getJSONArray("follower_ids");
		out.put("is_favored", viewer != null && followers != null && followers.contains(viewer.getIntValue("id")));
		out.put("cover", out.getString("avatar"));
		JSONObject area = new JSONObject(true);
		JSONObject city = store.catalog.cities.get(shop.getIntValue("city_id"));
		area.put("province_name", city == null ? "" : city.getString("province_name"));
		area.put("city_name", city == null ? "" : city.getString("name"));
		area.put("town_name", "");
		out.put("area", area);
		JSONArray certs = new JSONArray();
		JSONArray resumes = new JSONArray();
		JSONArray achievements = new JSONArray();
		if (owner != null) {
			if (req.flag("certs")) {
				for (JSONObject row : ProfileApi.rowsOf(store, "certs", owner)) {
					JSONObject cert = new JSONObject(true);
					cert.put("name", row.getString("name"));
					cert.put("icon", "");
					cert.put("is_finished", true);
					cert.put("number", row.getString("number"));
					JSONArray photos = new JSONArray();
					Object ids = row.get("file_ids");
					for (String id : (ids instanceof JSONArray ? ((JSONArray) ids).toJavaList(String.class)
							: java.util.Arrays.asList(String.valueOf(ids == null ? "" : ids).split(",")))) {
						JSONObject file = id.trim().matches("\\d+") ? store.byId("files", Integer.parseInt(id.trim())) : null;
						if (file != null) {
							photos.add(file.getString("url"));
						}
					}
					cert.put("cover", photos.isEmpty() ? "" : photos.getString(0));
					cert.put("photos", photos);
					certs.add(cert);
				}
			}
			if (req.flag("resumes")) {
				for (JSONObject row : ProfileApi.rowsOf(store, "resumes", owner)) {
					JSONObject resume = ProfileApi.resume(row);
					resume.put("resume_id", row.getIntValue("id"));
					resumes.add(resume);
				}
			}
			if (req.flag("achievements")) {
				for (JSONObject row : ProfileApi.rowsOf(store, "achievements", owner)) {
					achievements.add(ProfileApi.achievement(row));
				}
			}
		}
		out.put("certs", certs);
		out.put("resumes", resumes);
		out.put("achievements", achievements);
		return out;
	}

	/**
	 * page, size, category_ids ("101,102": services within any of them; none: all) > list[{id,
	 * name, avatar, star, count_orders, count_ratings, categories[], priceType{id, name, price,
	 * unit}}] (read as model.Rating): the services on the shelf, the most ordered first.
	 */
	private static Object list(Req req, Store store) {
		List<Integer> wanted = new ArrayList<>();
		for (String id : req.param("category_ids", "").split(",")) {
			if (id.trim().matches("\\d+")) {
				wanted.add(Integer.parseInt(id.trim()));
			}
		}
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : store.table("products")) {
			JSONObject p = (JSONObject) o;
			Catalog.Category c = store.catalog.category(p.getIntValue("category_id"));
			boolean in = wanted.isEmpty();
			for (int id : wanted) {
				in |= c == null ? p.getIntValue("category_id") == id : c.within(id);
			}
			if (in && p.getIntValue("state") == PublishApi.ON_SHELF) {
				rows.add(p);
			}
		}
		rows.sort((a, b) -> Integer.compare(b.getIntValue("count_orders"), a.getIntValue("count_orders")));
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			JSONObject v = view(store, rows.get(i), req.user());
			JSONObject item = new JSONObject(true);
			item.put("id", rows.get(i).getIntValue("id"));
			item.put("name", v.getString("name"));
			item.put("avatar", v.getString("avatar"));
			item.put("star", v.getIntValue("star"));
			item.put("count_orders", v.getIntValue("count_orders"));
			item.put("count_ratings", v.getIntValue("count_ratings"));
			item.put("categories", v.getJSONArray("categories"));
			item.put("priceType", v.getJSONArray("types").getJSONObject(0));
			list.add(item);
		}
		return Views.listPage(list, page, rows.size());
	}

	/**
	 * page, size > list[{id, name, avatar, star, count_orders, categories[], product[{id, price,
	 * unit, count_orders, count_ratings, star}]}]: the shops the user follows ("follows" rows of
	 * kind shop, FindApi), the latest first, each with its services on the shelf.
	 */
	private static Object followedShops(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		List<JSONObject> shops = new ArrayList<>();
		JSONArray follows = store.table("follows");
		for (int i = follows.size() - 1; i >= 0; i--) {
			JSONObject f = follows.getJSONObject(i);
			JSONObject shop = f.getIntValue("user_id") == user.getIntValue("id") && "shop".equals(f.getString("kind"))
					? store.byId("shops", f.getIntValue("target_id")) : null;
			if (shop != null) {
				shops.add(shop);
			}
		}
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(shops.size(), page * size); i++) {
			JSONObject shop = shops.get(i);
			JSONObject item = new JSONObject(true);
			JSONArray categories = new JSONArray();
			JSONArray products = new JSONArray();
			int orders = 0;
			int star = 0;
			for (Object o : store.table("products")) {
				JSONObject p = (JSONObject) o;
				if (p.getIntValue("shop_id") != shop.getIntValue("id") || p.getIntValue("state") != PublishApi.ON_SHELF) {
					continue;
				}
				JSONObject v = view(store, p, user);
				for (Object name : v.getJSONArray("categories")) {
					if (!categories.contains(name)) {
						categories.add(name);
					}
				}
				JSONObject product = new JSONObject(true);
				product.put("id", v.getString("id"));
				product.put("price", Math.round(p.getDoubleValue("price")));
				product.put("unit", v.getString("unit"));
				product.put("count_orders", v.getIntValue("count_orders"));
				product.put("count_ratings", v.getIntValue("count_ratings"));
				product.put("star", v.getIntValue("star"));
				products.add(product);
				orders += v.getIntValue("count_orders");
				star = Math.max(star, v.getIntValue("star"));
			}
			item.put("id", shop.getIntValue("id"));
			item.put("name", shop.getString("name"));
			item.put("avatar", shop.getString("avatar") == null ? "" : shop.getString("avatar"));
			item.put("star", star);
			item.put("count_orders", orders);
			item.put("categories", categories);
			item.put("product", products);
			list.add(item);
		}
		return Views.listPage(list, page, shops.size());
	}
}
