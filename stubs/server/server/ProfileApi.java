// The small working replacement of the app's API server: the user's own profile, as a customer
// (UserInfoEdit0, GenderActivity, ActivityDescription, ActivityUserInfo) and as a provider
// (ActivityUserDataManager, ActivityOccupation, ActivityHobbies, SchoolListActivity), with the
// external links, work history, achievements and the album of photos and videos.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * What a user sets is kept on the user's row (name, gender, birthday, blood_type,
 * birth_province_id, degree, description, character_id, figure_id, occupation, interest_ids,
 * school_id, avatar) or in the user's own rows of the tables links, resumes, achievements,
 * photos and interests_added. The option lists are the seed's profile_options; their ids are
 * positions from 1, as the screens count them, and 0 means not set.
 */
public class ProfileApi {

	/** Interests users add get ids from here on, apart from the seeded ones. */
	static final int ADDED_INTEREST_IDS = 1000;
	static final int MAX_INTERESTS = 3;
	static final int MAX_NAME = 6;
	static final int MAX_SHOP_NAME = 20;
	static final int MAX_DESCRIPTION = 500;
	static final int MAX_OCCUPATION = 20;

	private ProfileApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/user/info", req -> info(req, store));
		routes.put("/user/info/v2", req -> infoV2(req, store));
		routes.put("/user/shop", req -> shopProfile(req, store));
		routes.put("/user/updateAvatar", req -> updateAvatar(req, store));
		routes.put("/user/updateName", req -> updateText(req, store, "name", "请输入姓名", MAX_NAME, "姓名"));
		routes.put("/user/updateGender", req -> updatePosition(req, store, "gender", 2, "请选择性别"));
		routes.put("/user/updateBirthday", req -> updateBirthday(req, store));
		routes.put("/user/updateBirthProvince", req -> updatePosition(req, store, "birth_province_id",
				store.catalog.array("birth_provinces").size(), "请选择籍贯"));
		routes.put("/user/updateBloodType", req -> updatePosition(req, store, "blood_type", options(store, "blood").size(), "请选择血型"));
		routes.put("/user/updateDegree", req -> updatePosition(req, store, "degree", options(store, "degree").size(), "请选择学历"));
		routes.put("/user/updateCharacter", req -> updatePosition(req, store, "character_id", options(store, "character").size(), "请选择性格"));
		routes.put("/user/updateFigure", req -> updatePosition(req, store, "figure_id", options(store, "figure").size(), "请选择身材"));
		routes.put("/user/updateDescription", req -> updateText(req, store, "description", null, MAX_DESCRIPTION, "个人介绍"));
		routes.put("/user/updateOccupation", req -> updateText(req, store, "occupation", "请输入你的职业", MAX_OCCUPATION, "职业"));
		routes.put("/user/updateInterests", req -> updateInterests(req, store));
		routes.put("/user/updateSchool", req -> updateSchool(req, store));
		routes.put("/shops/updateName", req -> updateShopName(req, store));
		routes.put("/interests/list", req -> interests(req, store));
		routes.put("/interests/add", req -> addInterest(req, store));
		routes.put("/interests/delete", req -> deleteInterest(req, store));
		routes.put("/schools", req -> schools(req, store));

		routes.put("/links/mine", req -> mine(req, store, "links"));
		routes.put("/links/create", req -> saveLink(req, store, false));
		routes.put("/links/modify", req -> saveLink(req, store, true));
		routes.put("/links/delete", req -> delete(req, store, "links", "link_id", "链接不存在"));
		routes.put("/resumes/mine", req -> mine(req, store, "resumes"));
		routes.put("/resumes/add", req -> saveResume(req, store, false));
		routes.put("/resumes/modify", req -> saveResume(req, store, true));
		routes.put("/resumes/delete", req -> delete(req, store, "resumes", "resume_id", "经历不存在"));
		routes.put("/achievements/mine", req -> mine(req, store, "achievements"));
		routes.put("/achievements/add", req -> saveAchievement(req, store, false));
		routes.put("/achievements/modify", req -> saveAchievement(req, store, true));
		// also the legacy GET of ActivityChengJiu's list (CaipiaoService.doGeneralUri)
		routes.put("/achievements/delete", req -> delete(req, store, "achievements", "achievement_id", "成就不存在"));

