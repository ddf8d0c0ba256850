// The small working replacement of the app's API server: the store of what users send (login
// codes, tokens, users, shops, services, files, feedback..), in memory and, with a data folder,
// kept in <data>/store.json (uploaded files in <data>/files/).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Tables are JSON arrays of objects with an int "id". The server calls handlers one at a time
 * (synchronized on the store), so the tables need no locking of their own.
 */
public class Store {

	public final Catalog catalog;
	private final File dataDir;
	private final JSONObject db;
	private final Map<Integer, byte[]> memoryFiles = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private boolean changed;

	public Store(Catalog catalog, File dataDir) throws IOException {
		this.catalog = catalog;
		this.dataDir = dataDir;
		File file = dataDir == null ? null : new File(dataDir, "store.json");
		if (file != null && file.isFile()) {
			db = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
		} else {
			// a copy, so that the seed itself stays as read
			db = JSON.parseObject(JSON.toJSONString(catalog.object("store")), Feature.OrderedField);
			changed = dataDir != null;
		}
	}

	// ---------------------------------------------------------------- tables

	public JSONArray table(String name) {
		JSONArray table = db.getJSONArray(name);
		if (table == null) {
			table = new JSONArray();
			db.put(name, table);
		}
		return table;
	}

	public JSONObject byId(String table, int id) {
		return find(table, "id", id);
	}

	/** The first row whose key has the value (compared as text), or null. */
	public JSONObject find(String table, String key, Object value) {
		if (value == null) {
			return null;
		}
		String wanted = String.valueOf(value);
		for (Object row : table(table)) {
			JSONObject object = (JSONObject) row;
			Object v = object.get(key);
			if (v != null && wanted.equals(String.valueOf(v))) {
				return object;
			}
		}
		return null;
	}

	/** Adds a row with the next id (at least floor) and returns it. */
	public JSONObject insert(String table, JSONObject row, int floor) {
		int id = floor;
		for (Object r : table(table)) {
			id = Math.max(id, ((JSONObject) r).getIntValue("id") + 1);
		}
		row.put("id", id);
		if (!row.containsKey("created_at")) {
			row.put("created_at", now());
		}
		table(table).add(row);
		changed();
		return row;
	}

	public JSONObject insert(String table, JSONObject row) {
		return insert(table, row, 1);
	}

	public void changed() {
		changed = true;
	}

	/** Writes store.json when something changed (and there is a data folder). */
	public void saveIfChanged() throws IOException {
		if (!changed || dataDir == null) {
			changed = false;
			return;
		}
		dataDir.mkdirs();
		File temp = new File(dataDir, "store.json.tmp");
		Files.write(temp.toPath(), JSON.toJSONString(db, SerializerFeature.PrettyFormat,
				SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
		Files.move(temp.toPath(), new File(dataDir, "store.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
		changed = false;
	}

	// ---------------------------------------------------------------- users and tokens

	public JSONObject userByToken(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		JSONObject row = find("tokens", "token", token);
		return row == null ? null : byId("users", row.getIntValue("user_id"));
	}

	public JSONObject userByMobile(String mobile) {
		return find("users", "mobile", mobile);
	}

	public JSONObject createUser(String mobile) {
		JSONObject user = new JSONObject(true);
		user.put("mobile", mobile);
		user.put("name", maskMobile(mobile));
		user.put("gender", 0);
		user.put("avatar", "");
		user.put("completion", 20);
		user.put("identify", false);
		return insert("users", user);
	}

	/** A new token naming the user (its pp_token from now on). */
	public String newToken(int userId) {
		String token = randomHex(16);
		JSONObject row = new JSONObject(true);
		row.put("token", token);
		row.put("user_id", userId);
		insert("tokens", row);
		return token;
	}

	/** The user's shop, or null. */
	public JSONObject shopOf(JSONObject user) {
		return user == null ? null : find("shops", "user_id", user.getIntValue("id"));
	}

	// ---------------------------------------------------------------- files

	public void putFile(int id, byte[] data) throws IOException {
		if (dataDir == null) {
			memoryFiles.put(id, data);
			return;
		}
		File dir = new File(dataDir, "files");
		dir.mkdirs();
		Files.write(new File(dir, String.valueOf(id)).toPath(), data);
	}

	public byte[] getFile(int id) throws IOException {
		if (dataDir == null) {
			return memoryFiles.get(id);
		}
		File file = new File(new File(dataDir, "files"), String.valueOf(id));
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	// ---------------------------------------------------------------- helpers

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	/** A 6-digit code, as the login and registration SMS would carry. */
	public String randomCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	/** 13800000000 > 138****0000, the name a new user starts with. */
	public static String maskMobile(String mobile) {
		if (mobile == null || mobile.length() < 11) {
			return mobile == null ? "" : mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
	}

	/** The login code last made for a mobile, as written to the log (for tests), or null. */
	public synchronized String loginCode(String mobile) {
		JSONObject last = null;
		for (Object r : table("login_codes")) {
			JSONObject row = (JSONObject) r;
			if (mobile.equals(row.getString("mobile"))) {
				last = row;
			}
		}
		return last == null ? null : last.getString("code");
	}
}
