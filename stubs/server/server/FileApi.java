// The small working replacement of the app's API server: uploads (HangUploadItem: a multipart
// POST to /files/upload with the field "file") and the files, pictures and pages it serves back.
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * An upload is kept and answered as {id, url, width, height, duration}; the id is what the screens
 * then send as file_id(s). The url is served by GET, also with the "/<w>/<h>" suffix the app
 * appends to picture URLs (the same file for any suffix). A video's url holds "/video/", and
 * url + ".jpg" is its thumbnail (a plain grey picture: no frame is decoded here).
 */
public class FileApi {

	/** Size of a seeded colour picture asked for without a "/<w>/<h>" suffix. */
	static final int DEFAULT_SIZE = 320;

	private FileApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/files/upload", req -> upload(req, store));
	}

	private static Object upload(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		Req.Part part = req.files.get("file");
		if (part == null || part.data.length == 0) {
			throw ApiException.badParam("请选择要上传的文件");
		}
		String extension = Images.extension(part.data);
		String kind = Images.kind(part.data);
		int[] size = kind.equals("image") ? Images.size(part.data) : new int[] {0, 0};

		JSONObject row = new JSONObject(true);
		row.put("user_id", user.getIntValue("id"));
		row.put("name", part.filename);
		row.put("kind", kind);
		row.put("extension", extension);
		row.put("mime", Images.mimeType(extension));
		row.put("size", part.data.length);
		row.put("width", size[0]);
		row.put("height", size[1]);
		// a voice message's length is read from the recording (the chat shows and times it)
		row.put("duration", kind.equals("audio") ? ChatApi.amrSeconds(part.data) : req.intParam("duration", 0));
		store.insert("files", row);
		int id = row.getIntValue("id");
		row.put("url", (kind.equals("video") ? "/files/video/" : "/files/") + id + "." + extension);
		try {
			store.putFile(id, part.data);
		} catch (IOException e) {
			store.table("files").remove(row);
			throw new ApiException(500, "文件保存失败");
		}

		JSONObject data = new JSONObject(true);
		data.put("id", id);
		data.put("url", row.getString("url"));
		data.put("width", size[0]);
		data.put("height", size[1]);
		data.put("duration", row.getIntValue("duration"));
		return data;
	}

	/**
	 * GET of /files/[video/]<id>.<ext>[.jpg][/<w>/<h>], /images/<rrggbb>.png[/<w>/<h>] and the
	 * seeded /@m/ pages; null for any other path.
	 */
	static Raw serveStatic(Req req, Store store) throws IOException {
		if (!req.method.equals("GET") && !req.method.equals("HEAD")) {
			return null;
		}
		String[] parts = req.path.substring(1).split("/");
		if (req.path.startsWith("/@m/")) {
			return ContentApi.page(req, store);
		}
		if (parts.length >= 2 && parts[0].equals("images")) {
			String rgb = parts[1].replaceAll("\\..*", "");
			int w = parts.length >= 4 ? number(parts[2], DEFAULT_SIZE) : DEFAULT_SIZE;
			int h = parts.length >= 4 ? number(parts[3], DEFAULT_SIZE) : DEFAULT_SIZE;
			return new Raw("image/png", Images.solid(rgb, w, h));
		}
		if (parts.length >= 2 && parts[0].equals("files")) {
			boolean video = parts[1].equals("video");
			int at = video ? 2 : 1;
			if (parts.length <= at) {
				return notFound();
			}
			String name = parts[at];
			int id = number(name.replaceAll("\\..*", ""), -1);
			JSONObject row = store.byId("files", id);
			byte[] data = row == null ? null : store.getFile(id);
			if (data == null) {
				return notFound();
			}
			if (row.getString("kind").equals("video") && name.endsWith(".jpg")) {
				int w = parts.length >= at + 3 ? number(parts[at + 1], DEFAULT_SIZE) : DEFAULT_SIZE;
				int h = parts.length >= at + 3 ? number(parts[at + 2], DEFAULT_SIZE) : DEFAULT_SIZE;
				return new Raw("image/png", Images.solid("9e9e9e", w, h));
			}
			return new Raw(row.getString("mime"), data);
		}
		return null;
	}

	private static Raw notFound() {
		return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static int number(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
