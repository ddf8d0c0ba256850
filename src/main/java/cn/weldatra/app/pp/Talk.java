/*
 * Holds one conversation's id and code and pages its messages from the server in both directions.
 * _first and _last mark the oldest and newest loaded positions. beforeMessages fetches up to 10
 * older messages below _first, and nextMessages fetches up to 1024 newer ones past _last. Each
 * successful page moves its own bound to the response's offset. Both turn each list entry into a
 * Message tied to this talk and hand the list to the caller's delegate.
 */
package cn.weldatra.app.pp;

import cn.seldevan.app.util.json.JSONArray;
import cn.seldevan.app.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Talk {
	private int _id = 0;
	private String _code = null;

	/**
	 * These are paging bounds, and 0 means not yet set. beforeMessages reads and moves _first, and
	 * nextMessages reads and moves _last; each also fills the other bound once if it is still 0.
	 */
	private int _first = 0;
	private int _last = 0;

	public int id () {
		return _id;
	}

	public void setId (int id) {
		_id = id;
	}

	public String code () {
		return _code;
	}

	public void setCode (String code) {
		_code = code;
	}

	public int first () {
		return _first;
	}

	public void setFirst (int first) {
		_first = first;
	}

	public int last () {
		return _last;
	}

	public void setLast (int last) {
		_last = last;
	}


	public void beforeMessages (final Message.ListDelegate delegate) {
		// With no older bound yet, the path asks from "max". For example, _id 7 and _first 0 give
		// "/talk/7/before/max/10"; otherwise the page is taken below _first.
		String path = "/talk/" + _id + "/before/" + (_first == 0 ? "max" : _first) + "/10";

		Request request = new Request(path);

		request.setUser(Api.sharedApi().userId());

		request.setRequestDelegate(new Request.Delegate() {
			@Override
			public void onSuccess (Response response) {
				JSONObject data = response.data();

				JSONArray list = data.getArray("list");

				int count = list.count();

				List<Message> messages = new ArrayList<>();

				// An empty page leaves both bounds unchanged and still reports an empty list to
				// the delegate.
				if (count > 0) {
					_first = data.getInt("offset");

					// Seeds the newer bound from the last entry in this page, so a later
					// nextMessages continues after it.
					if (_last == 0) {
						_last = list.getObject(count - 1).getInt("id");
					}

					for (int i = 0; i < count; ++i) {
						JSONObject messageJSON = list.getObject(i);

						if (messageJSON != null) {
							int messageId = messageJSON.getInt("id");
							int createdAt = messageJSON.getInt("created_at");
							boolean isRead = messageJSON.getBoolean("is_read", false);

							// Entries that are null, or whose content the shared Api cannot parse,
							// are dropped, so the result may hold fewer than count messages.
							Message message = Api.sharedApi().parse(messageJSON.getObject("content"));

							if (message != null) {
								message.setServerId(messageId);
								message.setCreatedAt(createdAt);
								message.setIsRead(isRead);
								message.setTalk(Talk.this);

								messages.add(message);
							}
						}
					}
				}

				delegate.onSuccess(messages);
			}

			@Override
			public void onFail (Response response) {
				delegate.onFail();
			}

			// Fail and error both end in the same onFail, so callers cannot tell them apart.
			@Override
			public void onError (Response response) {
				delegate.onFail();
			}
		});

		request.post();
	}

	public void nextMessages (final Message.ListDelegate delegate) {
		// Asks for up to 1024 messages after _last. With _last still 0, the path is
		// "/talk/<id>/after/0/1024".
		String path = "/talk/" + _id + "/after/" + _last + "/1024";

		Request request = new Request(path);

		request.setUser(Api.sharedApi().userId());

		request.setRequestDelegate(new Request.Delegate() {
			@Override
			public void onSuccess (Response response) {
				JSONObject data = response.data();
				JSONArray list = data.getArray("list");

				int count = list.count();

				List<Message> messages = new ArrayList<>();

				if (count > 0) {
					_last = data.getInt("offset");

					// Mirrors beforeMessages: _first is filled from the first entry only when no
					// older bound was set.
					if (_first == 0) {
						_first = list.getObject(0).getInt("id");
					}

					for (int i = 0; i < count; ++i) {
						JSONObject messageJSON = list.getObject(i);

						if (messageJSON != null) {
							int messageId = messageJSON.getInt("id");
							int createdAt = messageJSON.getInt("created_at");
							boolean isRead = messageJSON.getBoolean("is_read", false);

							Message message = Api.sharedApi().parse(messageJSON.getObject("content"));

							if (message != null) {
								message.setServerId(messageId);
								message.setCreatedAt(createdAt);
								message.setIsRead(isRead);
								message.setTalk(Talk.this);

								messages.add(message);
							}
						}
					}
				}

				delegate.onSuccess(messages);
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

	/**
	 * Reads only id and code; the paging bounds keep their current values.
	 */
	public void parse (JSONObject json) {
		_id = json.getInt("id");
		_code = json.getString("code");
	}
}
