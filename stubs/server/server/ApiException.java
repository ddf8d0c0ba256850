// The small working replacement of the app's API server: an answer with another code than 200.
package server;

/**
 * Answered as {code, message, data:{}}; the app toasts the (Chinese) message.
 */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;

	public final int code;

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public static ApiException badParam(String message) {
		return new ApiException(400, message);
	}

	public static ApiException notLoggedIn() {
		return new ApiException(401, "请先登录");
	}

	public static ApiException notFound(String message) {
		return new ApiException(404, message);
	}
}
