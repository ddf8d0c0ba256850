// The small working replacement of the app's API server: finding and following services and shops
// (ActivitySearch, ActivityFindService(Result), ActivityFame, ActivityRatingRecommend,
// ActivityServiceRecommend, ActivityServiceDetail, ActivityStoreDetail2, ActivityRatingList,
// ReportActivity, the favourite fragments) and the third-party sign-in with phone binding
// (LoginActivity, ActivityBoundPhoneNumber).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Tables: "follows" {user_id, kind (product|shop), target_id} (the followed rows also keep
 * "follower_ids", which Views.product reads), "visits" {user_id, product_id}, "ratings" {user_id,
 * product_id, shop_id, star 1-5, description, tags [{id,name}]}, "reports" {user_id, type_id,
 * target, description}, "accounts_3rd" {source, open_id, user_id}, "bind_codes" {mobile, code,
 * token, expires_at, user_id}.
 */
public class FindApi {

	/** Suggestions per kind while typing. */
	static final int SUGGESTIONS = 5;
	/** The shops a hot-picks issue is made of (the app lists five issues at most). */
	static final int ISSUES = 5;
	/** Ratings shown on a service's and a shop's page. */
	static final int RATINGS_SHOWN = 3;
	/** A report's description may be this long. */
	static final int REPORT_LENGTH = 200;
	/** The report type that needs a description ("其他"). */
	static final int REPORT_TYPE_OTHER = 4;

	private static final String[] HOROSCOPES = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
			"天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
	private static final String[] SCORE_NAMES = {"", "很不满意", "不满意", "一般", "满意", "非常满意"};