		routes.put("/photos/list", req -> photos(req, store));
		routes.put("/photos/upload", req -> uploadPhoto(req, store));
		routes.put("/photos/order", req -> orderPhotos(req, store));
		routes.put("/photos/delete", req -> deletePhoto(req, store));
	}

	// ---------------------------------------------------------------- helpers

	/** The rows of a table that belong to the user, in the order they were added. */
	static List<JSONObject> rowsOf(Store store, String table, JSONObject user) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object r : store.table(table)) {
			JSONObject row = (JSONObject) r;
			if (row.getIntValue("user_id") == user.getIntValue("id")) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The user's row of a table named by the id parameter; otherwise a 404 with the message. */
	static JSONObject ownRow(Req req, Store store, String table, String idParam, JSONObject user, String missing)
			throws ApiException {
		JSONObject row = store.byId(table, req.intParam(idParam, -1));
		if (row == null || row.getIntValue("user_id") != user.getIntValue("id")) {
			throw ApiException.notFound(missing);
		}
		return row;
	}

	/** An upload (/files/upload) of the user; otherwise a 404. */
	static JSONObject ownFile(Req req, Store store, JSONObject user) throws ApiException {
		return ownRow(req, store, "files", "file_id", user, "文件不存在，请重新上传");
	}

	/** An option list of the seed's profile_options as the screens read it: [{id, name}]. */
	static JSONArray options(Store store, String name) {
		return store.catalog.object("profile_options").getJSONArray(name);
	}

	/** {id: the chosen position (0 none), options: [{id, name}]}. */
	static JSONObject choice(Store store, JSONObject user, String name, String key) {
		JSONObject out = new JSONObject(true);
		out.put("id", user.getIntValue(key));
		out.put("options", options(store, name));
		return out;
	}

	static String text(JSONObject row, String key) {
		String value = row == null ? null : row.getString(key);
		return value == null ? "" : value;
	}

	/** The option name at a position from 1, or "". */
	static String nameAt(JSONArray list, int position) {
		if (position < 1 || position > list.size()) {
			return "";
		}
		Object item = list.get(position - 1);
		return item instanceof JSONObject ? ((JSONObject) item).getString("name") : String.valueOf(item);
	}

	/** The user's shop name and phone: from the shop, else the application, else the user. */
	static String shopName(Store store, JSONObject user) {
		JSONObject shop = store.shopOf(user);
		JSONObject application = ShopApi.application(store, user);
		if (shop != null && !text(shop, "name").isEmpty()) {
			return text(shop, "name");
		}
		return application != null && !text(application, "name").isEmpty() ? text(application, "name") : text(user, "name");
	}

	static String shopTel(Store store, JSONObject user) {
		JSONObject shop = store.shopOf(user);
		JSONObject application = ShopApi.application(store, user);
		if (shop != null && !text(shop, "tel").isEmpty()) {
			return text(shop, "tel");
		}
		return application != null && !text(application, "tel").isEmpty() ? text(application, "tel") : text(user, "mobile");
	}

	/** Sets a field of the user's shop and of the application (the one /shops/state shows). */
	static void setShopField(Store store, JSONObject user, String key, Object value) throws ApiException {
		JSONObject shop = store.shopOf(user);
		JSONObject application = ShopApi.application(store, user);
		if (shop == null && application == null) {
			throw new ApiException(403, "请先申请开店");
		}
		if (shop != null) {
			shop.put(key, value);
		}
		if (application != null) {
			application.put(key, value);
		}
		store.changed();
	}

	static JSONObject ok() {
		return new JSONObject();
	}

	// ---------------------------------------------------------------- my info

	/** description, is_shop, name (ActivityDescription, ActivityOccupation, Shouye2_1). */
	private static Object info(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject out = Views.user(store, user);
		out.put("is_shop", ShopApi.isShop(store, user));
		out.put("description", text(user, "description"));
		out.put("occupation", text(user, "occupation"));
		out.put("mobile", text(user, "mobile"));
		return out;
	}

	/**
	 * The customer's own info (UserInfoEdit0; ActivityUserInfo reads name, avatar, gender,
	 * is_shop, shop): gender, blood_type, degree, birth_province_id and identify as numbers, the
	 * degree options, the birth provinces, and the resumes.
	 */
	private static Object infoV2(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject out = Views.user(store, user);
		out.put("is_shop", ShopApi.isShop(store, user));
		out.put("gender", user.getIntValue("gender"));
		// 0 none, 1 verified, 2 under review, 3 rejected, as the profile screens count it
		out.put("identify", CertApi.identifyState(store, user));
		out.put("mobile", text(user, "mobile"));
		out.put("birthday", text(user, "birthday"));
		out.put("blood_type", user.getIntValue("blood_type"));
		out.put("description", text(user, "description"));
		out.put("degree", user.getIntValue("degree"));
		out.put("degree_options", options(store, "degree"));
		JSONArray provinces = new JSONArray();
		JSONArray names = store.catalog.array("birth_provinces");
		for (int i = 0; i < names.size(); i++) {
			JSONObject p = new JSONObject(true);
			p.put("id", i + 1);
			p.put("name", names.getString(i));
			provinces.add(p);
		}
		out.put("provinces", provinces);
		int province = user.getIntValue("birth_province_id");
		out.put("birth_province_id", province);
		out.put("birth_province_name", nameAt(names, province));
		JSONArray resumes = new JSONArray();
		for (JSONObject row : rowsOf(store, "resumes", user)) {
			resumes.add(resume(row));
		}
		out.put("resumes", resumes);
		JSONObject shop = store.shopOf(user);
		if (shop != null) {
			out.put("shop", Views.shopBrief(store, shop));
		}
		return out;
	}

	/**
	 * The provider's personal profile (ActivityUserDataManager): shop_name, shop_tel, avatar,
	 * has_avatar, school, description, occupation, count_links, interests, and figure, blood,
	 * character and degree as {id, options}.
	 */
	private static Object shopProfile(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject out = new JSONObject(true);
		out.put("shop_name", shopName(store, user));
		out.put("shop_tel", shopTel(store, user));
		out.put("avatar", text(user, "avatar"));
		out.put("has_avatar", !text(user, "avatar").isEmpty());
		JSONObject school = new JSONObject(true);
		JSONObject row = schoolById(store, user.getIntValue("school_id"));
		if (row != null) {
			school.put("id", String.valueOf(row.getIntValue("id")));
			school.put("name", row.getString("name"));
		}
		out.put("school", school);
		out.put("description", text(user, "description"));
		out.put("occupation", text(user, "occupation"));
		out.put("count_links", rowsOf(store, "links", user).size());
		out.put("figure", choice(store, user, "figure", "figure_id"));
		out.put("blood", choice(store, user, "blood", "blood_type"));
		out.put("character", choice(store, user, "character", "character_id"));
		out.put("degree", choice(store, user, "degree", "degree"));
		JSONArray interests = new JSONArray();
		for (JSONObject interest : interestRows(store, user)) {
			if (selectedInterests(user).contains(interest.getIntValue("id"))) {
				JSONObject i = new JSONObject(true);
				i.put("id", interest.getIntValue("id"));
				i.put("name", interest.getString("name"));
				interests.add(i);
			}
		}
		out.put("interests", interests);
		return out;
	}

	// ---------------------------------------------------------------- single-field updates

	private static Object updateAvatar(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject file = ownFile(req, store, user);
		if (!"image".equals(file.getString("kind"))) {
			throw ApiException.badParam("头像须为图片");
		}
		user.put("avatar", file.getString("url"));
		JSONObject shop = store.shopOf(user);
		if (shop != null) {
			shop.put("avatar", file.getString("url"));
		}
		store.changed();
		return ok();
	}

	/** A text of at most max characters in the parameter, kept under the same key; required (and trimmed) when emptyMessage is given. */
	private static Object updateText(Req req, Store store, String param, String emptyMessage, int max, String label)
			throws ApiException {
		JSONObject user = req.requireUser();
		String value = emptyMessage == null ? req.param(param, "") : req.required(param, emptyMessage).trim();
		if (value.length() > max) {
			throw ApiException.badParam(label + "最多" + max + "个字");
		}
		user.put(param, value);
		store.changed();
		return ok();
	}

	/** birthday "yyyy-MM-dd", a real day not after today. */
	private static Object updateBirthday(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		String birthday = req.required("birthday", "请选择生日").trim();
		LocalDate day;
		try {
			day = LocalDate.parse(birthday);
		} catch (DateTimeParseException e) {
			throw ApiException.badParam("请选择正确日期");
		}
		if (day.isAfter(LocalDate.now())) {
			throw ApiException.badParam("请选择正确日期");
		}
		user.put("birthday", birthday);
		store.changed();
		return ok();
	}

	/** A position from 1 up to count in the parameter, kept under the same key. */
	private static Object updatePosition(Req req, Store store, String param, int count, String message)
			throws ApiException {
		JSONObject user = req.requireUser();
		int position = req.intParam(param, 0);
		if (position < 1 || position > count) {
			throw ApiException.badParam(message);
		}
		user.put(param, position);
		store.changed();
		return ok();
	}

	private static Object updateShopName(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		String name = req.required("name", "请输入店铺名称").trim();
		if (name.length() > MAX_SHOP_NAME) {
			throw ApiException.badParam("店铺名称最多" + MAX_SHOP_NAME + "个字");
		}
		setShopField(store, user, "name", name);
		return ok();
	}

	// ---------------------------------------------------------------- interests

	/** The seeded interests and those the user added. */
	private static List<JSONObject> interestRows(Store store, JSONObject user) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object i : store.catalog.array("interests")) {
			rows.add((JSONObject) i);
		}
		rows.addAll(rowsOf(store, "interests_added", user));
		return rows;
	}

	private static JSONArray selectedInterests(JSONObject user) {
		JSONArray ids = user.getJSONArray("interest_ids");
		return ids == null ? new JSONArray() : ids;
	}

	/** [] of Hobbies {id, name, is_selected, is_mine}. */
	private static Object interests(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		return hobbies(interestRows(store, user), selectedInterests(user));
	}

	/** [] of Hobbies {id, name, is_selected, is_mine}: the rows, those in selected marked. */
	static JSONArray hobbies(List<JSONObject> rows, JSONArray selected) {
		JSONArray out = new JSONArray();
		for (JSONObject row : rows) {
			JSONObject item = new JSONObject(true);
			item.put("id", row.getIntValue("id"));
			item.put("name", row.getString("name"));
			item.put("is_selected", selected.contains(row.getIntValue("id")));
			item.put("is_mine", row.containsKey("user_id"));
			out.add(item);
		}
		return out;
	}

	private static Object addInterest(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		return addOwn(store, user, interestRows(store, user), "interests_added", ADDED_INTEREST_IDS,
				req.required("name", "请输入兴趣名称").trim(), "该兴趣已存在");
	}

	/** A name of the user's own in table (ids from floor), unless one of the rows they see has it; answers {id}. */
	static Object addOwn(Store store, JSONObject user, List<JSONObject> rows, String table, int floor, String name,
			String exists) throws ApiException {
		for (JSONObject row : rows) {
			if (name.equals(row.getString("name"))) {
				throw ApiException.badParam(exists);
			}
		}
		JSONObject row = new JSONObject(true);
		row.put("user_id", user.getIntValue("id"));
		row.put("name", name);
		store.insert(table, row, floor);
		JSONObject data = new JSONObject(true);
		data.put("id", row.getIntValue("id"));
		return data;
	}

	/** Only an interest the user added; it leaves the user's choice too. */
	private static Object deleteInterest(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject row = ownRow(req, store, "interests_added", "interest_id", user, "只能删除自己添加的兴趣");
		store.table("interests_added").remove(row);
		selectedInterests(user).remove((Object) row.getIntValue("id"));
		store.changed();
		return ok();
	}

	/** interest_ids "4,9": up to three of the interests the user sees. */
	private static Object updateInterests(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONArray ids = new JSONArray();
		for (String part : req.param("interest_ids", "").split(",")) {
			if (part.trim().isEmpty()) {
				continue;
			}
			int id;
			try {
				id = Integer.parseInt(part.trim());
			} catch (NumberFormatException e) {
				throw ApiException.badParam("兴趣不存在");
			}
			boolean known = interestRows(store, user).stream().anyMatch(r -> r.getIntValue("id") == id);
			if (!known) {
				throw ApiException.badParam("兴趣不存在");
			}
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		if (ids.size() > MAX_INTERESTS) {
			throw ApiException.badParam("最多选择三种兴趣");
		}
		user.put("interest_ids", ids);
		store.changed();
		return ok();
	}

	// ---------------------------------------------------------------- schools

	static JSONObject schoolById(Store store, int id) {
		for (Object s : store.catalog.array("schools")) {
			if (((JSONObject) s).getIntValue("id") == id) {
				return (JSONObject) s;
			}
		}
		return null;
	}

	/** Nearby means within this many metres of the location. */
	static final double NEARBY = 10000;

	/**
	 * city (Address): the seeded city nearest to lat/lng, else the pp_city, else the first; nearby:
	 * its schools within NEARBY of the location, nearest first; others: its other schools. Each
	 * school {id, name}.
	 */
	private static Object schools(Req req, Store store) throws ApiException {
		req.requireUser();
		Double lat = req.doubleParam("lat");
		Double lng = req.doubleParam("lng");
		JSONObject city = lat != null && lng != null ? store.catalog.nearestCity(lat, lng) : null;
		if (city == null) {
			city = store.catalog.cities.get(req.city());
		}
		if (city == null) {
			city = store.catalog.cities.values().iterator().next();
		}
		List<JSONObject> inCity = new ArrayList<>();
		for (Object s : store.catalog.array("schools")) {
			if (((JSONObject) s).getIntValue("city_id") == city.getIntValue("id")) {
				inCity.add((JSONObject) s);
			}
		}
		JSONArray nearby = new JSONArray();
		JSONArray others = new JSONArray();
		if (lat != null && lng != null) {
			inCity.sort(Comparator.comparingDouble(s -> Views.distance(lat, lng, s.getDoubleValue("lat"), s.getDoubleValue("lng"))));
		}
		for (JSONObject s : inCity) {
			JSONObject item = new JSONObject(true);
			item.put("id", String.valueOf(s.getIntValue("id")));
			item.put("name", s.getString("name"));
			boolean near = lat != null && lng != null
					&& Views.distance(lat, lng, s.getDoubleValue("lat"), s.getDoubleValue("lng")) <= NEARBY;
			(near ? nearby : others).add(item);
		}
		JSONObject data = new JSONObject(true);
		data.put("city", Views.city(city));
		data.put("nearby", nearby);
		data.put("others", others);
		return data;
	}

	private static Object updateSchool(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject school = schoolById(store, req.intParam("school_id", -1));
		if (school == null) {
			throw ApiException.badParam("请选择学校");
		}
		user.put("school_id", school.getIntValue("id"));
		store.changed();
		return ok();
	}

	// ---------------------------------------------------------------- links, resumes, achievements

	static JSONObject link(JSONObject row) {
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(row.getIntValue("id")));
		out.put("name", row.getString("name"));
		out.put("url", row.getString("url"));
		return out;
	}

	static JSONObject resume(JSONObject row) {
		JSONObject out = new JSONObject(true);
		out.put("id", row.getIntValue("id"));
		out.put("date_from", row.getString("date_from"));
		out.put("date_to", row.getString("date_to"));
		out.put("organization", row.getString("organization"));
		out.put("position", row.getString("position"));
		return out;
	}

	static JSONObject achievement(JSONObject row) {
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(row.getIntValue("id")));
		out.put("date", row.getString("date"));
		out.put("description", row.getString("description"));
		return out;
	}

	/** [] of the user's links, resumes or achievements. */
	private static Object mine(Req req, Store store, String table) throws ApiException {
		JSONObject user = req.requireUser();
		JSONArray out = new JSONArray();
		for (JSONObject row : rowsOf(store, table, user)) {
			out.add(table.equals("links") ? link(row) : table.equals("resumes") ? resume(row) : achievement(row));
		}
		return out;
	}

	private static Object delete(Req req, Store store, String table, String idParam, String missing) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject row = ownRow(req, store, table, idParam, user, missing);
		store.table(table).remove(row);
		store.changed();
		return ok();
	}

	/** A modified row is kept as it is; a new one is added to the table. */
	private static void save(Store store, String table, JSONObject row, boolean modify) {
		if (modify) {
			store.changed();
		} else {
			store.insert(table, row);
		}
	}

	/** name and url, both required; modify names the link by link_id. */
	private static Object saveLink(Req req, Store store, boolean modify) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject row = modify ? ownRow(req, store, "links", "link_id", user, "链接不存在") : new JSONObject(true);
		String name = req.required("name", "请输入链接名称").trim();
		String url = req.required("url", "请输入链接地址").trim();
		row.put("user_id", user.getIntValue("id"));
		row.put("name", name);
		row.put("url", url);
		save(store, "links", row, modify);
		return link(row);
	}

	/** date_from and date_to (years, from not after to), position and organization, all required. */
	private static Object saveResume(Req req, Store store, boolean modify) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject row = modify ? ownRow(req, store, "resumes", "resume_id", user, "经历不存在") : new JSONObject(true);
		String from = req.required("date_from", "请选择开始时间").trim();
		String to = req.required("date_to", "请选择结束时间").trim();
		if (!from.matches("\\d{4}.*") || !to.matches("\\d{4}.*")) {
			throw ApiException.badParam("请选择正确日期");
		}
		if (from.substring(0, 4).compareTo(to.substring(0, 4)) > 0) {
			throw ApiException.badParam("开始年月不能大于结束年月");
		}
		String position = req.required("position", "请填写职位").trim();
		String organization = req.required("organization", "请填写单位名称").trim();
		row.put("user_id", user.getIntValue("id"));
		row.put("date_from", from);
		row.put("date_to", to);
		row.put("position", position);
		row.put("organization", organization);
		save(store, "resumes", row, modify);
		return resume(row);
	}

	/** date "yyyy-MM" and description, both required. */
	private static Object saveAchievement(Req req, Store store, boolean modify) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject row = modify ? ownRow(req, store, "achievements", "achievement_id", user, "成就不存在") : new JSONObject(true);
		String date = req.required("date", "请选择日期").trim();
		if (!date.matches("\\d{4}-\\d{2}")) {
			throw ApiException.badParam("请选择正确日期");
		}
		String description = req.required("description", "请填写成就心得").trim();
		row.put("user_id", user.getIntValue("id"));
		row.put("date", date);
		row.put("description", description);
		save(store, "achievements", row, modify);
		return achievement(row);
	}

	// ---------------------------------------------------------------- album

	/** The user's album in its order (sort, then as added). */
	static List<JSONObject> album(Store store, String table, String ownerKey, int owner) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object r : store.table(table)) {
			if (((JSONObject) r).getIntValue(ownerKey) == owner) {
				rows.add((JSONObject) r);
			}
		}
		rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("sort")).thenComparingInt(r -> r.getIntValue("id")));
		return rows;
	}

	/** A photo or video of an album as MFile / PhotoInfo: id (the photo's), file_id, url, width, height. */
	static JSONObject photo(JSONObject row) {
		JSONObject out = new JSONObject(true);
		out.put("id", row.getIntValue("id"));
		out.put("file_id", row.getIntValue("file_id"));
		out.put("url", row.getString("url"));
		out.put("width", row.getIntValue("width"));
		out.put("height", row.getIntValue("height"));
		return out;
	}

	/** {list, page{page, size, total}} of the rows; type 1 only pictures, 2 only videos, else all. */
	static JSONObject photoPage(Req req, List<JSONObject> rows) {
		int type = req.intParam("type", 0);
		if (type == 1 || type == 2) {
			String kind = type == 1 ? "image" : "video";
			rows.removeIf(r -> !kind.equals(r.getString("kind")));
		}
		int page = Math.max(1, req.intParam("page", 1));
		int size = req.intParam("size", 15);
		if (size <= 0) {
			size = 15;
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			list.add(photo(rows.get(i)));
		}
		JSONObject p = new JSONObject(true);
		p.put("page", page);
		p.put("size", size);
		p.put("total", rows.size());
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		data.put("page", p);
		return data;
	}

	/** A new album row for an upload of the user, placed last. */
	static JSONObject addToAlbum(Store store, String table, String ownerKey, int owner, JSONObject user, JSONObject file) {
		JSONObject row = new JSONObject(true);
		row.put(ownerKey, owner);
		row.put("user_id", user.getIntValue("id"));
		row.put("file_id", file.getIntValue("id"));
		row.put("url", file.getString("url"));
		row.put("kind", file.getString("kind"));
		row.put("width", file.getIntValue("width"));
		row.put("height", file.getIntValue("height"));
		List<JSONObject> rows = album(store, table, ownerKey, owner);
		row.put("sort", rows.isEmpty() ? 0 : rows.get(rows.size() - 1).getIntValue("sort") + 1);
		return store.insert(table, row);
	}

	/** photo_ids "5,7,9": the album's photos, in their new order; each must be in the album. */
	static void order(Req req, Store store, String table, String ownerKey, int owner) throws ApiException {
		String[] ids = req.required("photo_ids", "请选择照片").split(",");
		List<JSONObject> rows = new ArrayList<>();
		for (String id : ids) {
			JSONObject row;
			try {
				row = store.byId(table, Integer.parseInt(id.trim()));
			} catch (NumberFormatException e) {
				row = null;
			}
			if (row == null || row.getIntValue(ownerKey) != owner) {
				throw ApiException.notFound("照片不存在");
			}
			rows.add(row);
		}
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).put("sort", i);
		}
		store.changed();
	}

	private static Object photos(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		List<JSONObject> rows = album(store, "photos", "user_id", user.getIntValue("id"));
		// type 1 (ActivityXiangce) the photos only, 2 (ActivityShipin) the videos only, 0 (ActivityAlbum) all.
		int type = req.intParam("type", 0);
		if (type == 1 || type == 2) {
			rows.removeIf(r -> "video".equals(r.getString("kind")) != (type == 2));
		}
		return photoPage(req, rows);
	}

	/** file_id of an upload of the user > id of the album entry. */
	private static Object uploadPhoto(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject file = ownFile(req, store, user);
		if (!"image".equals(file.getString("kind")) && !"video".equals(file.getString("kind"))) {
			throw ApiException.badParam("只能上传图片或视频");
		}
		JSONObject row = addToAlbum(store, "photos", "user_id", user.getIntValue("id"), user, file);
		JSONObject data = new JSONObject(true);
		data.put("id", row.getIntValue("id"));
		return data;
	}

	private static Object orderPhotos(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		order(req, store, "photos", "user_id", user.getIntValue("id"));
		return ok();
	}

	/** photo_id, or several joined with "," (ActivityXiangce, ActivityShipin delete what is checked). */
	private static Object deletePhoto(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		List<JSONObject> rows = new ArrayList<>();
		for (String id : req.param("photo_id", "").split(",")) {
			JSONObject row = id.trim().matches("\\d+") ? store.byId("photos", Integer.parseInt(id.trim())) : null;
			if (row == null || row.getIntValue("user_id") != user.getIntValue("id")) {
				throw ApiException.notFound("照片不存在");
			}
			rows.add(row);
		}
		store.table("photos").removeAll(rows);
		store.changed();
		return ok();
	}
}
