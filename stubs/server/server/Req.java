// The small working replacement of the app's API server: one request, its parameters parsed from
// the query and the body (multipart/form-data as the app's Request and UploadItemTask send it, or
// a url-encoded form as the legacy channel sends it).
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Req {

	/** One file part of a multipart body. */
	public static class Part {
		public final String name;
		public final String filename;
		public final String contentType;
		public final byte[] data;

		Part(String name, String filename, String contentType, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	public final String method;
	public final String path;
	public final Map<String, List<String>> params = new LinkedHashMap<>();
	public final Map<String, Part> files = new LinkedHashMap<>();
	public final Map<String, String> cookies = new LinkedHashMap<>();
	private final String host;
	private final Store store;

	private Req(String method, String path, String host, Store store) {
		this.method = method;
		this.path = path;
		this.host = host;
		this.store = store;
	}

	static Req parse(HttpExchange exchange, Store store, int port) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty()) {
			host = "127.0.0.1:" + port;
		}
		String path = exchange.getRequestURI().getPath();
		Req req = new Req(exchange.getRequestMethod(), path == null || path.isEmpty() ? "/" : path, host, store);
		// The legacy doGeneralUri may give a second "?" (uri?pp_token=..?pp_token=..): every "?"
		// after the first separates parameters too.
		req.parseForm(exchange.getRequestURI().getRawQuery());
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String pair : cookie.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					req.cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0 && type != null) {
			String lower = type.toLowerCase(Locale.ROOT);
			if (lower.startsWith("multipart/form-data")) {
				String boundary = headerParam(type, "boundary");
				if (boundary != null) {
					req.parseMultipart(body, boundary);
				}
			} else if (lower.startsWith("application/x-www-form-urlencoded")) {
				req.parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}
		return req;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	private void parseForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.replace('?', '&').split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			add(decode(name), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return s;
		}
	}

	private void add(String name, String value) {
		params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
	}

	/** A parameter of a header value: boundary of Content-Type, name of Content-Disposition. */
	private static String headerParam(String header, String name) {
		for (String piece : header.split(";")) {
			piece = piece.trim();
			int eq = piece.indexOf('=');
			if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(name)) {
				String value = piece.substring(eq + 1).trim();
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	/**
	 * Parts are separated by CRLF "--" boundary; each has headers (Content-Disposition with name
	 * and an optional filename, an optional Content-Type), an empty line and its bytes. Text parts
	 * are UTF-8.
	 */
	private void parseMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int end = next;
			// the CRLF before the delimiter belongs to it
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			readPart(body, start, end);
			pos = next;
		}
	}

	private void readPart(byte[] body, int start, int end) {
		int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int dataStart = headerEnd + 4;
		if (headerEnd < 0 || headerEnd > end) {
			headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			dataStart = headerEnd + 2;
			if (headerEnd < 0 || headerEnd > end) {
				return;
			}
		}
		String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
		String name = null;
		String filename = null;
		String contentType = null;
		for (String line : headers.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String key = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			if (key.equalsIgnoreCase("Content-Disposition")) {
				name = headerParam(value, "name");
				filename = headerParam(value, "filename");
			} else if (key.equalsIgnoreCase("Content-Type")) {
				contentType = value;
			}
		}
		if (name == null) {
			return;
		}
		byte[] data = new byte[Math.max(0, end - dataStart)];
		System.arraycopy(body, dataStart, data, 0, data.length);
		if (filename != null) {
			files.put(name, new Part(name, filename, contentType, data));
		} else {
			add(name, new String(data, StandardCharsets.UTF_8));
		}
	}

	private static int skipLineEnd(byte[] body, int pos) {
		if (pos < body.length && body[pos] == '\r') {
			pos++;
		}
		if (pos < body.length && body[pos] == '\n') {
			pos++;
		}
		return pos;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- parameters

	/** The last value of a parameter (the app's setParam keeps one), or null. */
	public String param(String name) {
		List<String> values = params.get(name);
		return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
	}

	public String param(String name, String fallback) {
		String value = param(name);
		return value == null || value.isEmpty() ? fallback : value;
	}

	public int intParam(String name, int fallback) {
		String value = param(name);
		if (value == null || value.isEmpty()) {
			return fallback;
		}
		try {
			return (int) Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** A number parameter, or null when absent or not a number (e.g. "null" for no location). */
	public Double doubleParam(String name) {
		String value = param(name);
		if (value == null || value.isEmpty()) {
			return null;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public boolean flag(String name) {
		String value = param(name);
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	/** A parameter that must not be empty; otherwise a 400 answer with the message. */
	public String required(String name, String message) throws ApiException {
		String value = param(name);
		if (value == null || value.trim().isEmpty()) {
			throw ApiException.badParam(message);
		}
		return value;
	}

	// ---------------------------------------------------------------- user, city, links

	/** The user that pp_token names, or null. */
	public JSONObject user() {
		return store.userByToken(param("pp_token"));
	}

	/** The user that pp_token names; otherwise a 401 answer. */
	public JSONObject requireUser() throws ApiException {
		JSONObject user = user();
		if (user == null) {
			throw ApiException.notLoggedIn();
		}
		return user;
	}

	/** The city id the app sends as pp_city (0 when none). */
	public int city() {
		return intParam("pp_city", 0);
	}

	/** "http://host:port" as the client addressed this server. */
	public String base() {
		return "http://" + host;
	}

	/** A server path made absolute; other values unchanged. */
	public String url(String path) {
		if (path == null || path.isEmpty()) {
			return "";
		}
		return path.startsWith("/") ? base() + path : path;
	}
}
