// The small working replacement of the app's API server: one path's handler.
package server;

/**
 * Answers one path. The result is the "data" of {code:200,message,data} (a JSONObject or
 * JSONArray), or a Raw body sent as it is.
 */
public interface Handler {
	Object handle(Req req) throws ApiException;
}
