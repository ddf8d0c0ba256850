// The small working replacement of the app's API server: becoming a provider and running a shop
// (ApplyServiceActivity, ActivitySetUpShop, ActivityIdenResult, ActivityShopEdit,
// ActivityStoreManage, AdapterGuaranteeList).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The application (ShopApi.application) goes: /shops/apply or /shops/apply/type make it (state 0
 * 申请中, progress none), the type moves it to identify, the identity (and for an organization its
 * licence, CertApi) to info, /shops/apply/finish opens the shop (progress finish). Application
 * states as ActivityStoreManage reads them: 0 申请中/待审核, 1 通过, 2 驳回, 3 封禁. There is no
 * staff to review an application here: a complete one is passed at once.
 */
public class ShopOpenApi {

	static final int TYPE_ORGANIZATION = 1;
	static final int TYPE_PERSONAL = 2;

	private ShopOpenApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/shops/apply", req -> apply(req, store));
		routes.put("/shops/apply/type", req -> applyType(req, store));
		routes.put("/shops/apply/finish", req -> applyFinish(req, store));
		routes.put("/shops/form", req -> form(req, store));
		routes.put("/shops/modify", req -> modify(req, store));
		routes.put("/shops/open", req -> open(req, store, true));
		routes.put("/shops/close", req -> open(req, store, false));
		routes.put("/guarantees/open", req -> openGuarantee(req, store));
	}

	/** A new application of the user (state 0, progress none), kept in "applications". */
	private static JSONObject newApplication(Store store, JSONObject user) {
		JSONObject app = new JSONObject(true);
		app.put("user_id", user.getIntValue("id"));
		app.put("name", user.getString("name"));
		app.put("tel", user.getString("mobile"));
		app.put("state", 0);
		app.put("type", 0);
		app.put("progress", "none");
		return store.insert("applications", app);
	}

	/** The application and the shop count, as /shops/state shows them. */
	private static JSONObject applicationAnswer(Store store, JSONObject app) {
		JSONObject data = new JSONObject(true);
		JSONObject out = new JSONObject(true);
		for (String key : new String[] {"name", "tel", "state", "type", "progress"}) {
			out.put(key, app.get(key));
		}
		data.put("application", out);
		JSONObject stat = new JSONObject(true);
		stat.put("count_shops", store.table("shops").size());
		data.put("stat", stat);
		return data;
	}

	/** name, tel, and category_ids or a remark (the trade typed in) > application, stat. */
	private static Object apply(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		if (store.shopOf(user) != null) {
			throw ApiException.badParam("您已经是服务者了");
		}
		if (ShopApi.application(store, user) != null) {
			throw ApiException.badParam("您的申请正在审核中");
		}
		String name = req.required("name", "真实姓名不能为空");
		String tel = req.required("tel", "联系电话不能为空");
		String remark = req.param("remark", "");
		JSONArray categoryIds = new JSONArray();
		for (String id : req.param("category_ids", "").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			int categoryId;
			try {
				categoryId = Integer.parseInt(id.trim());
			} catch (NumberFormatException e) {
				throw ApiException.badParam("所选行业不存在");
			}
			if (store.catalog.category(categoryId) == null && store.byId("categories_added", categoryId) == null) {
				throw ApiException.badParam("所选行业不存在");
			}
			categoryIds.add(categoryId);
		}
		if (categoryIds.isEmpty() && remark.trim().isEmpty()) {
			throw ApiException.badParam("所选行业不能为空");
		}
		JSONObject app = newApplication(store, user);
		app.put("name", name);
		app.put("tel", tel);
		app.put("remark", remark);
		app.put("category_ids", categoryIds);
		return applicationAnswer(store, app);
	}

	/** type (1 机构, 2 个人): the path of the application; the next step is the identity. */
	private static Object applyType(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		int type = req.intParam("type", 0);
		if (type != TYPE_ORGANIZATION && type != TYPE_PERSONAL) {
			throw ApiException.badParam("请选择店铺类型");
		}
		if (store.shopOf(user) != null) {
			throw ApiException.badParam("您的店铺已开通");
		}
		JSONObject app = ShopApi.application(store, user);
		if (app == null) {
			app = newApplication(store, user);
		}
		app.put("type", type);
		app.put("progress", "identify");
		// what is already passed counts on the new path too
		CertApi.advance(store, user);
		store.changed();
		return applicationAnswer(store, app);
	}

	/**
	 * Opens the shop of a complete application: the identity passed and, for an organization, its
	 * licence. The shop takes the application's name and phone and is open from the start.
	 */
	private static Object applyFinish(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject shop = store.shopOf(user);
		if (shop != null && ShopApi.application(store, user) != null) {
			return applicationAnswer(store, ShopApi.application(store, user));
		}
		if (shop != null) {
			throw ApiException.badParam("您的店铺已开通");
		}
		JSONObject app = ShopApi.application(store, user);
		if (app == null) {
			throw ApiException.notFound("请先提交开店申请");
		}
		int type = app.getIntValue("type");
		if (type != TYPE_ORGANIZATION && type != TYPE_PERSONAL) {
			throw ApiException.badParam("请选择店铺类型");
		}
		if (CertApi.identifyState(store, user) != CertApi.STATE_PASSED) {
			throw ApiException.badParam("请先完成身份认证");
		}
		if (type == TYPE_ORGANIZATION && CertApi.organizationState(store, user) != CertApi.STATE_PASSED) {
			throw ApiException.badParam("请先完成机构资质认证");
		}
		app.put("progress", "finish");
		app.put("state", 1);
		store.table("applications").remove(app);
		newShop(req, store, user, type, app);
		return applicationAnswer(store, app);
	}

	private static JSONObject newShop(Req req, Store store, JSONObject user, int type, JSONObject app) {
		JSONObject shop = new JSONObject(true);
		shop.put("user_id", user.getIntValue("id"));
		shop.put("type", type);
		shop.put("name", app.getString("name"));
		shop.put("tel", app.getString("tel"));
		shop.put("avatar", user.getString("avatar") == null ? "" : user.getString("avatar"));
		shop.put("city_id", req.city());
		shop.put("is_open", true);
		shop.put("guarantee_ids", new JSONArray());
		shop.put("count_visits", 0);
		shop.put("count_follows", 0);
		shop.put("application", app);
		return store.insert("shops", shop);
	}

	/** The settle-in form: the /shops/modify fields of the user's shop, is_empty without one. */
	private static Object form(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject shop = store.shopOf(user);
		JSONObject s = shop == null ? new JSONObject() : shop;
		JSONObject out = new JSONObject(true);
		out.put("is_empty", shop == null);
		out.put("avatar", s.getString("avatar") == null ? "" : s.getString("avatar"));
		out.put("avatar_file_id", s.getIntValue("avatar_file_id"));
		out.put("name", s.getString("name") == null ? "" : s.getString("name"));
		out.put("tel", s.getString("tel") == null ? user.getString("mobile") : s.getString("tel"));
		int categoryId = s.getIntValue("category_id");
		out.put("category_id", categoryId);
		out.put("category_name", categoryName(store, categoryId));
		JSONObject city = store.catalog.cities.get(s.getIntValue("city_id"));
		out.put("city_id", city == null ? 0 : city.getIntValue("id"));
		out.put("city_name", city == null ? "" : city.getString("name"));
		out.put("province_name", city == null ? "" : city.getString("province_name"));
		out.put("address_id", s.getIntValue("address_id"));
		out.put("address_detail", s.getString("address_detail") == null ? "" : s.getString("address_detail"));
		out.put("hours_ahead", s.getIntValue("hours_ahead"));
		out.put("is_multiple", s.getBooleanValue("is_multiple"));
		out.put("hours", s.getString("hours") == null ? "" : s.getString("hours"));
		out.put("description", s.getString("description") == null ? "" : s.getString("description"));
		out.put("identify_state", CertApi.identifyState(store, user));
		return out;
	}

	private static String categoryName(Store store, int id) {
		Catalog.Category c = store.catalog.category(id);
		if (c != null) {
			return c.name();
		}
		JSONObject added = store.byId("categories_added", id);
		return added == null ? "" : added.getString("name");
	}

	/**
	 * avatar_file_id, name, tel, category_id, city_id, address_id, hours_ahead, is_multiple, hours,
	 * photo_file_ids, description. Without a shop the form settles a personal shop in (the
	 * identity must be verified or under review).
	 */
	private static Object modify(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		String name = req.required("name", "请填写店铺名称");
		String tel = req.required("tel", "请填写客服电话");
		int categoryId = req.intParam("category_id", 0);
		if (store.catalog.category(categoryId) == null && store.byId("categories_added", categoryId) == null) {
			throw ApiException.badParam("请选择店铺类别");
		}
		int cityId = req.intParam("city_id", 0);
		if (!store.catalog.cities.containsKey(cityId)) {
			throw ApiException.badParam("请选择所在城市");
		}
		String description = req.required("description", "请填写店铺介绍");
		int identify = CertApi.identifyState(store, user);
		if (identify != CertApi.STATE_PASSED && identify != CertApi.STATE_REVIEW) {
			throw ApiException.badParam("请先完成身份认证");
		}
		int avatarFileId = req.intParam("avatar_file_id", 0);
		JSONObject avatar = avatarFileId > 0 ? CertApi.ownFile(store, user, avatarFileId) : null;
		JSONArray photos = new JSONArray();
		for (JSONObject file : CertApi.ownFiles(store, user, req.param("photo_file_ids", ""))) {
			JSONObject p = new JSONObject(true);
			p.put("file_id", file.getIntValue("id"));
			p.put("url", file.getString("url"));
			p.put("width", file.getIntValue("width"));
			p.put("height", file.getIntValue("height"));
			photos.add(p);
		}

		JSONObject shop = store.shopOf(user);
		if (shop == null) {
			JSONObject app = ShopApi.application(store, user);
			if (app == null) {
				app = newApplication(store, user);
			}
			app.put("name", name);
			app.put("tel", tel);
			app.put("type", TYPE_PERSONAL);
			app.put("progress", "finish");
			app.put("state", 1);
			store.table("applications").remove(app);
			shop = newShop(req, store, user, TYPE_PERSONAL, app);
		}
		shop.put("name", name);
		shop.put("tel", tel);
		shop.put("category_id", categoryId);
		// the category the shop publishes its services in (PublishApi, /shops/categories)
		JSONArray categoryIds = new JSONArray();
		categoryIds.add(categoryId);
		shop.put("category_ids", categoryIds);
		shop.put("city_id", cityId);
		if (avatar != null) {
			shop.put("avatar_file_id", avatarFileId);
			shop.put("avatar", avatar.getString("url"));
		}
		int addressId = req.intParam("address_id", 0);
		JSONObject address = store.byId("addresses", addressId);
		if (address != null && address.getIntValue("user_id") == user.getIntValue("id")) {
			shop.put("address_id", addressId);
			shop.put("address_detail", addressText(store, address));
		}
		shop.put("hours_ahead", req.intParam("hours_ahead", 0));
		shop.put("is_multiple", req.flag("is_multiple"));
		shop.put("hours", req.param("hours", ""));
		// the form shows no photos of its own: none sent keeps the shop's photos
		if (!photos.isEmpty()) {
			shop.put("photos", photos);
		}
		shop.put("description", description);
		store.changed();
		return Views.shopBrief(store, shop);
	}

	/** An address row (town_id, detail) as its full text: city, town, detail. */
	private static String addressText(Store store, JSONObject address) {
		JSONObject town = store.catalog.towns.get(address.getIntValue("town_id"));
		JSONObject city = town == null ? null : store.catalog.cities.get(town.getIntValue("city_id"));
		String detail = address.getString("detail") == null ? "" : address.getString("detail");
		return (city == null ? "" : city.getString("name")) + (town == null ? "" : town.getString("name")) + detail;
	}

	/** /shops/open and /shops/close: the owner's shop takes orders or rests. */
	private static Object open(Req req, Store store, boolean open) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject shop = store.shopOf(user);
		if (shop == null) {
			throw ApiException.notFound("您还没有店铺");
		}
		JSONObject app = shop.getJSONObject("application");
		if (open && app != null && app.getIntValue("state") == 3) {
			throw ApiException.badParam("店铺已被屏蔽，请联系客服");
		}
		shop.put("is_open", open);
		store.changed();
		JSONObject out = new JSONObject(true);
		out.put("is_open", open);
		return out;
	}

	/** type_id: the shop joins a guarantee scheme. */
	private static Object openGuarantee(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject shop = store.shopOf(user);
		if (shop == null) {
			throw ApiException.notFound("请先开通店铺");
		}
		int typeId = req.intParam("type_id", 0);
		JSONObject type = null;
		for (Object t : store.catalog.array("guarantee_types")) {
			if (((JSONObject) t).getIntValue("id") == typeId) {
				type = (JSONObject) t;
			}
		}
		if (type == null) {
			throw ApiException.notFound("保障类型不存在");
		}
		JSONArray ids = shop.getJSONArray("guarantee_ids");
		if (ids == null) {
			ids = new JSONArray();
			shop.put("guarantee_ids", ids);
		}
		if (ids.contains(typeId)) {
			throw ApiException.badParam("您已加入该保障");
		}
		ids.add(typeId);
		store.changed();
		JSONObject out = new JSONObject(true);
		out.putAll(type);
		out.put("state", 1);
		return out;
	}
}
