// The small working replacement of the app's API server: a body sent as it is (legacy channel,
// files, pages).
package server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Raw {
	public final String contentType;
	public final byte[] body;
	public final int status;
	public final Map<String, String> headers = new LinkedHashMap<>();

	public Raw(String contentType, byte[] body) {
		this(200, contentType, body);
	}

	public Raw(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	public static Raw text(String contentType, String text) {
		return new Raw(contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	public Raw header(String name, String value) {
		headers.put(name, value);
		return this;
	}
}
