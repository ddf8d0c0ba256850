/*
 * Holds a user's id, token, subscribe and query strings, plus a list of routings. The object is
 * built from server JSON, either directly by parseFromJSON or through readUser. readUser posts to
 * /user under the given user id, parses the response data and passes the result to the delegate.
 */
package cn.weldatra.app.pp;

import cn.seldevan.app.util.json.JSONArray;
import cn.seldevan.app.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class User {
	public interface Delegate {
		void onSuccess (User user);
		void onFail ();
	}

	private String _id;
	private String _token;
	private String _subscribe;
	private String _query;
	private List<String> _routings = new ArrayList<>();

	public String id () {
		return _id;
	}

	public void setId (String id) {
		_id = id;
	}

	public String token () {
		return _token;
	}

	public void setToken (String token) {
		_token = token;
	}

	public String subscribe () {
		return _subscribe;
	}

	public void setSubscribe (String subscribe) {
		_subscribe = subscribe;
	}

	public String query () {
		return _query;
	}

	public void setQuery (String query) {
		_query = query;
	}

	/**
	 * Returns the backing list itself, so any change the caller makes shows up in this User.
	 */
	public List<String> routings () {
		return _routings;
	}

	public void addRouting (String routing) {
		_routings.add(routing);
	}

	static public User parseFromJSON (JSONObject json) {
		User user = new User();

		// The id comes from the source_uid key, not from an id key.
		user.setId(json.getString("source_uid"));
		user.setToken(json.getString("token"));
		user.setSubscribe(json.getString("subscribe"));
		user.setQuery(json.getString("query"));

		JSONArray routings = json.getArray("routings");

		for (int i = 0; i < routings.count(); ++i) {
			String routing = routings.getString(i);

			// Empty routing strings are skipped, so ["a", "", "b"] yields two routings.
			if (routing.length() > 0) {
				user.addRouting(routing);
			}
		}

		return user;
	}

	static public void readUser (final String userId, final Delegate delegate) {
		Request request = new Request("/user");

		request.setUser(userId);

		request.setRequestDelegate(new Request.Delegate() {
			@Override
			public void onSuccess (Response response) {
				User user = parseFromJSON(response.data());

				delegate.onSuccess(user);
			}

			@Override
			public void onFail (Response response) {
				delegate.onFail();
			}

			@Override
			public void onError (Response response) {
				delegate.onFail();
			}
		});

		request.post();
	}
}
