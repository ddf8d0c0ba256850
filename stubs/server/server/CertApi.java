// The small working replacement of the app's API server: identity and organization verification
// (ActivityPersonIden, ActivityOrganizationAptitude, ActivityIdCard, ActivityCerts) and the
// certificate centre (GrowthCenterActivity, CertInfoActivity, CertNameEditActivity).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * States as the screens read them: 0 未认证, 1 已认证, 2 审核中, 3 未通过. There is no staff to
 * review here: a complete submission passes at once; an incomplete or malformed one is refused
 * with a message. Identities are kept in "identities", organization licences in "org_certs",
 * certificates in "certs", one user each ("user_id").
 */
public class CertApi {

	static final int STATE_NONE = 0;
	static final int STATE_PASSED = 1;
	static final int STATE_REVIEW = 2;
	static final int STATE_FAILED = 3;

	private CertApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/certs/identify", req -> identify(req, store));
		routes.put("/certs/identify/state", req -> identifyView(store, req.requireUser()));
		routes.put("/certs/organization", req -> organization(req, store));
		routes.put("/certs/organization/state", req -> organizationView(store, req.requireUser()));
		routes.put("/certs/states", req -> states(req, store));
		routes.put("/certs/types", req -> types(req, store));
		routes.put("/certs/list", req -> list(req, store));
		routes.put("/certs/detail", req -> certView(store, ownCert(req, store)));
		routes.put("/certs/upload", req -> upload(req, store, null));
		routes.put("/certs/update", req -> upload(req, store, ownCert(req, store)));
	}

	static String stateName(int state) {
		switch (state) {
			case STATE_PASSED:
				return "已认证";
			case STATE_REVIEW:
				return "审核中";
			case STATE_FAILED:
				return "未通过";
			default:
				return "未认证";
		}
	}

	/** The identity state; a seeded user marked identify counts as verified. */
	static int identifyState(Store store, JSONObject user) {
		JSONObject row = store.find("identities", "user_id", user.getIntValue("id"));
		if (row != null) {
			return row.getIntValue("state");
		}
		return user.getBooleanValue("identify") ? STATE_PASSED : STATE_NONE;
	}

	static int organizationState(Store store, JSONObject user) {
		JSONObject row = store.find("org_certs", "user_id", user.getIntValue("id"));
		return row == null ? STATE_NONE : row.getIntValue("state");
	}

	/**
	 * An application at the identify step moves on to info once what its path needs has passed:
	 * the identity, and for an organization also its licence.
	 */
	static void advance(Store store, JSONObject user) {
		JSONObject app = store.shopOf(user) == null ? ShopApi.application(store, user) : null;
		if (app == null || !"identify".equals(app.getString("progress"))) {
			return;
		}
		boolean passed = identifyState(store, user) == STATE_PASSED;
		if (app.getIntValue("type") == ShopOpenApi.TYPE_ORGANIZATION) {
			passed = passed && organizationState(store, user) == STATE_PASSED;
		}
		if (passed) {
			app.put("progress", "info");
			store.changed();
		}
	}

	/** One of the user's uploads; otherwise a 400 answer. */
	static JSONObject ownFile(Store store, JSONObject user, int id) throws ApiException {
		JSONObject file = store.byId("files", id);
		if (file == null || file.getIntValue("user_id") != user.getIntValue("id")) {
			throw ApiException.badParam("文件不存在，请重新上传");
		}
		return file;
	}

	/** The user's uploads named in a comma list ("12,34," too). */
	static List<JSONObject> ownFiles(Store store, JSONObject user, String ids) throws ApiException {
		List<JSONObject> files = new ArrayList<>();
		for (String id : ids == null ? new String[0] : ids.split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			try {
				files.add(ownFile(store, user, Integer.parseInt(id.trim())));
			} catch (NumberFormatException e) {
				throw ApiException.badParam("文件不存在，请重新上传");
			}
		}
		return files;
	}

	private static JSONArray fileIds(List<JSONObject> files) {
		JSONArray ids = new JSONArray();
		for (JSONObject file : files) {
			ids.add(file.getIntValue("id"));
		}
		return ids;
	}

	private static JSONArray fileUrls(Store store, JSONArray ids) {
		JSONArray urls = new JSONArray();
		if (ids != null) {
			for (Object id : ids) {
				JSONObject file = store.byId("files", ((Number) id).intValue());
				if (file != null) {
					urls.add(file.getString("url"));
				}
			}
		}
		return urls;
	}

	/** 17 digits and a check digit or X, the last as GB 11643 computes it. */
	static boolean validIdNumber(String number) {
		if (number == null || !number.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (number.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
	}

	/**
	 * Either the real name and ID number (ActivityPersonIden, ActivityOrganizationAptitude) or the
	 * three ID photos: handheld, front, back (ActivityIdCard: 501 when already sent, 502 when
	 * incomplete). Both may complete one identity. The name and number may come with the legal
	 * person's photo (QiyerenzhengActivity), kept as the identity's file_ids.
	 */
	private static Object identify(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		int state = identifyState(store, user);
		if (state == STATE_PASSED || state == STATE_REVIEW) {
			throw new ApiException(501, "请不要重复提交");
		}
		JSONObject row = store.find("identities", "user_id", user.getIntValue("id"));
		if (row == null) {
			row = new JSONObject(true);
			row.put("user_id", user.getIntValue("id"));
			row.put("name", "");
			row.put("number", "");
			row.put("file_ids", new JSONArray());
			store.insert("identities", row);
		}
		if (req.param("file_ids") != null && req.param("number") == null) {
			List<JSONObject> files = ownFiles(store, user, req.param("file_ids"));
			if (files.size() < 3) {
				throw new ApiException(502, "请提交完整的认证资料");
			}
			for (JSONObject file : files) {
				if (!"image".equals(file.getString("kind"))) {
					throw new ApiException(502, "请提交完整的认证资料");
				}
			}
			row.put("file_ids", fileIds(files.subList(0, 3)));
		} else {
			String name = req.required("name", "请填写真实姓名").trim();
			String number = req.required("number", "请填写身份证号码").trim();
			if (!validIdNumber(number)) {
				throw ApiException.badParam("身份证号码有误，请核对后重新填写");
			}
			row.put("name", name);
			row.put("number", number.toUpperCase());
			if (req.param("file_ids") != null) {
				row.put("file_ids", fileIds(ownFiles(store, user, req.param("file_ids"))));
			}
		}
		row.put("state", STATE_PASSED);
		row.put("reason", "");
		user.put("identify", true);
		store.changed();
		advance(store, user);
		return identifyView(store, user);
	}

	/** state, state_name, name, number, reason, files (the photo URLs). */
	private static JSONObject identifyView(Store store, JSONObject user) {
		JSONObject row = store.find("identities", "user_id", user.getIntValue("id"));
		int state = identifyState(store, user);
		JSONObject out = new JSONObject(true);
		out.put("state", state);
		out.put("state_name", stateName(state));
		out.put("name", row != null ? row.getString("name") : state == STATE_PASSED ? user.getString("name") : "");
		out.put("number", row != null ? row.getString("number") : "");
		out.put("reason", row != null && row.getString("reason") != null ? row.getString("reason") : "");
		out.put("files", fileUrls(store, row == null ? null : row.getJSONArray("file_ids")));
		return out;
	}

	/**
	 * The organization's name, licence number and licence photo (file_ids), an optional type; the
	 * older qualification form (ActivityAptitude) sends the organization's type (text) instead of
	 * the number.
	 */
	private static Object organization(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		int state = organizationState(store, user);
		if (state == STATE_PASSED || state == STATE_REVIEW) {
			throw new ApiException(501, "请不要重复提交");
		}
		String name = req.required("name", "请填写机构名称").trim();
		String type = req.param("type", "").trim();
		String number = type.isEmpty() ? req.required("number", "请填写营业执照号码").trim() : req.param("number", "").trim();
		List<JSONObject> files = ownFiles(store, user, req.param("file_ids", ""));
		if (files.isEmpty()) {
			throw ApiException.badParam("请上传营业执照照片");
		}
		JSONObject row = store.find("org_certs", "user_id", user.getIntValue("id"));
		if (row == null) {
			row = new JSONObject(true);
			row.put("user_id", user.getIntValue("id"));
			store.insert("org_certs", row);
		}
		row.put("name", name);
		row.put("number", number);
		row.put("type", type);
		row.put("file_ids", fileIds(files));
		row.put("state", STATE_PASSED);
		row.put("reason", "");
		store.changed();
		advance(store, user);
		return organizationView(store, user);
	}

	/**
	 * state, state_name, name, type, number, reason, files, the manager's identity, and the
	 * organization's description and count_photos (ActivityOrganizationManage).
	 */
	private static JSONObject organizationView(Store store, JSONObject user) {
		JSONObject row = store.find("org_certs", "user_id", user.getIntValue("id"));
		JSONObject r = row == null ? new JSONObject() : row;
		int state = organizationState(store, user);
		JSONObject out = new JSONObject(true);
		out.put("state", state);
		out.put("state_name", stateName(state));
		out.put("name", r.getString("name") == null ? "" : r.getString("name"));
		out.put("type", r.getString("type") == null ? "" : r.getString("type"));
		out.put("number", r.getString("number") == null ? "" : r.getString("number"));
		out.put("reason", r.getString("reason") == null ? "" : r.getString("reason"));
		out.put("files", fileUrls(store, r.getJSONArray("file_ids")));
		out.put("manager", identifyView(store, user));
		out.put("description", OrganizationApi.description(store, user));
		out.put("count_photos", OrganizationApi.countPhotos(store, user));
		return out;
	}

	/** identify, organization and guarantee, each {state, state_name}. */
	private static Object states(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject out = new JSONObject(true);
		for (String key : new String[] {"identify", "organization"}) {
			int state = key.equals("identify") ? identifyState(store, user) : organizationState(store, user);
			JSONObject item = new JSONObject(true);
			item.put("state", state);
			item.put("state_name", stateName(state));
			out.put(key, item);
		}
		boolean joined = !Views.guarantees(store, store.shopOf(user)).isEmpty();
		JSONObject guarantee = new JSONObject(true);
		guarantee.put("state", joined ? 1 : 0);
		guarantee.put("state_name", joined ? "已加入" : "未加入");
		out.put("guarantee", guarantee);
		return out;
	}

	/** The certificate names to choose from (model.user.Cert: id, name, icon), page and size. */
	private static Object types(Req req, Store store) {
		JSONArray all = store.catalog.array("cert_types");
		int size = Math.max(1, req.intParam("size", all.size() == 0 ? 1 : all.size()));
		int from = (Math.max(1, req.intParam("page", 1)) - 1) * size;
		JSONArray out = new JSONArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** name (whom the certificates are for: the verified name, else the user's) and certs, paged. */
	private static Object list(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		int size = Math.max(1, req.intParam("size", 10));
		int from = (Math.max(1, req.intParam("page", 1)) - 1) * size;
		List<JSONObject> mine = new ArrayList<>();
		for (Object r : store.table("certs")) {
			if (((JSONObject) r).getIntValue("user_id") == user.getIntValue("id")) {
				mine.add((JSONObject) r);
			}
		}
		JSONArray certs = new JSONArray();
		for (int i = from; i < Math.min(mine.size(), from + size); i++) {
			certs.add(certView(store, mine.get(i)));
		}
		JSONObject data = new JSONObject(true);
		String name = identifyView(store, user).getString("name");
		data.put("name", name == null || name.isEmpty() ? user.getString("name") : name);
		data.put("certs", certs);
		return data;
	}

	private static JSONObject ownCert(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject cert = store.byId("certs", req.intParam("cert_id", 0));
		if (cert == null || cert.getIntValue("user_id") != user.getIntValue("id")) {
			throw ApiException.notFound("证书不存在");
		}
		return cert;
	}

	/** A certificate as model.user.Cert: its fields, photo, photos and files (MFile: photo, handheld). */
	private static JSONObject certView(Store store, JSONObject cert) {
		JSONObject out = new JSONObject(true);
		out.put("id", String.valueOf(cert.getIntValue("id")));
		out.put("type_id", cert.getIntValue("type_id") == 0 ? "" : String.valueOf(cert.getIntValue("type_id")));
		for (String key : new String[] {"name", "organization", "real_name", "number", "description"}) {
			out.put(key, cert.getString(key) == null ? "" : cert.getString(key));
		}
		out.put("state", cert.getIntValue("state"));
		String icon = "";
		for (Object t : store.catalog.array("cert_types")) {
			if (((JSONObject) t).getIntValue("id") == cert.getIntValue("type_id")) {
				icon = ((JSONObject) t).getString("icon");
			}
		}
		out.put("icon", icon);
		JSONArray files = new JSONArray();
		JSONArray urls = new JSONArray();
		JSONArray ids = cert.getJSONArray("file_ids");
		for (int i = 0; ids != null && i < ids.size(); i++) {
			JSONObject file = store.byId("files", ids.getIntValue(i));
			if (file != null) {
				JSONObject p = new JSONObject(true);
				p.put("file_id", file.getIntValue("id"));
				p.put("url", file.getString("url"));
				p.put("width", file.getIntValue("width"));
				p.put("height", file.getIntValue("height"));
				files.add(Views.photo(p, i));
				urls.add(file.getString("url"));
			}
		}
		out.put("files", files);
		out.put("photos", urls);
		out.put("photo", urls.isEmpty() ? "" : urls.getString(0));
		out.put("cover", urls.isEmpty() ? "" : urls.getString(0));
		out.put("is_finished", cert.getIntValue("state") == STATE_PASSED);
		return out;
	}

	/**
	 * /certs/upload and /certs/update (cert_id): type_id (a seeded type; empty or "null" for a name
	 * the user typed), name, organization, real_name, number, description, file_ids (the photo
	 * and the handheld photo).
	 */
	private static Object upload(Req req, Store store, JSONObject cert) throws ApiException {
		JSONObject user = req.requireUser();
		if (cert != null && (cert.getIntValue("state") == STATE_PASSED || cert.getIntValue("state") == STATE_REVIEW)) {
			throw ApiException.badParam("证书已认证，不能修改");
		}
		int typeId = 0;
		String type = req.param("type_id", "");
		if (type.matches("\\d+")) {
			typeId = Integer.parseInt(type);
			boolean known = false;
			for (Object t : store.catalog.array("cert_types")) {
				known |= ((JSONObject) t).getIntValue("id") == typeId;
			}
			if (!known) {
				throw ApiException.badParam("证书类型不存在");
			}
		}
		String name = req.required("name", "请选择证书名称").trim();
		String organization = req.required("organization", "请填写发证机构").trim();
		String number = req.required("number", "请填写证书编号").trim();
		List<JSONObject> files = ownFiles(store, user, req.param("file_ids", ""));
		if (files.size() < 2) {
			throw ApiException.badParam("请上传证书照片和手持照");
		}
		if (cert == null) {
			cert = new JSONObject(true);
			cert.put("user_id", user.getIntValue("id"));
			store.insert("certs", cert);
		}
		cert.put("type_id", typeId);
		cert.put("name", name);
		cert.put("organization", organization);
		cert.put("real_name", clean(req.param("real_name", "")));
		cert.put("number", number);
		cert.put("description", clean(req.param("description", "")));
		cert.put("file_ids", fileIds(files.subList(0, 2)));
		cert.put("state", STATE_PASSED);
		store.changed();
		return certView(store, cert);
	}

	/** The app sends "" + null as "null" for a field it never filled. */
	private static String clean(String value) {
		return "null".equals(value) ? "" : value.trim();
	}
}
