// The small working replacement of the app's API server: the organization profile of a provider
// (ActivityOrganizationInfoApprove through util.OrganizationAPIUtils, ActivityBrandTrait,
// ActivityOrganizationAlbum, ActivityDescription's honours, ActivityShopDescription) and the
// shop's phone.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The organization's registered_date, staff_id, honours, characteristic_ids and description are
 * kept on the user's row under "organization" (the profile is filled while the shop is still an
 * application); name and tel on the shop and the application, as /shops/state shows them. Its
 * album is the table organization_photos (by user_id). The single-field updates take the field
 * names OrganizationAPIUtils.sendRequest posts: name, tel, registered_date, staff_id, honours.
 */
public class OrganizationApi {

	/** Characteristics users add get ids from here on, apart from the seeded ones. */
	static final int ADDED_CHARACTERISTIC_IDS = 1000;
	static final int MAX_CHARACTERISTICS = 3;
	static final int MAX_HONOURS = 140;
	static final int MAX_TEL = 15;

	private OrganizationApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/organizations/shop", req -> shop(req, store));
		routes.put("/organizations/updateRegisteredDate", req -> updateRegisteredDate(req, store));
		routes.put("/organizations/updateStaff", req -> updateStaff(req, store));
		routes.put("/organizations/updateHonours", req -> updateHonours(req, store));
		routes.put("/organizations/updateDescription", req -> updateDescription(req, store));
		routes.put("/organizations/updateCharacteristics", req -> updateCharacteristics(req, store));
		routes.put("/organizations/photos/pages", req -> photos(req, store));
		routes.put("/organizations/uploadPhoto", req -> uploadPhoto(req, store));
		routes.put("/organizations/photos/sort", req -> sortPhotos(req, store));
		routes.put("/organizations/photos/delete", req -> deletePhoto(req, store));
		routes.put("/characteristics/list", req -> characteristics(req, store));
		routes.put("/characteristics/add", req -> addCharacteristic(req, store));
		routes.put("/characteristics/delete", req -> deleteCharacteristic(req, store));
		routes.put("/shops/updateTel", req -> updateTel(req, store));
	}

	/** The user's organization profile (made empty on first use). */
	static JSONObject organization(Store store, JSONObject user) {
		JSONObject org = user.getJSONObject("organization");
		if (org == null) {
			org = new JSONObject(true);
			user.put("organization", org);
			store.changed();
		}
		return org;
	}

	/** The organization's description (/organizations/updateDescription), or "". */
	public static String description(Store store, JSONObject user) {
		JSONObject org = user.getJSONObject("organization");
		return ProfileApi.text(org, "description");
	}

	/** The number of photos in the organization's album. */
	public static int countPhotos(Store store, JSONObject user) {
		return ProfileApi.album(store, "organization_photos", "user_id", user.getIntValue("id")).size();
	}

	/** A provider (with a shop or an application) only; otherwise a 403. */
	static JSONObject requireProvider(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		if (!ShopApi.isShop(store, user)) {
			throw new ApiException(403, "请先申请开店");
		}
		return user;
	}

	static JSONObject staffOption(Store store, String id) {
		for (Object o : store.catalog.array("staff_options")) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * OrganizationInfo: avatar, has_avatar, shop_name, shop_tel, registered_date, staff{id, name,
	 * options[{id, name}]}, characteristics[{id, name}], count_photos, count_links, honours,
	 * description.
	 */
	private static Object shop(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		JSONObject org = organization(store, user);
		JSONObject out = new JSONObject(true);
		String avatar = ProfileApi.text(user, "avatar");
		out.put("avatar", avatar);
		out.put("has_avatar", !avatar.isEmpty());
		out.put("shop_name", ProfileApi.shopName(store, user));
		out.put("shop_tel", ProfileApi.shopTel(store, user));
		out.put("registered_date", ProfileApi.text(org, "registered_date"));
		JSONObject staff = new JSONObject(true);
		JSONObject chosen = staffOption(store, ProfileApi.text(org, "staff_id"));
		staff.put("id", chosen == null ? 0 : chosen.getIntValue("id"));
		staff.put("name", chosen == null ? "" : chosen.getString("name"));
		staff.put("options", store.catalog.array("staff_options"));
		out.put("staff", staff);
		JSONArray characteristics = new JSONArray();
		JSONArray ids = selected(org);
		for (JSONObject row : characteristicRows(store, user)) {
			if (ids.contains(row.getIntValue("id"))) {
				JSONObject c = new JSONObject(true);
				c.put("id", row.getIntValue("id"));
				c.put("name", row.getString("name"));
				characteristics.add(c);
			}
		}
		out.put("characteristics", characteristics);
		out.put("count_photos", countPhotos(store, user));
		out.put("count_links", ProfileApi.rowsOf(store, "links", user).size());
		out.put("honours", ProfileApi.text(org, "honours"));
		out.put("description", description(store, user));
		return out;
	}

	/** registered_date "yyyy-MM-dd", a real day not after today. */
	private static Object updateRegisteredDate(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		String date = req.required("registered_date", "请选择成立时间").trim();
		try {
			if (LocalDate.parse(date).isAfter(LocalDate.now())) {
				throw ApiException.badParam("成立时间不能晚于今天");
			}
		} catch (DateTimeParseException e) {
			throw ApiException.badParam("请选择正确日期");
		}
		organization(store, user).put("registered_date", date);
		store.changed();
		return ProfileApi.ok();
	}

	/** staff_id: one of the seed's staff_options. */
	private static Object updateStaff(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		String id = req.required("staff_id", "请选择人员规模").trim();
		if (staffOption(store, id) == null) {
			throw ApiException.badParam("请选择人员规模");
		}
		organization(store, user).put("staff_id", id);
		store.changed();
		return ProfileApi.ok();
	}

	private static Object updateHonours(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		String honours = req.required("honours", "请填写成功荣誉").trim();
		if (honours.length() > MAX_HONOURS) {
			throw ApiException.badParam("成功荣誉最多" + MAX_HONOURS + "个字");
		}
		organization(store, user).put("honours", honours);
		store.changed();
		return ProfileApi.ok();
	}

	private static Object updateDescription(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		String description = req.param("description", "");
		if (description.length() > ProfileApi.MAX_DESCRIPTION) {
			throw ApiException.badParam("简介最多" + ProfileApi.MAX_DESCRIPTION + "个字");
		}
		organization(store, user).put("description", description);
		store.changed();
		return ProfileApi.ok();
	}

	/** tel: 1 to 15 digits (a mobile or a fixed line with "-"). */
	private static Object updateTel(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		String tel = req.required("tel", "请输入联系电话").trim();
		if (tel.length() > MAX_TEL || !tel.matches("[0-9][0-9-]*")) {
			throw ApiException.badParam("联系电话格式不正确");
		}
		ProfileApi.setShopField(store, user, "tel", tel);
		return ProfileApi.ok();
	}

	// ---------------------------------------------------------------- characteristics

	private static List<JSONObject> characteristicRows(Store store, JSONObject user) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object c : store.catalog.array("characteristics")) {
			rows.add((JSONObject) c);
		}
		rows.addAll(ProfileApi.rowsOf(store, "characteristics_added", user));
		return rows;
	}

	private static JSONArray selected(JSONObject org) {
		JSONArray ids = org.getJSONArray("characteristic_ids");
		return ids == null ? new JSONArray() : ids;
	}

	/** [] of Hobbies {id, name, is_selected, is_mine}. */
	private static Object characteristics(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		return ProfileApi.hobbies(characteristicRows(store, user), selected(organization(store, user)));
	}

	private static Object addCharacteristic(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		return ProfileApi.addOwn(store, user, characteristicRows(store, user), "characteristics_added",
				ADDED_CHARACTERISTIC_IDS, req.required("name", "请输入品牌特点").trim(), "该品牌特点已存在");
	}

	private static Object deleteCharacteristic(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		JSONObject row = ProfileApi.ownRow(req, store, "characteristics_added", "characteristic_id", user,
				"只能删除自己添加的品牌特点");
		store.table("characteristics_added").remove(row);
		selected(organization(store, user)).remove((Object) row.getIntValue("id"));
		store.changed();
		return ProfileApi.ok();
	}

	/** characteristic_ids "1,3": one to three of the characteristics the user sees. */
	private static Object updateCharacteristics(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		JSONArray ids = new JSONArray();
		List<JSONObject> known = characteristicRows(store, user);
		for (String part : req.required("characteristic_ids", "请选择品牌特点").split(",")) {
			if (part.trim().isEmpty()) {
				continue;
			}
			int id;
			try {
				id = Integer.parseInt(part.trim());
			} catch (NumberFormatException e) {
				throw ApiException.badParam("品牌特点不存在");
			}
			if (known.stream().noneMatch(r -> r.getIntValue("id") == id)) {
				throw ApiException.badParam("品牌特点不存在");
			}
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		if (ids.isEmpty()) {
			throw ApiException.badParam("请选择品牌特点");
		}
		if (ids.size() > MAX_CHARACTERISTICS) {
			throw ApiException.badParam("最多选择三种品牌特点");
		}
		organization(store, user).put("characteristic_ids", ids);
		store.changed();
		return ProfileApi.ok();
	}

	// ---------------------------------------------------------------- album

	private static Object photos(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		return ProfileApi.photoPage(req, ProfileApi.album(store, "organization_photos", "user_id", user.getIntValue("id")));
	}

	private static Object uploadPhoto(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		JSONObject file = ProfileApi.ownFile(req, store, user);
		if (!"image".equals(file.getString("kind")) && !"video".equals(file.getString("kind"))) {
			throw ApiException.badParam("只能上传图片或视频");
		}
		JSONObject row = ProfileApi.addToAlbum(store, "organization_photos", "user_id", user.getIntValue("id"), user, file);
		JSONObject data = new JSONObject(true);
		data.put("id", row.getIntValue("id"));
		return data;
	}

	private static Object sortPhotos(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		ProfileApi.order(req, store, "organization_photos", "user_id", user.getIntValue("id"));
		return ProfileApi.ok();
	}

	private static Object deletePhoto(Req req, Store store) throws ApiException {
		JSONObject user = requireProvider(req, store);
		JSONObject row = ProfileApi.ownRow(req, store, "organization_photos", "photo_id", user, "照片不存在");
		store.table("organization_photos").remove(row);
		store.changed();
		return ProfileApi.ok();
	}
}
