// The small working replacement of the app's API server: the app's own chat (cn.weldatra.app.pp:
// the signed /@api/* paths and the messages it publishes to the AMQP broker), the talk list
// (ActivityChatList) and the system messages (ActivityXiaoxi).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pp chat: the app signs every /@api/* request and every published message with
 * pp_sum = md5(app secret + "&key=value".. over its pp_* fields sorted by key), the app id and
 * secret being the pair "pp_app" of seed.json (the app's res/values/strings_chat.xml holds the
 * same). /@api/app points the app at the broker (127.0.0.1, port 5672 or the system property
 * amqp.port, guest/guest, exchange amq.topic); /@api/user gives a chat user its routing
 * "users.<id>"; /@api/talk/<id>/before|after/<cursor>/<n> page through a talk.
 *
 * What the app publishes with the routing key "messages.send" is taken by a consumer this server
 * starts once the app asked for /@api/app: checked (signature, sender, talk membership), stored in
 * the table talk_messages and delivered as {talk{id,code},message{id,created_at,content}} to the
 * routing of every member of the talk.
 *
 * Talks (table talks: {id, code, member_ids, deleted_by, updated_at}) are made between a customer
 * and a provider when the app asks /chat/talk for the other side that a service's, shop's or
 * order's "chat" block ({@link #chatBlock}) names, or when the older service detail
 * (LegacyDetailApi) names the talk itself. A chat user's id ("me", pp_user) is the user's id as text.
 */
public class ChatApi {

	static final String EXCHANGE = "amq.topic";
	static final String SEND_ROUTING = "messages.send";

	/** The consumer of each running store (one per server). */
	private static final Map<Store, Broker> BROKERS = new ConcurrentHashMap<>();

	private ChatApi() {
	}

	static void register(Map<String, Handler> routes, Store store) {
		routes.put("/@api/app", req -> app(req, store));
		routes.put("/@api/user", req -> user(req, store));
		routes.put("/@api/talk/*", req -> talk(req, store));
		routes.put("/chat/id", req -> chatId(req));
		routes.put("/chat/talk", req -> talkWith(req, store));
		routes.put("/chat/talks", req -> talks(req, store));
		routes.put("/chat/talk/delete", req -> deleteTalk(req, store));
		routes.put("/messages/list", req -> messages(req, store));
		routes.put("/messages/delete", req -> deleteMessage(req, store));
	}

	/** The broker port the app is pointed at. */
	static int amqpPort() {
		return Integer.getInteger("amqp.port", 5672);
	}

	// ---------------------------------------------------------------- talks between two users

	/**
	 * The "chat" block of a service, shop or order answer as IMHelper.startConversation reads it:
	 * {id: the other side's chat id, me: the viewer's chat id, token, name and avatar of the other
	 * side, name2 and avatar2 of the viewer}. With no viewer the block is empty; for the viewer's
	 * own shop id equals me (there is no talk with oneself; the screens then say so).
	 */
	public static JSONObject chatBlock(Store store, JSONObject viewer, JSONObject other) {
		JSONObject out = new JSONObject(true);
		if (viewer == null || other == null) {
			return out;
		}
		int me = viewer.getIntValue("id");
		int them = other.getIntValue("id");
		out.put("id", String.valueOf(them));
		out.put("me", String.valueOf(me));
		out.put("token", viewer.getString("chat_token") == null ? "" : viewer.getString("chat_token"));
		out.put("name", displayName(store, other));
		out.put("avatar", avatar(store, other));
		out.put("name2", viewer.getString("name"));
		out.put("avatar2", avatar(store, viewer));
		return out;
	}

	/** The talk of exactly these two users, made when there is none. */
	public static JSONObject talkBetween(Store store, int a, int b) {
		for (Object row : store.table("talks")) {
			JSONObject talk = (JSONObject) row;
			JSONArray members = talk.getJSONArray("member_ids");
			if (members.size() == 2 && members.contains(a) && members.contains(b)) {
				return talk;
			}
		}
		JSONObject talk = new JSONObject(true);
		JSONArray members = new JSONArray();
		members.add(a);
		members.add(b);
		talk.put("code", store.randomHex(8));
		talk.put("member_ids", members);
		talk.put("deleted_by", new JSONArray());
		talk.put("updated_at", Store.now());
		return store.insert("talks", talk);
	}