	private FindApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/service/searchSuggest", req -> suggest(req, store));
		routes.put("/service/search/v2", req -> search(req, store));
		routes.put("/service/filterForm", req -> filterForm(store));
		routes.put("/service/filter/count", req -> filterCount(req, store));
		routes.put("/service/filter", req -> filter(req, store));
		routes.put("/service/hot", req -> hot(req, store));
		routes.put("/@m/fame", req -> famePage(req, store));
		routes.put("/ratings/recommend/v2", req -> recommendedRatings(req, store));
		routes.put("/service/visited/v2", req -> visited(req, store));
		routes.put("/service/detail/v2", req -> detail(req, store));
		routes.put("/shops/shop", req -> shop(req, store));
		routes.put("/ratings/shop/v2", req -> ratings(req, store, "shop_id"));
		routes.put("/ratings/product/v2", req -> ratings(req, store, "product_id"));
		routes.put("/follows/followProduct", req -> follow(req, store, "product", true));
		routes.put("/follows/unfollowProduct", req -> follow(req, store, "product", false));
		routes.put("/follows/followShop", req -> follow(req, store, "shop", true));
		routes.put("/follows/unFollowShop", req -> follow(req, store, "shop", false));
		routes.put("/follows/products", req -> followedProducts(req, store));
		routes.put("/follows/shops", req -> followedShops(req, store));
		routes.put("/report", req -> report(req, store));
		routes.put("/login/3rd", req -> login3rd(req, store));
		routes.put("/login/3rd/mobileCode", req -> mobileCode(req, store));
		routes.put("/login/3rd/bindMobile", req -> bindMobile(req, store));
	}

	// ---------------------------------------------------------------- search

	private static boolean holds(String text, String keyword) {
		return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
	}

	/** A service matches by its name, description, category path or shop name. */
	private static boolean matches(Store store, JSONObject p, String keyword) {
		if (holds(p.getString("name"), keyword) || holds(p.getString("description"), keyword)) {
			return true;
		}
		Catalog.Category c = store.catalog.category(p.getIntValue("category_id"));
		if (c != null) {
			for (Catalog.Category step : c.path()) {
				if (holds(step.name(), keyword)) {
					return true;
				}
			}
		}
		JSONObject shop = store.byId("shops", p.getIntValue("shop_id"));
		return shop != null && holds(shop.getString("name"), keyword);
	}

	/** Open shops whose name holds the keyword. */
	private static List<JSONObject> shopsNamed(Store store, String keyword) {
		List<JSONObject> out = new ArrayList<>();
		for (Object r : store.table("shops")) {
			JSONObject shop = (JSONObject) r;
			if (shop.getBooleanValue("is_open") && holds(shop.getString("name"), keyword)) {
				out.add(shop);
			}
		}
		return out;
	}

	/** keyword > shops[] and products[]: the names to suggest while typing. */
	private static Object suggest(Req req, Store store) {
		String keyword = req.param("keyword", "").trim();
		Set<String> shops = new LinkedHashSet<>();
		Set<String> products = new LinkedHashSet<>();
		if (!keyword.isEmpty()) {
			for (JSONObject shop : shopsNamed(store, keyword)) {
				if (shops.size() < SUGGESTIONS) {
					shops.add(shop.getString("name"));
				}
			}
			for (JSONObject p : ServiceApi.online(store)) {
				if (products.size() < SUGGESTIONS && holds(p.getString("name"), keyword)) {
					products.add(p.getString("name"));
				}
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("shops", new JSONArray(new ArrayList<>(shops)));
		data.put("products", new JSONArray(new ArrayList<>(products)));
		return data;
	}

	/** keyword > shops[] (Shop as the search list reads it), products[] (ServiceDetail). */
	private static Object search(Req req, Store store) throws ApiException {
		String keyword = req.required("keyword", "请输入您想要的服务或商家").trim();
		JSONObject viewer = req.user();
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject p : ServiceApi.online(store)) {
			if (matches(store, p, keyword)) {
				found.add(p);
			}
		}
		found.sort(ServiceApi.order("default", req.city(), null, null));
		JSONArray products = new JSONArray();
		for (JSONObject p : found) {
			products.add(Views.product(store, p, viewer, null, null));
		}
		JSONArray shops = new JSONArray();
		for (JSONObject shop : shopsNamed(store, keyword)) {
			shops.add(shopItem(store, shop));
		}
		JSONObject data = new JSONObject(true);
		data.put("shops", shops);
		data.put("products", products);
		return data;
	}

	/** The online services of a shop. */
	private static List<JSONObject> productsOf(Store store, JSONObject shop) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : ServiceApi.online(store)) {
			if (p.getIntValue("shop_id") == shop.getIntValue("id")) {
				out.add(p);
			}
		}
		return out;
	}

	/** A shop as the shop lists read it (model.Shop): with its lowest price and service count. */
	static JSONObject shopItem(Store store, JSONObject shop) {
		JSONObject out = Views.shopBrief(store, shop);
		JSONObject owner = store.byId("users", shop.getIntValue("user_id"));
		List<JSONObject> products = productsOf(store, shop);
		int lowest = 0;
		for (JSONObject p : products) {
			int price = (int) Math.round(price(p));
			if (lowest == 0 || price < lowest) {
				lowest = price;
			}
		}
		out.put("user_name", owner == null ? "" : owner.getString("name"));
		out.put("occupation", owner == null || owner.getString("occupation") == null ? "" : owner.getString("occupation"));
		out.put("price", lowest);
		out.put("count_products", products.size());
		out.put("star", star(store, shop));
		out.put("gender", owner == null ? "" : String.valueOf(owner.getIntValue("gender")));
		return out;
	}

	private static double price(JSONObject p) {
		try {
			return Double.parseDouble(p.getString("price"));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A shop's star: the mean of its services' stars, rounded. */
	private static int star(Store store, JSONObject shop) {
		int sum = 0;
		int n = 0;
		for (Object r : store.table("products")) {
			JSONObject p = (JSONObject) r;
			if (p.getIntValue("shop_id") == shop.getIntValue("id") && p.getIntValue("star") > 0) {
				sum += p.getIntValue("star");
				n++;
			}
		}
		return n == 0 ? 0 : Math.round((float) sum / n);
	}

	// ---------------------------------------------------------------- filter wizard

	private static JSONObject option(String id, String name, String from, String to) {
		JSONObject o = new JSONObject(true);
		o.put("id", id);
		o.put("name", name);
		if (from != null) {
			o.put("from", from);
			o.put("to", to);
		}
		o.put("on", false);
		return o;
	}

	/**
	 * The wizard's choices (model.Option). Ids are numbers ("0" for 不限), as the wizard sends
	 * them with Integer.parseInt; price and age ranges carry from/to ("" for open).
	 */
	private static Object filterForm(Store store) {
		JSONObject data = new JSONObject(true);
		data.put("type_options", new JSONArray(List.of(option("0", "不限", null, null), option("1", "商家上门", null, null),
				option("2", "到店服务", null, null))));
		data.put("price_options", new JSONArray(List.of(option("0", "不限", "", ""), option("1", "50元以下", "0", "50"),
				option("2", "50-100元", "50", "100"), option("3", "100-200元", "100", "200"), option("4", "200元以上", "200", ""))));
		data.put("organization_options", new JSONArray(List.of(option("0", "不限", null, null), option("1", "机构", null, null),
				option("2", "个人", null, null))));
		JSONArray degrees = new JSONArray();
		degrees.add(option("0", "不限", null, null));
		JSONArray profileDegrees = store.catalog.object("profile_options").getJSONArray("degree");
		if (profileDegrees != null) {
			for (Object d : profileDegrees) {
				degrees.add(option(String.valueOf(((JSONObject) d).getIntValue("id")), ((JSONObject) d).getString("name"), null, null));
			}
		}
		data.put("degree_options", degrees);
		JSONArray horoscopes = new JSONArray();
		horoscopes.add(option("0", "不限", null, null));
		for (int i = 0; i < HOROSCOPES.length; i++) {
			horoscopes.add(option(String.valueOf(i + 1), HOROSCOPES[i], null, null));
		}
		data.put("horoscope_options", horoscopes);
		data.put("gender_options", new JSONArray(List.of(option("0", "不限", null, null), option("1", "男", null, null),
				option("2", "女", null, null))));
		data.put("age_options", new JSONArray(List.of(option("0", "不限", "", ""), option("1", "25岁以下", "", "25"),
				option("2", "25-35岁", "25", "35"), option("3", "35-45岁", "35", "45"), option("4", "45岁以上", "45", ""))));
		JSONArray guarantees = new JSONArray();
		for (Object t : store.catalog.array("guarantee_types")) {
			JSONObject type = (JSONObject) t;
			guarantees.add(option(String.valueOf(type.getIntValue("id")), type.getString("name"), null, null));
		}
		data.put("guarantee_options", guarantees);
		return data;
	}

	/**
	 * The online services matching the wizard's choices: category (any level), type_id, price
	 * range, organization_type (the shop's type), guarantee_types (the shop has each); for
	 * personal shops (organization_type 2) also the owner's degree, horoscope, gender and age.
	 */
	private static List<JSONObject> filtered(Req req, Store store) {
		int categoryId = req.intParam("category_id", 0);
		int typeId = req.intParam("type_id", 0);
		Double priceFrom = req.doubleParam("price_from");
		Double priceTo = req.doubleParam("price_to");
		int organization = req.intParam("organization_type", 0);
		List<Integer> guarantees = new ArrayList<>();
		for (String id : req.param("guarantee_types", "").split(",")) {
			if (!id.trim().isEmpty()) {
				guarantees.add(Integer.parseInt(id.trim()));
			}
		}
		int degree = req.intParam("degree", 0);
		int horoscope = req.intParam("horoscope", 0);
		int gender = req.intParam("gender", 0);
		Double ageFrom = req.doubleParam("age_from");
		Double ageTo = req.doubleParam("age_to");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : ServiceApi.online(store)) {
			JSONObject shop = store.byId("shops", p.getIntValue("shop_id"));
			JSONObject owner = store.byId("users", p.getIntValue("user_id"));
			double price = price(p);
			if (categoryId != 0 && !ServiceApi.inCategory(store.catalog, p, categoryId)
					|| typeId != 0 && p.getIntValue("type_id") != typeId
					|| priceFrom != null && price < priceFrom
					|| priceTo != null && price > priceTo
					|| organization != 0 && (shop == null || shop.getIntValue("type") != organization)) {
				continue;
			}
			JSONArray opened = shop == null ? null : shop.getJSONArray("guarantee_ids");
			if (!guarantees.isEmpty() && (opened == null || !opened.containsAll(guarantees))) {
				continue;
			}
			if (organization == ShopOpenApi.TYPE_PERSONAL) {
				Integer age = age(owner);
				if (degree != 0 && (owner == null || owner.getIntValue("degree") != degree)
						|| horoscope != 0 && horoscope(owner) != horoscope
						|| gender != 0 && (owner == null || owner.getIntValue("gender") != gender)
						|| (ageFrom != null || ageTo != null) && (age == null || ageFrom != null && age < ageFrom
								|| ageTo != null && age >= ageTo)) {
					continue;
				}
			}
			out.add(p);
		}
		out.sort(ServiceApi.order("default", req.city(), null, null));
		return out;
	}

	private static LocalDate birthday(JSONObject user) {
		String text = user == null ? null : user.getString("birthday");
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private static Integer age(JSONObject user) {
		LocalDate birthday = birthday(user);
		return birthday == null ? null : java.time.Period.between(birthday, LocalDate.now()).getYears();
	}

	/** 1 白羊座 .. 12 双鱼座 from the birthday; 0 when unknown. */
	static int horoscope(JSONObject user) {
		LocalDate b = birthday(user);
		if (b == null) {
			return 0;
		}
		int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22}; // first day of the sign starting in each month
		int month = b.getMonthValue();
		// the sign that starts in a month: January 20 水瓶 (11), February 19 双鱼 (12), March 21 白羊 (1)..
		int sign = (month + 9) % 12 + 1;
		if (b.getDayOfMonth() < starts[month - 1]) {
			sign = sign == 1 ? 12 : sign - 1;
		}
		return sign;
	}

	private static Object filterCount(Req req, Store store) {
		JSONObject data = new JSONObject(true);
		data.put("count", filtered(req, store).size());
		return data;
	}

	private static Object filter(Req req, Store store) {
		return ServiceApi.page(req, store, filtered(req, store), null, null);
	}

	// ---------------------------------------------------------------- hot picks, recommended, visited

	/** A service as model.Product (price a whole number). */
	private static JSONObject productItem(Store store, JSONObject p) {
		JSONObject view = Views.product(store, p, null, null, null);
		JSONObject out = new JSONObject(true);
		out.put("id", view.getString("id"));
		out.put("name", view.getString("name"));
		out.put("cover", view.getString("cover"));
		out.put("description", view.getString("description"));
		out.put("unit", view.getString("unit"));
		out.put("type_id", p.getIntValue("type_id"));
		out.put("price", (int) Math.round(price(p)));
		out.put("star", p.getIntValue("star"));
		out.put("count_orders", p.getIntValue("count_orders"));
		out.put("count_ratings", p.getIntValue("count_ratings"));
		return out;
	}

	/**
	 * The hot picks: one issue per popular open shop (most visited first), each a page about the
	 * shop and its best-selling service. The latest issue is the answer's own h5_url, shop and
	 * product.
	 */
	private static Object hot(Req req, Store store) throws ApiException {
		List<JSONObject> shops = new ArrayList<>();
		for (Object r : store.table("shops")) {
			JSONObject shop = (JSONObject) r;
			if (shop.getBooleanValue("is_open") && !productsOf(store, shop).isEmpty()) {
				shops.add(shop);
			}
		}
		if (shops.isEmpty()) {
			throw new ApiException(501, "暂无推荐");
		}
		shops.sort(Comparator.comparingInt((JSONObject s) -> s.getIntValue("count_visits")).reversed());
		JSONArray issues = new JSONArray();
		for (int i = 0; i < shops.size() && i < ISSUES; i++) {
			JSONObject shop = shops.get(i);
			JSONObject issue = new JSONObject(true);
			issue.put("no", String.valueOf(shops.size() > ISSUES ? ISSUES - i : shops.size() - i));
			issue.put("h5_url", req.url("/@m/fame?shop_id=" + shop.getIntValue("id")));
			issue.put("shop", shopItem(store, shop));
			issue.put("prouct", productItem(store, bestSeller(store, shop)));
			issues.add(issue);
		}
		JSONObject latest = issues.getJSONObject(0);
		JSONObject data = new JSONObject(true);
		data.put("h5_url", latest.getString("h5_url"));
		data.put("shop", latest.getJSONObject("shop"));
		data.put("product", latest.getJSONObject("prouct"));
		data.put("issues", issues);
		return data;
	}

	private static JSONObject bestSeller(Store store, JSONObject shop) {
		List<JSONObject> products = productsOf(store, shop);
		products.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("count_orders")).reversed());
		return products.get(0);
	}

	/** The page of a hot-picks issue (shop_id): the shop and its services. */
	private static Object famePage(Req req, Store store) {
		JSONObject shop = store.byId("shops", req.intParam("shop_id", 0));
		if (shop == null) {
			return new Raw("text/html; charset=utf-8", "<html><body>没有这家店铺</body></html>".getBytes(StandardCharsets.UTF_8));
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
				.append(escape(shop.getString("name"))).append("</title></head><body><h3>").append(escape(shop.getString("name")))
				.append("</h3><p>").append(shop.getIntValue("count_visits")).append("人看过，").append(shop.getIntValue("count_follows"))
				.append("人收藏</p><ul>");
		for (JSONObject p : productsOf(store, shop)) {
			html.append("<li>").append(escape(p.getString("name"))).append(" ¥").append(escape(p.getString("price")))
					.append("<br>").append(escape(p.getString("description"))).append("</li>");
		}
		html.append("</ul></body></html>");
		return new Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Featured reviews: good ratings (4 stars up) with words, newest first. */
	private static Object recommendedRatings(Req req, Store store) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object r : store.table("ratings")) {
			JSONObject rating = (JSONObject) r;
			String description = rating.getString("description");
			if (rating.getIntValue("star") >= 4 && description != null && !description.trim().isEmpty()) {
				rows.add(rating);
			}
		}
		return ratingPage(req, store, newestFirst(rows));
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("created_at")).reversed()
				.thenComparing(Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed()));
		return rows;
	}

	/** The services the user opened, the last opened first (online ones only). */
	private static Object visited(Req req, Store store) {
		JSONObject user = req.user();
		List<JSONObject> rows = new ArrayList<>();
		if (user != null) {
			JSONArray visits = store.table("visits");
			Set<Integer> seen = new LinkedHashSet<>();
			for (int i = visits.size() - 1; i >= 0; i--) {
				JSONObject visit = visits.getJSONObject(i);
				if (visit.getIntValue("user_id") == user.getIntValue("id")) {
					seen.add(visit.getIntValue("product_id"));
				}
			}
			List<JSONObject> online = ServiceApi.online(store);
			for (int id : seen) {
				JSONObject p = store.byId("products", id);
				if (p != null && online.contains(p)) {
					rows.add(p);
				}
			}
		}
		return ServiceApi.page(req, store, rows, null, null);
	}

	// ---------------------------------------------------------------- service and shop pages

	/** Hours a provider takes orders: hours[day 0..6] = [hour..], stored or 9 to 17 every day. */
	private static JSONArray hours(JSONObject row) {
		Object stored = row == null ? null : row.get("hours");
		if (stored instanceof String && !((String) stored).isEmpty()) {
			try {
				stored = JSON.parseArray((String) stored);
			} catch (RuntimeException e) {
				stored = null;
			}
		}
		if (stored instanceof JSONArray && !((JSONArray) stored).isEmpty()) {
			return (JSONArray) stored;
		}
		JSONArray week = new JSONArray();
		for (int day = 0; day < 7; day++) {
			JSONArray hours = new JSONArray();
			for (int h = 9; h <= 17; h++) {
				hours.add(h);
			}
			week.add(hours);
		}
		return week;
	}

	/** The user's verified certificates (model.user.Cert). */
	private static JSONArray certs(Store store, JSONObject user) {
		JSONArray out = new JSONArray();
		if (user == null) {
			return out;
		}
		for (Object r : store.table("certs")) {
			JSONObject cert = (JSONObject) r;
			if (cert.getIntValue("user_id") == user.getIntValue("id") && cert.getIntValue("state") == CertApi.STATE_PASSED) {
				JSONObject c = new JSONObject(true);
				c.put("id", String.valueOf(cert.getIntValue("id")));
				c.put("name", cert.getString("name"));
				out.add(c);
			}
		}
		return out;
	}

	/**
	 * The chat block of a page: the viewer and the other side, whose talk IMHelper opens in
	 * ActivityChat (ChatApi.chatBlock).
	 */
	private static JSONObject chat(Store store, JSONObject viewer, JSONObject owner, JSONObject shop) {
		return ChatApi.chatBlock(store, viewer, owner);
	}

	/**
	 * The price parameters of a service as [[required], [optional]] (PriceValue: id, name, type,
	 * value, value_text, value_short), from the category's parameter groups and the values the
	 * provider published (a {id: value} object); the description stands in for an unset "intro".
	 */
	private static JSONArray params(Store store, JSONObject p) {
		Object stored = p.get("params");
		JSONObject values = null;
		if (stored instanceof JSONObject) {
			values = (JSONObject) stored;
		} else if (stored instanceof String && !((String) stored).isEmpty()) {
			try {
				values = JSON.parseObject((String) stored);
			} catch (RuntimeException e) {
				values = null;
			}
		}
		if (values == null) {
			values = new JSONObject();
		}
		JSONArray required = new JSONArray();
		JSONArray optional = new JSONArray();
		JSONArray groups = store.catalog.object("category_params").getJSONArray("groups");
		if (groups != null) {
			for (Object g : groups) {
				for (Object f : (JSONArray) g) {
					JSONObject field = (JSONObject) f;
					String id = field.getString("id");
					String value = values.getString(id);
					if (value == null && "intro".equals(id)) {
						value = p.getString("description");
					}
					if (value == null) {
						value = field.getString("default") == null ? "" : field.getString("default");
					}
					String text = value;
					JSONObject spec = field.getJSONObject("spec");
					if (spec != null && spec.getJSONArray("options") != null) {
						for (Object o : spec.getJSONArray("options")) {
							if (value.equals(((JSONObject) o).getString("value"))) {
								text = ((JSONObject) o).getString("name");
							}
						}
					}
					JSONObject pv = new JSONObject(true);
					pv.put("id", id);
					pv.put("name", field.getString("name"));
					pv.put("type", field.getString("type"));
					pv.put("is_required", field.getBooleanValue("is_required"));
					pv.put("value", value);
					pv.put("value_text", text);
					pv.put("value_short", text);
					(field.getBooleanValue("is_required") ? required : optional).add(pv);
				}
			}
		}
		return new JSONArray(List.of(required, optional));
	}

	/** The ratings of a service or a shop (key product_id or shop_id), newest first. */
	private static List<JSONObject> ratingsOf(Store store, String key, int id) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object r : store.table("ratings")) {
			JSONObject rating = (JSONObject) r;
			if (rating.getIntValue(key) == id) {
				rows.add(rating);
			}
		}
		return newestFirst(rows);
	}

	private static JSONArray tags(JSONObject rating) {
		JSONArray out = new JSONArray();
		JSONArray tags = rating.getJSONArray("tags");
		if (tags != null) {
			for (int i = 0; i < tags.size(); i++) {
				Object t = tags.get(i);
				JSONObject tag = new JSONObject(true);
				if (t instanceof JSONObject) {
					tag.put("id", String.valueOf(((JSONObject) t).get("id")));
					tag.put("name", ((JSONObject) t).getString("name"));
				} else {
					tag.put("id", String.valueOf(i + 1));
					tag.put("name", String.valueOf(t));
				}
				out.add(tag);
			}
		}
		return out;
	}

	private static String datetime(long seconds) {
		return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd")
				.format(java.time.Instant.ofEpochSecond(seconds).atZone(java.time.ZoneId.of("Asia/Shanghai")));
	}

	private static JSONObject person(JSONObject user) {
		JSONObject out = new JSONObject(true);
		out.put("id", user == null ? "" : String.valueOf(user.getIntValue("id")));
		out.put("name", user == null ? "匿名用户" : user.getString("name"));
		out.put("avatar", user == null || user.getString("avatar") == null ? "" : user.getString("avatar"));
		out.put("gender", user == null ? "0" : String.valueOf(user.getIntValue("gender")));
		return out;
	}

	private static JSONArray categoryNames(Store store, JSONObject p) {
		JSONArray names = new JSONArray();
		Catalog.Category c = p == null ? null : store.catalog.category(p.getIntValue("category_id"));
		if (c != null) {
			for (Catalog.Category step : c.path()) {
				names.add(step.name());
			}
		}
		return names;
	}

	/** A rating as the rating lists read it (JSONParser.parseJSONArrayRating). */
	static JSONObject ratingItem(Store store, JSONObject rating) {
		JSONObject p = store.byId("products", rating.getIntValue("product_id"));
		JSONObject shop = store.byId("shops", rating.getIntValue("shop_id"));
		JSONObject owner = shop == null ? null : store.byId("users", shop.getIntValue("user_id"));
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(rating.getIntValue("id")));
		if (p != null) {
			out.put("product", productItem(store, p));
			JSONObject type = new JSONObject(true);
			type.put("id", String.valueOf(p.getIntValue("type_id")));
			type.put("name", p.getIntValue("type_id") == 1 ? "商家上门" : "到店服务");
			out.put("type", type);
		}
		out.put("categories", categoryNames(store, p));
		out.put("user", person(store.byId("users", rating.getIntValue("user_id"))));
		JSONObject shopView = new JSONObject(true);
		if (shop != null) {
			shopView.put("id", String.valueOf(shop.getIntValue("id")));
			shopView.put("name", shop.getString("name"));
			shopView.put("user_name", owner == null ? "" : owner.getString("name"));
			shopView.put("avatar", shop.getString("avatar") == null ? "" : shop.getString("avatar"));
			shopView.put("gender", owner == null ? "0" : String.valueOf(owner.getIntValue("gender")));
		}
		out.put("shop", shopView);
		int star = Math.max(1, Math.min(5, rating.getIntValue("star")));
		JSONObject r = new JSONObject(true);
		r.put("star", star);
		r.put("score", star * 20);
		r.put("score_name", SCORE_NAMES[star]);
		r.put("description", rating.getString("description") == null ? "" : rating.getString("description"));
		r.put("created_at", rating.getLongValue("created_at"));
		r.put("datetime", datetime(rating.getLongValue("created_at")));
		r.put("tags", tags(rating));
		out.put("rating", r);
		return out;
	}

	/** A page of ratings: list, page{page, size, total}. */
	private static JSONObject ratingPage(Req req, Store store, List<JSONObject> rows) {
		int page = Math.max(1, req.intParam("page", 1));
		int size = req.intParam("size", ServiceApi.PAGE_SIZE);
		if (size <= 0) {
			size = ServiceApi.PAGE_SIZE;
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			list.add(ratingItem(store, rows.get(i)));
		}
		JSONObject pager = new JSONObject(true);
		pager.put("page", page);
		pager.put("size", size);
		pager.put("total", rows.size());
		return Views.listPage(list, pager, rows.size());
	}

	/**
	 * shop_id or product_id, page, size [, star: the stars kept, e.g. "3,4,5"] > the ratings of
	 * that shop or service.
	 */
	private static Object ratings(Req req, Store store, String key) throws ApiException {
		int id = req.intParam(key, 0);
		if (store.byId(key.equals("shop_id") ? "shops" : "products", id) == null) {
			throw ApiException.notFound(key.equals("shop_id") ? "店铺不存在" : "服务不存在");
		}
		return ratingPage(req, store, withStars(ratingsOf(store, key, id), req.param("star", "")));
	}

	/** The rows whose star is listed in star ("3,4,5"); every row for none. */
	static List<JSONObject> withStars(List<JSONObject> rows, String star) {
		if (!star.isEmpty()) {
			List<String> stars = List.of(star.split(","));
			rows.removeIf(r -> !stars.contains(String.valueOf(r.getIntValue("star"))));
		}
		return rows;
	}

	/** A service others may see: online in an open shop; its owner sees it in any state. */
	private static JSONObject visibleProduct(Store store, int id, JSONObject viewer) throws ApiException {
		JSONObject p = store.byId("products", id);
		boolean mine = p != null && viewer != null && p.getIntValue("user_id") == viewer.getIntValue("id");
		if (p == null || !mine && !ServiceApi.online(store).contains(p)) {
			throw ApiException.notFound("服务不存在或已下线");
		}
		return p;
	}

	/**
	 * product_id > the service page (JSONParser.parserJSONObjectServiceDetailV2): the service,
	 * its shop with certificates, the shop's other services, params, ratings, order state, chat
	 * and hours. Counts the visit, and keeps it for the viewer's recently viewed list.
	 */
	private static Object detail(Req req, Store store) throws ApiException {
		JSONObject viewer = req.user();
		JSONObject p = visibleProduct(store, req.intParam("product_id", 0), viewer);
		JSONObject shop = store.byId("shops", p.getIntValue("shop_id"));
		JSONObject owner = store.byId("users", p.getIntValue("user_id"));
		boolean mine = viewer != null && owner != null && viewer.getIntValue("id") == owner.getIntValue("id");
		if (!mine) {
			p.put("count_visits", p.getIntValue("count_visits") + 1);
			store.changed();
		}
		if (viewer != null) {
			JSONObject visit = new JSONObject(true);
			visit.put("user_id", viewer.getIntValue("id"));
			visit.put("product_id", p.getIntValue("id"));
			store.insert("visits", visit);
		}

		JSONObject data = Views.product(store, p, viewer, req.doubleParam("location_lat"), req.doubleParam("location_lng"));
		JSONObject shopView = shop == null ? new JSONObject(true) : shopItem(store, shop);
		shopView.put("certs", certs(store, owner));
		data.put("shop", shopView);

		JSONArray others = new JSONArray();
		if (shop != null) {
			for (JSONObject other : productsOf(store, shop)) {
				if (other.getIntValue("id") != p.getIntValue("id")) {
					others.add(Views.product(store, other, viewer, null, null));
				}
			}
		}
		data.put("products", others);
		data.put("params", params(store, p));

		List<JSONObject> rows = ratingsOf(store, "product_id", p.getIntValue("id"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < rows.size() && i < RATINGS_SHOWN; i++) {
			JSONObject rating = rows.get(i);
			JSONObject item = new JSONObject(true);
			item.put("id", String.valueOf(rating.getIntValue("id")));
			item.put("star", rating.getIntValue("star"));
			item.put("score", rating.getIntValue("star") * 20);
			item.put("description", rating.getString("description") == null ? "" : rating.getString("description"));
			item.put("created_at", rating.getLongValue("created_at"));
			item.put("datetime", datetime(rating.getLongValue("created_at")));
			item.put("tags", tags(rating));
			item.put("user", person(store.byId("users", rating.getIntValue("user_id"))));
			item.put("categories", categoryNames(store, p));
			list.add(item);
		}
		JSONObject ratings = new JSONObject(true);
		ratings.put("count_ratings", rows.size());
		ratings.put("list", list);
		data.put("ratings", ratings);

		boolean open = shop == null || shop.getBooleanValue("is_open");
		JSONObject orderState = new JSONObject(true);
		orderState.put("can_order", !mine && open && p.getIntValue("state") == PublishApi.ON_SHELF);
		orderState.put("title", mine ? "自己的服务" : open && p.getIntValue("state") == PublishApi.ON_SHELF ? "可预约" : "暂停接单");
		data.put("order_state", orderState);
		data.put("chat", chat(store, viewer, owner, shop));
		data.put("hours", hours(p.containsKey("hours") ? p : shop));
		return data;
	}

	/** The name of the profile option a user chose (ids are positions from 1, 0 none), or "". */
	private static String option(Store store, JSONObject user, String list, String key) {
		int position = user == null ? 0 : user.getIntValue(key);
		JSONArray options = store.catalog.object("profile_options").getJSONArray(list);
		return options == null || position < 1 || position > options.size() ? "" : options.getJSONObject(position - 1).getString("name");
	}

	private static String text(JSONObject user, String key) {
		return user == null || user.getString(key) == null ? "" : user.getString(key);
	}

	/** The owner's profile on a personal shop's page (model.ManagerDate). */
	private static JSONObject manager(Store store, JSONObject owner) {
		JSONObject m = new JSONObject(true);
		for (String key : new String[] {"name", "avatar", "description", "birthday", "occupation"}) {
			m.put(key, text(owner, key));
		}
		JSONArray provinces = store.catalog.array("birth_provinces");
		int province = owner == null ? 0 : owner.getIntValue("birth_province_id");
		m.put("birth_province", province < 1 || province > provinces.size() ? "" : provinces.getString(province - 1));
		m.put("blood_type", option(store, owner, "blood", "blood_type"));
		m.put("character", option(store, owner, "character", "character_id"));
		m.put("degree", option(store, owner, "degree", "degree"));
		m.put("figure", option(store, owner, "figure", "figure_id"));
		m.put("gender", owner == null ? 0 : owner.getIntValue("gender"));
		Integer age = age(owner);
		m.put("age", age == null ? 0 : age);
		int sign = horoscope(owner);
		m.put("horoscope", sign == 0 ? "" : HOROSCOPES[sign - 1]);
		JSONArray interests = new JSONArray();
		JSONArray photos = new JSONArray();
		JSONArray resume = new JSONArray();
		if (owner != null) {
			int id = owner.getIntValue("id");
			JSONArray ids = owner.getJSONArray("interest_ids");
			List<Object> known = new ArrayList<>(store.catalog.array("interests"));
			known.addAll(store.table("interests_added"));
			for (Object r : known) {
				if (ids != null && ids.contains(((JSONObject) r).getIntValue("id"))) {
					interests.add(named((JSONObject) r));
				}
			}
			for (JSONObject row : ProfileApi.album(store, "photos", "user_id", id)) {
				JSONObject photo = new JSONObject(true);
				photo.put("url", row.getString("url"));
				photos.add(photo);
			}
			for (Object r : store.table("resumes")) {
				JSONObject row = (JSONObject) r;
				if (row.getIntValue("user_id") == id) {
					JSONObject item = new JSONObject(true);
					item.put("id", row.getIntValue("id"));
					item.put("resume_id", row.getIntValue("id"));
					for (String key : new String[] {"date_from", "date_to", "organization", "position"}) {
						item.put(key, row.getString(key) == null ? "" : row.getString(key));
					}
					resume.add(item);
				}
			}
		}
		m.put("interests", interests);
		m.put("photos", photos);
		m.put("resume", resume);
		return m;
	}

	private static JSONObject named(JSONObject row) {
		JSONObject o = new JSONObject(true);
		o.put("id", row.getIntValue("id"));
		o.put("name", row.getString("name"));
		return o;
	}

	/**
	 * An organization's profile on its shop's page (model.OrganizationDate), as the owner filled
	 * it in (the "organization" on the owner's row, the album organization_photos).
	 */
	private static JSONObject organization(Store store, JSONObject owner) {
		JSONObject stored = owner == null ? null : owner.getJSONObject("organization");
		JSONObject o = new JSONObject(true);
		for (String key : new String[] {"description", "honours", "registered_date"}) {
			o.put(key, text(stored, key));
		}
		JSONObject staff = OrganizationApi.staffOption(store, text(stored, "staff_id"));
		o.put("staff", staff == null ? "" : staff.getString("name"));
		JSONArray characteristics = new JSONArray();
		JSONArray ids = stored == null ? null : stored.getJSONArray("characteristic_ids");
		if (ids != null) {
			List<Object> known = new ArrayList<>(store.catalog.array("characteristics"));
			known.addAll(store.table("characteristics_added"));
			for (Object r : known) {
				if (ids.contains(((JSONObject) r).getIntValue("id"))) {
					characteristics.add(named((JSONObject) r));
				}
			}
		}
		o.put("characteristics", characteristics);
		JSONArray photos = new JSONArray();
		if (owner != null) {
			for (JSONObject row : ProfileApi.album(store, "organization_photos", "user_id", owner.getIntValue("id"))) {
				JSONObject photo = new JSONObject(true);
				photo.put("url", row.getString("url"));
				photos.add(photo);
			}
		}
		o.put("photos", photos);
		return o;
	}

	/**
	 * shop_id > the shop page (JSONParser.parseJSONObjectShopV2): name, owner, type, tel, star,
	 * follow state, completion, identify, guarantees, chat, services, the owner's profile
	 * (manager, personal shops) or the organization's, links, the latest ratings and hours.
	 */
	private static Object shop(Req req, Store store) throws ApiException {
		JSONObject viewer = req.user();
		JSONObject shop = store.byId("shops", req.intParam("shop_id", 0));
		if (shop == null) {
			throw ApiException.notFound("找不到想要的店铺");
		}
		JSONObject owner = store.byId("users", shop.getIntValue("user_id"));
		boolean mine = viewer != null && owner != null && viewer.getIntValue("id") == owner.getIntValue("id");
		if (!mine) {
			shop.put("count_visits", shop.getIntValue("count_visits") + 1);
			store.changed();
		}
		JSONObject data = shopItem(store, shop);
		data.put("description", shop.getString("description") == null ? "" : shop.getString("description"));
		JSONArray followers = shop.getJSONArray("follower_ids");
		data.put("is_followed", viewer != null && followers != null && followers.contains(viewer.getIntValue("id")));
		data.put("completion", owner == null ? 0 : owner.getIntValue("completion"));
		data.put("chat", chat(store, viewer, owner, shop));
		JSONArray products = new JSONArray();
		for (JSONObject p : productsOf(store, shop)) {
			products.add(Views.product(store, p, viewer, null, null));
		}
		data.put("products", products);
		data.put("manager", manager(store, owner));
		data.put("organization", organization(store, owner));
		data.put("certs", certs(store, owner));
		JSONArray links = new JSONArray();
		for (Object r : store.table("links")) {
			JSONObject link = (JSONObject) r;
			if (owner != null && link.getIntValue("user_id") == owner.getIntValue("id")) {
				JSONObject l = new JSONObject(true);
				l.put("id", String.valueOf(link.getIntValue("id")));
				l.put("name", link.getString("name"));
				l.put("url", link.getString("url"));
				links.add(l);
			}
		}
		data.put("links", links);
		List<JSONObject> rows = ratingsOf(store, "shop_id", shop.getIntValue("id"));
		JSONArray ratings = new JSONArray();
		for (int i = 0; i < rows.size() && i < RATINGS_SHOWN; i++) {
			ratings.add(ratingItem(store, rows.get(i)));
		}
		data.put("ratings", ratings);
		data.put("count_ratings", String.valueOf(rows.size()));
		data.put("hours", hours(shop));
		return data;
	}

	// ---------------------------------------------------------------- follows

	/**
	 * Follows or unfollows a service (product_id) or shop (shop_id) for the user; following twice
	 * or unfollowing what is not followed changes nothing.
	 */
	private static Object follow(Req req, Store store, String kind, boolean on) throws ApiException {
		JSONObject user = req.requireUser();
		int userId = user.getIntValue("id");
		String table = kind.equals("shop") ? "shops" : "products";
		int id = req.intParam(kind + "_id", 0);
		JSONObject row = store.byId(table, id);
		if (row == null) {
			throw ApiException.notFound(kind.equals("shop") ? "店铺不存在" : "服务不存在");
		}
		JSONArray followers = row.getJSONArray("follower_ids");
		if (followers == null) {
			followers = new JSONArray();
			row.put("follower_ids", followers);
		}
		JSONObject existing = null;
		for (Object r : store.table("follows")) {
			JSONObject f = (JSONObject) r;
			if (f.getIntValue("user_id") == userId && kind.equals(f.getString("kind")) && f.getIntValue("target_id") == id) {
				existing = f;
			}
		}
		if (on && existing == null) {
			JSONObject f = new JSONObject(true);
			f.put("user_id", userId);
			f.put("kind", kind);
			f.put("target_id", id);
			store.insert("follows", f);
			followers.add(userId);
			row.put("count_follows", row.getIntValue("count_follows") + 1);
		} else if (!on && existing != null) {
			store.table("follows").remove(existing);
			followers.remove(Integer.valueOf(userId));
			row.put("count_follows", Math.max(0, row.getIntValue("count_follows") - 1));
		}
		store.changed();
		return new JSONObject();
	}

	/** The ids the user follows of a kind, the last followed first. */
	private static List<Integer> followed(Store store, JSONObject user, String kind) {
		List<Integer> ids = new ArrayList<>();
		JSONArray follows = store.table("follows");
		for (int i = follows.size() - 1; i >= 0; i--) {
			JSONObject f = follows.getJSONObject(i);
			if (f.getIntValue("user_id") == user.getIntValue("id") && kind.equals(f.getString("kind"))) {
				ids.add(f.getIntValue("target_id"));
			}
		}
		return ids;
	}

	/** page, size > list[] of the services the user follows (ServiceDetail). */
	private static Object followedProducts(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		List<JSONObject> rows = new ArrayList<>();
		for (int id : followed(store, user, "product")) {
			JSONObject p = store.byId("products", id);
			if (p != null) {
				rows.add(p);
			}
		}
		return ServiceApi.page(req, store, rows, null, null);
	}

	/** page, size > list[] of the shops the user follows (Shop). */
	private static Object followedShops(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		List<Integer> ids = followed(store, user, "shop");
		int page = Math.max(1, req.intParam("page", 1));
		int size = req.intParam("size", ServiceApi.PAGE_SIZE);
		if (size <= 0) {
			size = ServiceApi.PAGE_SIZE;
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < ids.size() && i < page * size; i++) {
			JSONObject shop = store.byId("shops", ids.get(i));
			if (shop != null) {
				list.add(shopItem(store, shop));
			}
		}
		return Views.listPage(list, page, ids.size());
	}

	// ---------------------------------------------------------------- report

	/**
	 * type_id, target ("product:ID" or "shop:ID"), description. ReportActivity reads the failure's
	 * message as its code: "501" no such type, "502" no such target, "503" no description where
	 * the type needs one (其他), "504" description too long.
	 */
	private static Object report(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		int typeId = req.intParam("type_id", 0);
		boolean known = false;
		for (Object t : store.catalog.array("report_types")) {
			known |= ((JSONObject) t).getIntValue("id") == typeId;
		}
		if (!known) {
			throw new ApiException(501, "501");
		}
		String target = req.param("target", "");
		String[] parts = target.split(":");
		JSONObject row = null;
		if (parts.length == 2 && (parts[0].equals("product") || parts[0].equals("shop"))) {
			try {
				row = store.byId(parts[0].equals("shop") ? "shops" : "products", Integer.parseInt(parts[1]));
			} catch (NumberFormatException e) {
				row = null;
			}
		}
		if (row == null) {
			throw new ApiException(502, "502");
		}
		String description = req.param("description", "").trim();
		if (description.isEmpty() && typeId == REPORT_TYPE_OTHER) {
			throw new ApiException(503, "503");
		}
		if (description.length() > REPORT_LENGTH) {
			throw new ApiException(504, "504");
		}
		JSONObject report = new JSONObject(true);
		report.put("user_id", user.getIntValue("id"));
		report.put("type_id", typeId);
		report.put("target", parts[0] + ":" + row.getIntValue("id"));
		report.put("description", description);
		store.insert("reports", report);
		System.out.println("report " + report.getIntValue("id") + " on " + report.getString("target"));
		return new JSONObject();
	}

	// ---------------------------------------------------------------- third-party sign-in

	/**
	 * source, open_id, name, avatar, gender: signs in the account of that platform user, making
	 * it (with no mobile yet) on the first sign-in. Answers as /login/verify, with mobile ("" until
	 * one is bound).
	 */
	private static Object login3rd(Req req, Store store) throws ApiException {
		String source = req.required("source", "请选择登录方式");
		String openId = req.required("open_id", "授权失败，请重试");
		JSONObject account = null;
		for (Object r : store.table("accounts_3rd")) {
			JSONObject a = (JSONObject) r;
			if (source.equals(a.getString("source")) && openId.equals(a.getString("open_id"))) {
				account = a;
			}
		}
		JSONObject user = account == null ? null : store.byId("users", account.getIntValue("user_id"));
		if (user == null) {
			user = new JSONObject(true);
			user.put("mobile", "");
			user.put("name", req.param("name", "新用户"));
			user.put("gender", req.intParam("gender", 0));
			user.put("avatar", req.param("avatar", ""));
			user.put("completion", 20);
			user.put("identify", false);
			store.insert("users", user);
			account = new JSONObject(true);
			account.put("source", source);
			account.put("open_id", openId);
			account.put("user_id", user.getIntValue("id"));
			store.insert("accounts_3rd", account);
			ContentApi.event(store, user, "新用户 " + user.getString("name") + " 加入了", null);
		}
		int id = user.getIntValue("id");
		if (!user.containsKey("chat_token")) {
			user.put("chat_token", store.randomHex(16));
			store.changed();
		}
		JSONObject chat = new JSONObject(true);
		chat.put("token", user.getString("chat_token"));
		chat.put("me", String.valueOf(id));
		JSONObject data = new JSONObject(true);
		data.put("mobile", user.getString("mobile") == null ? "" : user.getString("mobile"));
		data.put("id", String.valueOf(id));
		data.put("token", store.newToken(id));
		data.put("is_shop", ShopApi.isShop(store, user));
		data.put("has_source", user.getBooleanValue("has_source"));
		data.put("chat", chat);
		return data;
	}

	/** Whether another user than this one has the mobile. */
	private static boolean takenByOther(Store store, String mobile, JSONObject user) {
		JSONObject holder = store.userByMobile(mobile);
		return holder != null && (user == null || holder.getIntValue("id") != user.getIntValue("id"));
	}

	/**
	 * mobile > mobile_token, is_registered. A mobile another account has is not sent a code; else
	 * a 6-digit code is made and written to the log. 501: not a mobile number.
	 */
	private static Object mobileCode(Req req, Store store) throws ApiException {
		String mobile = req.param("mobile", "").trim();
		if (!LoginApi.validMobile(mobile)) {
			throw new ApiException(501, "请输入正确的手机号码");
		}
		JSONObject user = req.user();
		JSONObject data = new JSONObject(true);
		if (takenByOther(store, mobile, user)) {
			data.put("mobile_token", "");
			data.put("is_registered", true);
			return data;
		}
		JSONObject row = new JSONObject(true);
		row.put("mobile", mobile);
		row.put("code", store.randomCode());
		row.put("token", store.randomHex(16));
		row.put("user_id", user == null ? 0 : user.getIntValue("id"));
		row.put("expires_at", Store.now() + LoginApi.CODE_LIFE);
		store.insert("bind_codes", row);
		System.out.println("bind code for " + mobile + ": " + row.getString("code"));
		data.put("mobile_token", row.getString("token"));
		data.put("is_registered", false);
		return data;
	}

	/**
	 * mobile, mobile_code, mobile_token: binds the mobile to the signed-in user. 505: another
	 * account has the mobile.
	 */
	private static Object bindMobile(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		String mobile = req.required("mobile", "请输入手机号").trim();
		String code = req.required("mobile_code", "验证码不能为空").trim();
		JSONObject row = store.find("bind_codes", "token", req.param("mobile_token"));
		if (row == null || !mobile.equals(row.getString("mobile"))) {
			throw ApiException.badParam("请先获取验证码");
		}
		if (row.getLongValue("expires_at") < Store.now()) {
			throw ApiException.badParam("验证码已过期，请重新获取");
		}
		if (!code.equals(row.getString("code"))) {
			throw ApiException.badParam("验证码错误");
		}
		if (takenByOther(store, mobile, user)) {
			throw new ApiException(505, "该手机号码已被注册");
		}
		store.table("bind_codes").remove(row);
		user.put("mobile", mobile);
		store.changed();
		return new JSONObject();
	}
}