	/** A provider is shown by the name and avatar of the shop, others by their own. */
	private static String displayName(Store store, JSONObject user) {
		JSONObject shop = store.shopOf(user);
		return shop != null && shop.getString("name") != null ? shop.getString("name") : user.getString("name");
	}

	static String avatar(Store store, JSONObject user) {
		JSONObject shop = store.shopOf(user);
		String avatar = shop != null && shop.getString("avatar") != null && !shop.getString("avatar").isEmpty()
				? shop.getString("avatar") : user.getString("avatar");
		return avatar == null ? "" : avatar;
	}

	private static boolean member(JSONObject talk, int userId) {
		return talk.getJSONArray("member_ids").contains(userId);
	}

	// ---------------------------------------------------------------- the signed /@api/* paths

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** md5 of the secret followed by "&key=value" for every field, keys sorted (pp.Api.sum). */
	public static String sum(String secret, Map<String, String> fields) {
		StringBuilder text = new StringBuilder(secret);
		for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
			text.append('&').append(field.getKey()).append('=').append(field.getValue());
		}
		return md5(text.toString());
	}

	/** The app's secret when its id is the configured one, else null. */
	private static String secretOf(Store store, String appId) {
		JSONObject app = store.catalog.object("pp_app");
		return app != null && String.valueOf(app.getIntValue("id")).equals(appId) ? app.getString("secret") : null;
	}

	/** Checks pp_app and pp_sum of a request; answers its pp_user. */
	private static String signed(Req req, Store store) throws ApiException {
		String secret = secretOf(store, req.param("pp_app"));
		if (secret == null) {
			throw new ApiException(403, "应用不存在");
		}
		Map<String, String> fields = new TreeMap<>();
		for (String name : req.params.keySet()) {
			if (!name.equals("pp_sum")) {
				fields.put(name, req.param(name));
			}
		}
		if (!sum(secret, fields).equals(req.param("pp_sum"))) {
			throw new ApiException(403, "签名错误");
		}
		return req.param("pp_user", "");
	}

	/** The chat user that pp_user names (a signed request); otherwise 403. */
	private static JSONObject chatUser(Req req, Store store) throws ApiException {
		JSONObject user = store.byId("users", number(signed(req, store)));
		if (user == null) {
			throw new ApiException(403, "用户不存在");
		}
		return user;
	}

	private static Object app(Req req, Store store) throws ApiException {
		signed(req, store);
		startConsumer(store);
		JSONObject amqp = new JSONObject(true);
		amqp.put("host", "127.0.0.1");
		amqp.put("port", amqpPort());
		amqp.put("vhost", "/");
		amqp.put("exchange", EXCHANGE);
		amqp.put("login", "guest");
		amqp.put("pass", "guest");
		JSONObject data = new JSONObject(true);
		data.put("amqp", amqp);
		return data;
	}

	static String routing(int userId) {
		return "users." + userId;
	}

	private static Object user(Req req, Store store) throws ApiException {
		JSONObject user = chatUser(req, store);
		// the app may have been ready before this server started: its listen() starts here
		startConsumer(store);
		int id = user.getIntValue("id");
		JSONObject data = new JSONObject(true);
		data.put("source_uid", String.valueOf(id));
		data.put("token", user.getString("chat_token") == null ? "" : user.getString("chat_token"));
		data.put("subscribe", "");
		data.put("query", "");
		JSONArray routings = new JSONArray();
		routings.add(routing(id));
		data.put("routings", routings);
		return data;
	}

	/**
	 * /@api/talk/<id>/before/<max|first>/<n>: the n messages before the cursor (max: the newest),
	 * oldest first, offset = the first one's id. /@api/talk/<id>/after/<last>/<n>: the n messages
	 * after it, offset = the last one's id. What the user is given counts as read.
	 */
	private static Object talk(Req req, Store store) throws ApiException {
		JSONObject user = chatUser(req, store);
		int userId = user.getIntValue("id");
		String[] parts = req.path.replaceAll("/+", "/").split("/");
		// "", "@api", "talk", id, before|after, cursor, n
		if (parts.length != 7 || !(parts[4].equals("before") || parts[4].equals("after"))) {
			throw ApiException.notFound("接口不存在");
		}
		JSONObject talk = store.byId("talks", number(parts[3]));
		if (talk == null || !member(talk, userId)) {
			throw new ApiException(403, "无权查看该会话");
		}
		boolean before = parts[4].equals("before");
		int cursor = parts[5].equals("max") ? Integer.MAX_VALUE : number(parts[5]);
		int size = Math.max(1, Math.min(1024, number(parts[6])));

		List<JSONObject> all = new ArrayList<>();
		for (Object row : store.table("talk_messages")) {
			JSONObject m = (JSONObject) row;
			if (m.getIntValue("talk_id") == talk.getIntValue("id")
					&& (before ? m.getIntValue("id") < cursor : m.getIntValue("id") > cursor)) {
				all.add(m);
			}
		}
		List<JSONObject> page = before ? all.subList(Math.max(0, all.size() - size), all.size())
				: all.subList(0, Math.min(size, all.size()));
		JSONArray list = new JSONArray();
		for (JSONObject m : page) {
			JSONArray readBy = m.getJSONArray("read_by");
			JSONObject item = new JSONObject(true);
			item.put("id", m.getIntValue("id"));
			item.put("created_at", m.getLongValue("created_at"));
			item.put("is_read", readBy.contains(userId));
			item.put("content", m.getJSONObject("content"));
			list.add(item);
			if (!readBy.contains(userId)) {
				readBy.add(userId);
				store.changed();
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("offset", page.isEmpty() ? cursor : page.get(before ? 0 : page.size() - 1).getIntValue("id"));
		data.put("list", list);
		return data;
	}

	// ---------------------------------------------------------------- messages.send over AMQP

	/** Starts this store's consumer of messages.send, unless it runs. */
	static void startConsumer(Store store) {
		if (BROKERS.containsKey(store)) {
			return;
		}
		try {
			BROKERS.put(store, new Broker(store));
		} catch (IOException e) {
			System.err.println("AMQP broker on 127.0.0.1:" + amqpPort() + " not reachable: " + e);
		}
	}

	/** Stops the consumer of a store (the server stops). */
	static void stopConsumer(Store store) {
		Broker broker = BROKERS.remove(store);
		if (broker != null) {
			broker.close();
		}
	}

	private static class Broker {
		private final Connection connection;
		private final Channel publish;

		Broker(final Store store) throws IOException {
			ConnectionFactory factory = new ConnectionFactory();
			factory.setHost("127.0.0.1");
			factory.setPort(amqpPort());
			factory.setUsername("guest");
			factory.setPassword("guest");
			factory.setVirtualHost("/");
			connection = factory.newConnection();
			publish = connection.createChannel();
			Channel consume = connection.createChannel();
			String queue = consume.queueDeclare().getQueue();
			consume.queueBind(queue, EXCHANGE, SEND_ROUTING);
			consume.basicConsume(queue, true, new DefaultConsumer(consume) {
				@Override
				public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
					List<String[]> deliveries;
					synchronized (store) {
						deliveries = received(store, new String(body, StandardCharsets.UTF_8));
						try {
							store.saveIfChanged();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					for (String[] delivery : deliveries) {
						try {
							publish.basicPublish(EXCHANGE, delivery[0], null, delivery[1].getBytes(StandardCharsets.UTF_8));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

		void close() {
			try {
				connection.close();
			} catch (IOException | RuntimeException e) {
				// already closed
			}
		}
	}

	/**
	 * One published message, {pp_app, pp_time, pp_user, pp_sum, message{id, from, to[["talk",
	 * id]], type, lang, version, priority, life, body}}: stored once per talk it is sent to and
	 * answered as the deliveries (routing, body) to the members. What fails a check is dropped.
	 */
	public static List<String[]> received(Store store, String text) {
		List<String[]> deliveries = new ArrayList<>();
		JSONObject packet;
		try {
			packet = JSON.parseObject(text);
		} catch (RuntimeException e) {
			System.err.println("messages.send: not JSON: " + text);
			return deliveries;
		}
		String secret = secretOf(store, packet.getString("pp_app"));
		Map<String, String> fields = new TreeMap<>();
		for (String key : new String[] {"pp_app", "pp_time", "pp_user"}) {
			fields.put(key, String.valueOf(packet.get(key)));
		}
		if (secret == null || !sum(secret, fields).equals(packet.getString("pp_sum"))) {
			System.err.println("messages.send: bad signature, dropped");
			return deliveries;
		}
		JSONObject user = store.byId("users", number(packet.getString("pp_user")));
		JSONObject message = packet.getJSONObject("message");
		if (user == null || message == null || !packet.getString("pp_user").equals(message.getString("from"))) {
			System.err.println("messages.send: unknown sender, dropped");
			return deliveries;
		}
		int userId = user.getIntValue("id");
		JSONArray to = message.getJSONArray("to");
		for (int i = 0; to != null && i < to.size(); i++) {
			JSONArray target = to.getJSONArray(i);
			if (target == null || target.size() != 2 || !"talk".equals(target.getString(0))) {
				continue;
			}
			JSONObject talk = store.byId("talks", number(target.getString(1)));
			if (talk == null || !member(talk, userId)) {
				System.err.println("messages.send: not a member of talk " + target.getString(1) + ", dropped");
				continue;
			}
			JSONObject content = new JSONObject(true);
			for (String key : new String[] {"id", "from", "type", "lang", "version", "subject", "priority", "life", "body"}) {
				if (message.containsKey(key)) {
					content.put(key, message.get(key));
				}
			}
			JSONObject row = new JSONObject(true);
			row.put("talk_id", talk.getIntValue("id"));
			row.put("from_user_id", userId);
			row.put("content", content);
			JSONArray readBy = new JSONArray();
			readBy.add(userId);
			row.put("read_by", readBy);
			store.insert("talk_messages", row);
			talk.put("updated_at", row.getLongValue("created_at"));
			// a new message brings a deleted talk back to the list
			talk.put("deleted_by", new JSONArray());
			store.changed();

			JSONObject talkRef = new JSONObject(true);
			talkRef.put("id", talk.getIntValue("id"));
			talkRef.put("code", talk.getString("code"));
			JSONObject delivered = new JSONObject(true);
			delivered.put("id", row.getIntValue("id"));
			delivered.put("created_at", row.getLongValue("created_at"));
			delivered.put("content", content);
			JSONObject out = new JSONObject(true);
			out.put("talk", talkRef);
			out.put("message", delivered);
			String body = out.toJSONString();
			for (Object member : talk.getJSONArray("member_ids")) {
				deliveries.add(new String[] {routing(((Number) member).intValue()), body});
			}
		}
		return deliveries;
	}

	// ---------------------------------------------------------------- talk list (pp_token)

	private static Object chatId(Req req) throws ApiException {
		JSONObject data = new JSONObject(true);
		data.put("id", String.valueOf(req.requireUser().getIntValue("id")));
		return data;
	}

	/** The talk of the user with user_id (made on first use): {id}. There is none with oneself. */
	private static Object talkWith(Req req, Store store) throws ApiException {
		int me = req.requireUser().getIntValue("id");
		JSONObject other = store.byId("users", number(req.param("user_id")));
		if (other == null || other.getIntValue("id") == me) {
			throw ApiException.notFound("聊天对象不存在");
		}
		JSONObject data = new JSONObject(true);
		data.put("id", talkBetween(store, me, other.getIntValue("id")).getIntValue("id"));
		return data;
	}

	/**
	 * The user's talks that hold a message and that the user has not deleted, the latest first:
	 * {id, me, name, updated_at, datetime_human, avatars[mine, other], message (the last one's
	 * content)}.
	 */
	private static Object talks(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		int userId = user.getIntValue("id");
		List<JSONObject> mine = new ArrayList<>();
		for (Object row : store.table("talks")) {
			JSONObject talk = (JSONObject) row;
			if (member(talk, userId) && !talk.getJSONArray("deleted_by").contains(userId) && lastMessage(store, talk) != null) {
				mine.add(talk);
			}
		}
		mine.sort((a, b) -> Long.compare(b.getLongValue("updated_at"), a.getLongValue("updated_at")));
		JSONArray out = new JSONArray();
		for (JSONObject talk : mine) {
			JSONObject other = null;
			for (Object id : talk.getJSONArray("member_ids")) {
				if (((Number) id).intValue() != userId) {
					other = store.byId("users", ((Number) id).intValue());
				}
			}
			JSONObject item = new JSONObject(true);
			item.put("id", talk.getIntValue("id"));
			item.put("me", String.valueOf(userId));
			item.put("name", other == null ? "" : displayName(store, other));
			item.put("updated_at", talk.getLongValue("updated_at"));
			item.put("datetime_human", human(talk.getLongValue("updated_at")));
			JSONArray avatars = new JSONArray();
			avatars.add(avatar(store, user));
			avatars.add(other == null ? "" : avatar(store, other));
			item.put("avatars", avatars);
			item.put("message", lastMessage(store, talk).getJSONObject("content"));
			out.add(item);
		}
		return out;
	}

	private static JSONObject lastMessage(Store store, JSONObject talk) {
		JSONObject last = null;
		for (Object row : store.table("talk_messages")) {
			JSONObject m = (JSONObject) row;
			if (m.getIntValue("talk_id") == talk.getIntValue("id")) {
				last = m;
			}
		}
		return last;
	}

	/** "刚刚", "5分钟前", "14:05" today, "03-12 14:05" before. */
	static String human(long seconds) {
		long ago = Store.now() - seconds;
		if (ago < 60) {
			return "刚刚";
		}
		if (ago < 3600) {
			return (ago / 60) + "分钟前";
		}
		Date date = new Date(seconds * 1000);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(date);
		boolean today = day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm").format(date);
	}

	/** The talk leaves the user's list (the other member keeps it). */
	private static Object deleteTalk(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		int userId = user.getIntValue("id");
		JSONObject talk = store.byId("talks", number(req.required("talk_id", "请选择会话")));
		if (talk == null || !member(talk, userId)) {
			throw ApiException.notFound("会话不存在");
		}
		if (!talk.getJSONArray("deleted_by").contains(userId)) {
			talk.getJSONArray("deleted_by").add(userId);
			store.changed();
		}
		return new JSONObject();
	}

	// ---------------------------------------------------------------- system messages

	/**
	 * Adds a system message for a user (type 1 系统, 2 红包, 3 优惠券), as the list shows it.
	 */
	public static JSONObject systemMessage(Store store, int userId, int typeId, String name, String description) {
		JSONObject row = new JSONObject(true);
		row.put("user_id", userId);
		row.put("type_id", typeId);
		row.put("name", name);
		row.put("description", description);
		row.put("is_read", false);
		return store.insert("messages", row);
	}

	/** The user's system messages, the latest first: {list[{id, name, type_id, description, created_at, datetime, is_read}]}. */
	private static Object messages(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		int page = Math.max(1, req.intParam("page", 1));
		int size = Math.max(1, req.intParam("size", 10));
		List<JSONObject> mine = new ArrayList<>();
		for (Object row : store.table("messages")) {
			JSONObject m = (JSONObject) row;
			if (m.getIntValue("user_id") == user.getIntValue("id")) {
				mine.add(m);
			}
		}
		Collections.reverse(mine);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
			JSONObject m = mine.get(i);
			JSONObject item = new JSONObject(true);
			item.put("id", String.valueOf(m.getIntValue("id")));
			item.put("name", m.getString("name"));
			item.put("type_id", m.getIntValue("type_id"));
			item.put("description", m.getString("description"));
			item.put("created_at", m.getLongValue("created_at"));
			item.put("datetime", human(m.getLongValue("created_at")));
			item.put("is_read", m.getBooleanValue("is_read"));
			list.add(item);
			if (!m.getBooleanValue("is_read")) {
				m.put("is_read", true);
				store.changed();
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		return data;
	}

	private static Object deleteMessage(Req req, Store store) throws ApiException {
		JSONObject user = req.requireUser();
		JSONObject m = store.byId("messages", number(req.required("message_id", "请选择消息")));
		if (m == null || m.getIntValue("user_id") != user.getIntValue("id")) {
			throw ApiException.notFound("消息不存在");
		}
		store.table("messages").remove(m);
		store.changed();
		return new JSONObject();
	}

	/** Bytes of an AMR-NB frame (its header byte included) by frame type; 0: not a speech frame size. */
	private static final int[] AMR_FRAME = {13, 14, 16, 18, 20, 21, 27, 32, 6, 0, 0, 0, 0, 0, 0, 1};

	/**
	 * Seconds of an AMR-NB recording ("#!AMR\n", then frames of 20 ms each, a frame's size by the
	 * type in its header byte), rounded up; 0 when it is none.
	 */
	static int amrSeconds(byte[] data) {
		int pos = 6;
		int frames = 0;
		while (pos < data.length) {
			int size = AMR_FRAME[(data[pos] >> 3) & 0x0F];
			if (size == 0) {
				break;
			}
			pos += size;
			frames++;
		}
		return (frames * 20 + 999) / 1000;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
