package cn.weldatra.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.ActivityServiceDetail2;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.activity.Shouye2;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.chat.activity.ActivityChat;
import cn.weldatra.app.chat.activity.ActivityChatList;
import cn.weldatra.app.chat.data.Chat;
import cn.weldatra.app.chat.data.ChatMessage;
import cn.weldatra.app.messages.AudioMessage;
import cn.weldatra.app.messages.TextMessage;
import cn.weldatra.app.pp.AMQP;
import cn.weldatra.app.pp.Api;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.seldevan.app.util.notification.NotificationObserver;
import com.hang360.qpp.im.IMHelper;
import server.ApiServer;
import server.ChatApi;
import server.Store;

/**
 * The app's own chat: ActivityChat over the pp API of the server replacement and
 * the RabbitMQ broker (Debian's rabbitmq-server on 127.0.0.1:5672, which must be running), opened
 * from a service and a shop through IMHelper. Text, photo and voice go out, text and voice come
 * in; the voice is fetched through the afinal replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * store, customer, provider and talkId are set in setUp; theOlderServiceDetail and the
	 * server-switch test replace them.
	 */
	private Store store;
	private JSONObject customer;
	private JSONObject provider;
	private int talkId;
	/**
	 * Set by openChat; tearDown runs pause, stop and destroy on it so the screen stops listening
	 * before the broker client stops.
	 */
	private ActivityController<ActivityChat> controller;
	/**
	 * Set to true by the onConnected observer; openChat clears it so it only reports a connection
	 * made after the clear.
	 */
	private boolean connected;
	private final NotificationObserver onConnected = n -> connected = true;

	@Before
	public void setUp() throws Exception {
		// A plain TCP connect fails at once with a readable message when no broker is listening,
		// rather than as a timeout later in a test.
		try (java.net.Socket broker = new java.net.Socket("127.0.0.1", 5672)) {
			assertTrue(broker.isConnected());
		} catch (java.io.IOException e) {
			throw new AssertionError("the chat needs the RabbitMQ broker on 127.0.0.1:5672 (rabbitmq-server -detached)", e);
		}
		Screens.startServer();
		Screens.login("13800000031");
		store = Screens.server.store();
		customer = store.userByMobile("13800000031");
		synchronized (store) {
			provider = store.createUser("13900000031");
			talkId = ChatApi.talkBetween(store, customer.getIntValue("id"), provider.getIntValue("id")).getIntValue("id");
		}
		// the application starts the chat against the API base; here that base is this test's server
		Api.sharedApi().startApp(RuntimeEnvironment.getApplication(), CaipiaoProtocal.url_yilanzhifu,
				RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.pp_app_id),
				RuntimeEnvironment.getApplication().getString(R.string.pp_app_secret));
		// AMQP learns the broker port from the server's /@api/app answer, so 5672 here shows the
		// Api has reached this server.
		assertTrue("pp /@api/app answered", Screens.waitFor(() -> AMQP.sharedAMQP().port() == 5672));
		// The observer is added only after the port is known, and before the wait for the user's
		// connection.
		Api.sharedApi().observe(Api.CONNECTED, onConnected);
		// the app's MessageServer asks /chat/id for the signed-in user and listens
		String me = String.valueOf(customer.getIntValue("id"));
		// Both must hold: a CONNECTED event was seen and the Api's user is this customer.
		assertTrue("listening for the user", Screens.waitFor(() -> connected && me.equals(Api.sharedApi().userId())));
	}

	@After
	public void tearDown() {
		// Api is a shared instance, so this test's observer is removed before a later test's
		// events could set this instance's flag.
		Api.sharedApi().removeObserver(onConnected);
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		AMQP.sharedAMQP().stop();
		Screens.server.stop();
	}

	private ActivityChat openChat(Intent intent) {
		// Cleared before building the screen, so the wait below sees only the connection this
		// screen makes.
		connected = false;
		controller = Robolectric.buildActivity(ActivityChat.class, intent).setup();
		assertTrue("listening on the broker", Screens.waitFor(() -> connected));
		return controller.get();
	}

	private ActivityChat openChat() {
		// The Chat goes in the intent as a serialized extra, with "me" set to the customer's id as
		// a string.
		Chat chat = new Chat();
		chat.setId(talkId);
		chat.setMe(String.valueOf(customer.getIntValue("id")));
		chat.setName("李师傅");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChat.class);
		intent.putExtra("title", "李师傅");
		intent.putExtra("chat", chat);
		return openChat(intent);
	}

	private static ListView list(ActivityChat chat) {
		return (ListView) chat.findViewById(R.id.lv_chat);
	}

	private static ChatMessage item(ActivityChat chat, int i) {
		return (ChatMessage) list(chat).getAdapter().getItem(i);
	}

	/** What the row of item i shows. */
	private static String row(ActivityChat chat, int i) {
		// A null convertView makes the adapter build a new row, so the text is read even when the
		// row is not laid out in the ListView.
		View view = list(chat).getAdapter().getView(i, null, list(chat));
		return Screens.texts(view);
	}

	/** Publishes, as the provider's app would, a message to the talk. */
	private void providerSends(String type, JSONObject body) throws Exception {
		send(provider, store.catalog.object("pp_app").getString("secret"), type, body);
	}

	/** Publishes, as the app of a user signing with the secret would, a message to the talk. */
	private void send(JSONObject from, String secret, String type, JSONObject body) throws Exception {
		// Each call opens its own connection and closes it in finally, so nothing outlives the
		// publish.
		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost("127.0.0.1");
		Connection connection = factory.newConnection();
		try {
			Channel channel = connection.createChannel();
			// The routing key messages.send on amq.topic is the app's outgoing route; the server's
			// broker consumer picks it up from there.
			channel.basicPublish("amq.topic", "messages.send", null, packet(from, secret, type, body).getBytes("UTF-8"));
		} finally {
			connection.close();
		}
	}

	/** The message to the talk, as the app of a user signing with the secret sends it. */
	private String packet(JSONObject from, String secret, String type, JSONObject body) {
		// Signs the same way as providerWrote in the chat list test: sorted pp_* fields, pp_sum
		// over them with the given secret. A wrong secret or a sender outside the talk gives a
		// packet that the server is expected to drop.
		JSONObject app = store.catalog.object("pp_app");
		String user = String.valueOf(from.getIntValue("id"));
		TreeMap<String, String> fields = new TreeMap<>();
		fields.put("pp_app", app.getString("id"));
		fields.put("pp_time", String.valueOf(Store.now()));
		fields.put("pp_user", user);
		JSONObject message = new JSONObject();
		message.put("id", Long.toHexString(System.nanoTime()));
		message.put("from", user);
		message.put("to", JSONArray.parseArray("[[\"talk\",\"" + talkId + "\"]]"));
		// type may be null, as in aMessageWithoutATypeInTheHistory.
		message.put("type", type);
		message.put("lang", "zh");
		message.put("version", "1.0");
		message.put("priority", 0);
		message.put("life", 0);
		message.put("body", body);
		JSONObject packet = new JSONObject();
		packet.putAll(fields);
		packet.put("pp_sum", ChatApi.sum(secret, fields));
		packet.put("message", message);
		return packet.toJSONString();
	}

	private int storedMessages() {
		// Read under the store's lock, because the server writes this table from its own threads
		// while the test polls.
		synchronized (store) {
			return store.table("talk_messages").size();
		}
	}

	@Test
	public void textGoesOutAndTheAnswerComesIn() throws Exception {
		ActivityChat chat = openChat();
		EditText input = (EditText) chat.findViewById(R.id.edt_input);
		input.setText("师傅您好，明天上午能上门吗？");
		chat.findViewById(R.id.tv_send).performClick();

		// stored by the server, then delivered back: the local copy gives way to the server's
		assertTrue(Screens.waitFor(() -> list(chat).getAdapter().getCount() == 1 && item(chat, 0).serverId() > 0));
		// Index 0 works because no other message has been stored in this test.
		JSONObject stored = store.table("talk_messages").getJSONObject(0);
		assertEquals(talkId, stored.getIntValue("talk_id"));
		assertEquals("师傅您好，明天上午能上门吗？", stored.getJSONObject("content").getJSONObject("body").getString("text"));
		assertTrue(item(chat, 0).isFromMe());
		assertTrue(row(chat, 0).contains("师傅您好，明天上午能上门吗？"));

		JSONObject body = new JSONObject();
		body.put("text", "可以的，九点到");
		providerSends("text", body);
		// The provider's reply is added after the sent text, as item 1.
		assertTrue(Screens.waitFor(() -> list(chat).getAdapter().getCount() == 2));
		assertFalse(item(chat, 1).isFromMe());
		assertEquals("可以的，九点到", ((TextMessage) item(chat, 1)).text());
		assertTrue(row(chat, 1).contains("可以的，九点到"));
	}

	/** The shop page of shop 2 (李老师英语), asked to chat. */
	private static ActivityStoreDetail2 chatWithShop2() {
		ActivityStoreDetail2 shop = Robolectric.buildActivity(ActivityStoreDetail2.class,
				new Intent().putExtra("shop_id", 2)).setup().get();
		assertTrue(Screens.waitFor(() -> Screens.texts(shop.getWindow().getDecorView()).contains("李老师英语")));
		shop.findViewById(R.id.ll_call_shop).performClick();
		shop.tv_online.performClick();
		return shop;
	}

	@Test
	public void chatWithAProviderFromTheirServiceAndShop() throws Exception {
		// the talk with the provider gets the customer's own number (the chat block's id names the other side)
		int me = customer.getIntValue("id");
		synchronized (store) {
			// Fills the talks table with talks between the provider and new users until it holds
			// me − 1 talks. The next talk created then gets the id me, as the assertion below
			// checks. For example, with customer id 5 the loop stops at 4 talks.
			while (store.table("talks").size() < me - 1) {
				// The table's size goes into the mobile number, so each created user gets a
				// distinct one.
				ChatApi.talkBetween(store, provider.getIntValue("id"), store.createUser("137000010" + store.table("talks").size()).getIntValue("id"));
			}
		}
		// 李老师 (seeded user 2) offers 日语口语入门 (service 4) in the shop 李老师英语 (2)
		ActivityServiceDetail service = Robolectric.buildActivity(ActivityServiceDetail.class,
				new Intent().putExtra("id", 4)).setup().get();
		assertTrue(Screens.waitFor(() -> Screens.texts(service.getWindow().getDecorView()).contains("日语口语")
				&& service.findViewById(R.id.btn_chat).isEnabled()));
		service.findViewById(R.id.btn_chat).performClick();
		// A one-element array lets the lambda keep the intent it found.
		Intent[] started = new Intent[1];
		assertTrue(Screens.waitFor(() -> (started[0] = shadowOf(service).getNextStartedActivity()) != null));
		Intent open = started[0];
		assertEquals(ActivityChat.class.getName(), open.getComponent().getClassName());
		// talkBetween gives the talk between the customer and user 2, the one the chat button
		// opened.
		int talk = ChatApi.talkBetween(store, me, 2).getIntValue("id");
		assertEquals(me, talk);
		assertEquals(talk, ((Chat) open.getSerializableExtra("chat")).getId());
		assertEquals("李老师英语", open.getStringExtra("title"));

		// The shop page must lead to the same talk as the service page.
		ActivityStoreDetail2 shop = chatWithShop2();
		assertTrue(Screens.waitFor(() -> (started[0] = shadowOf(shop).getNextStartedActivity()) != null));
		assertEquals(talk, ((Chat) started[0].getSerializableExtra("chat")).getId());

		ActivityChat chat = openChat(open);
		((EditText) chat.findViewById(R.id.edt_input)).setText("老师好，想约周六上午的课");
		chat.findViewById(R.id.tv_send).performClick();
		assertTrue(Screens.waitFor(() -> storedMessages() == 1));
		JSONObject stored = store.table("talk_messages").getJSONObject(0);
		assertEquals(talk, stored.getIntValue("talk_id"));
		assertEquals(customer.getIntValue("id"), stored.getIntValue("from_user_id"));

		// the shop's owner is refused on their own shop
		Screens.login("13900000002");
		// Signed in as the shop's owner, the same clicks give the refusal toast and start no
		// activity.
		ActivityStoreDetail2 own = chatWithShop2();
		assertEquals("不可以和自己聊天喔~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(own).getNextStartedActivity());
	}

	@Test
	public void theOlderServiceDetailOpensTheTalkWithTheOwner() throws Exception {
		// 日语口语入门 (service 4) of 李老师 (seeded user 2), in the older detail (v1)
		ActivityServiceDetail2 detail = Robolectric.buildActivity(ActivityServiceDetail2.class,
				new Intent().putExtra("id", 4)).setup().get();
		assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.btn_chat).isEnabled()));
		detail.findViewById(R.id.btn_chat).performClick();
		Intent open = shadowOf(detail).getNextStartedActivity();
		Chat talk = (Chat) open.getSerializableExtra("chat");
		assertEquals(ChatApi.talkBetween(store, customer.getIntValue("id"), 2).getIntValue("id"), talk.getId());
		assertEquals(String.valueOf(customer.getIntValue("id")), talk.getMe());

		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost("127.0.0.1");
		Connection connection = factory.newConnection();
		try {
			Channel owner = connection.createChannel();
			// A server-named queue bound to users.2 receives what is routed to the owner. It is
			// bound before the chat is opened, so the message sent below can't be lost.
			String queue = owner.queueDeclare().getQueue();
			owner.queueBind(queue, "amq.topic", "users.2");
			ActivityChat chat = openChat(open);
			((EditText) chat.findViewById(R.id.edt_input)).setText("老师好，周六有空吗？");
			chat.findViewById(R.id.tv_send).performClick();
			GetResponse[] got = new GetResponse[1];
			// basicGet with auto-ack returns null while the queue is empty, so the wait keeps
			// polling until the app's message arrives.
			assertTrue(Screens.waitFor(() -> (got[0] = basicGet(owner, queue)) != null));
			assertTrue(new String(got[0].getBody(), "UTF-8").contains("老师好，周六有空吗？"));
		} finally {
			connection.close();
		}
	}

	/**
	 * Wraps the checked IOException so the call can be made inside a waitFor lambda.
	 */
	private static GetResponse basicGet(Channel channel, String queue) {
		try {
			return channel.basicGet(queue, true);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aReplyOnTheHomeTabMarksTheMessageIconAndShowsInTheList() throws Exception {
		// unReceiveCount is static and keeps counts from earlier tests in the same JVM.
		IMHelper.unReceiveCount = 0; // a new process (earlier tests of this JVM received messages)
		Shouye2 home = Robolectric.buildActivity(Shouye2.class).setup().get();
		ImageView icon = (ImageView) home.findViewById(R.id.img_msg);
		JSONObject body = new JSONObject();
		body.put("text", "师傅已出发");
		// a reconnect of the app's listener (a stray one of an earlier test) drops what comes meanwhile: send again then
		for (int i = 0; i < 3 && IMHelper.unReceiveCount == 0; i++) {
			providerSends("text", body);
			Screens.waitFor(() -> IMHelper.unReceiveCount > 0);
		}
		// The home tab's icon must switch to the new-message drawable along with the count.
		assertTrue(Screens.waitFor(() -> IMHelper.unReceiveCount > 0
				&& shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.img_message_new));

		// The click clears the count and opens the talk list.
		icon.performClick();
		assertEquals(0, IMHelper.unReceiveCount);
		ActivityChatList list = Screens.next(home, ActivityChatList.class);
		assertTrue(Screens.waitFor(() -> Screens.texts(list.getWindow().getDecorView()).contains("师傅已出发")));
	}

	@Test
	public void theChatFollowsTheServerSwitchedInThePanel() throws Exception {
		// the panel's third server, on this machine, in place of the first
		Screens.server.stop();
		Screens.server = ApiServer.open(8361, null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Signing in as system with this password opens the server panel instead of logging in.
		login.mUserAccount.setText("system");
		login.mUserPassword.setText("123456");
		login.mLogin.performClick();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		((RadioGroup) panel.findViewById(R.id.rg_server)).check(R.id.rb_2);
		panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// From here on, the store and the users belong to the new server.
		store = Screens.server.store();
		Screens.login("13800000033");
		customer = store.userByMobile("13800000033");
		JSONObject body = new JSONObject();
		body.put("text", "换了服务器也能聊");
		synchronized (store) {
			provider = store.createUser("13900000033");
			talkId = ChatApi.talkBetween(store, customer.getIntValue("id"), provider.getIntValue("id")).getIntValue("id");
			// Stored before the chat opens, so it must come back in the history: count 1.
			ChatApi.received(store, packet(provider, store.catalog.object("pp_app").getString("secret"), "text", body));
		}
		ActivityChat chat = openChat();
		assertTrue(Screens.waitFor(() -> list(chat).getAdapter().getCount() == 1));
		assertTrue(row(chat, 0).contains("换了服务器也能聊"));
		((EditText) chat.findViewById(R.id.edt_input)).setText("收到");
		chat.findViewById(R.id.tv_send).performClick();
		// Two stored messages: the one received above and this reply.
		assertTrue(Screens.waitFor(() -> storedMessages() == 2));
	}

	@Test
	public void photoFromTheCameraIsUploadedAndSent() throws Exception {
		ActivityChat before = openChat();
		before.findViewById(R.id.img_more).performClick();
		before.findViewById(R.id.layout_camera).performClick();
		// The camera intent carries the output file in EXTRA_OUTPUT; the test writes a 64×48 JPEG
		// there to stand for the captured photo.
		Intent camera = shadowOf(before).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// while the camera is in front, the chat screen is recreated (e.g. the device turned)
		controller.recreate();
		ActivityChat chat = controller.get();
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

		assertTrue(Screens.waitFor(() -> storedMessages() == 1));
		JSONObject body = store.table("talk_messages").getJSONObject(0).getJSONObject("content").getJSONObject("body");
		JSONObject file = store.byId("files", body.getIntValue("file_id"));
		assertEquals("image", file.getString("kind"));
		// The width goes into the sent body, here the image's 64 px.
		assertEquals(64, body.getIntValue("width"));
		// The body's url ends with the stored file's url.
		assertTrue(body.getString("url").endsWith(file.getString("url")));
		assertTrue(Screens.waitFor(() -> item(chat, 0).serverId() > 0));
	}

	@Test
	public void aMessageWithoutATypeInTheHistoryLeavesTheTextShown() throws Exception {
		JSONObject body = new JSONObject();
		body.put("text", "明天九点到");
		synchronized (store) {
			String secret = store.catalog.object("pp_app").getString("secret");
			// The packet without a type comes first; the history must skip it and still show the
			// text, leaving one item.
			ChatApi.received(store, packet(provider, secret, null, new JSONObject()));
			ChatApi.received(store, packet(provider, secret, "text", body));
		}
		ActivityChat chat = openChat();
		assertTrue(Screens.waitFor(() -> list(chat).getAdapter().getCount() == 1));
		assertTrue(row(chat, 0).contains("明天九点到"));
	}

	@Test
	public void voiceIsRecordedUploadedAndSent() throws Exception {
		ActivityChat chat = openChat();
		// img_change switches the input to the voice button; the wait until it has a width lets
		// layout run before its centre is computed.
		chat.findViewById(R.id.img_change).performClick();
		View voice = chat.findViewById(R.id.tv_voice);
		assertEquals(View.VISIBLE, voice.getVisibility());
		Screens.waitFor(() -> voice.getWidth() > 0);
		int[] at = new int[2];
		voice.getLocationInWindow(at);
		float x = at[0] + voice.getWidth() / 2f;
		float y = at[1] + voice.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// press and hold the voice button: the recorder starts
		chat.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling past the long-press timeout is what starts recording; the label then reads 松开 结束.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		assertEquals("松开 结束", ((android.widget.TextView) voice).getText().toString());
		// the device's microphone: one second of AMR-NB speech (50 frames of 20 ms) in the recorder's file
		java.lang.reflect.Field output = ActivityChat.class.getDeclaredField("recAudioFile");
		output.setAccessible(true);
		// AMR header "#!AMR\n" (6 bytes) plus 50 frames of 32 bytes makes 1606 bytes. Each frame
		// header (7 << 3) | 4 = 0x3C is mode 7 (12.2 kbit/s) with the quality bit set. At 20 ms
		// per frame that is 1 s, the duration checked below.
		byte[] amr = new byte[6 + 50 * 32];
		System.arraycopy("#!AMR\n".getBytes("ISO-8859-1"), 0, amr, 0, 6);
		for (int i = 0; i < 50; i++) {
			amr[6 + i * 32] = (byte) ((7 << 3) | 4);
		}
		Files.write(((File) output.get(chat)).toPath(), amr);
		// let go: the recording is uploaded and sent
		long up = SystemClock.uptimeMillis();
		// The up event keeps the down time of the press, so it ends the same gesture and sends the
		// recording.
		chat.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));

		assertTrue(Screens.waitFor(() -> storedMessages() == 1));
		JSONObject content = store.table("talk_messages").getJSONObject(0).getJSONObject("content");
		assertEquals("audio", content.getString("type"));
		assertEquals(1, content.getJSONObject("body").getIntValue("duration"));
		assertEquals("audio", store.byId("files", content.getJSONObject("body").getIntValue("file_id")).getString("kind"));
		assertTrue(Screens.waitFor(() -> item(chat, 0).serverId() > 0));
		assertTrue(item(chat, 0) instanceof AudioMessage);
	}

	@Test
	public void voiceComesInAndIsDownloadedToPlay() throws Exception {
		// copyOf pads the header with zeros up to 6 + 320 bytes.
		byte[] amr = Arrays.copyOf("#!AMR\n".getBytes("ISO-8859-1"), 6 + 32 * 10);
		int fileId;
		synchronized (store) {
			JSONObject row = new JSONObject();
			row.put("user_id", provider.getIntValue("id"));
			row.put("kind", "audio");
			row.put("mime", "audio/amr");
			store.insert("files", row);
			// insert assigns the row's id, so the url can be set only afterwards.
			fileId = row.getIntValue("id");
			row.put("url", "/files/" + fileId + ".amr");
			store.putFile(fileId, amr);
		}
		ActivityChat chat = openChat();
		JSONObject body = new JSONObject();
		body.put("file_id", fileId);
		// The voice's url points at the file on the API base.
		body.put("url", CaipiaoProtocal.url_yilanzhifu + "/files/" + fileId + ".amr");
		body.put("duration", 2);
		providerSends("audio", body);
		assertTrue(Screens.waitFor(() -> list(chat).getAdapter().getCount() == 1));
		AudioMessage voice = (AudioMessage) item(chat, 0);
		assertEquals(2, voice.duration());

		View row = list(chat).getAdapter().getView(0, null, list(chat));
		// Clicking the row downloads the voice to the external cache dir as <fileId>.amr and plays
		// it. The wait on the length ensures the whole file was written before the bytes are
		// compared.
		row.findViewById(R.id.layout_content).performClick();
		File saved = new File(chat.getExternalCacheDir(), fileId + ".amr");
		assertTrue("downloaded", Screens.waitFor(() -> saved.length() == amr.length));
		assertTrue(Arrays.equals(amr, Files.readAllBytes(saved.toPath())));
		assertTrue(voice.isPlay());
	}

	@Test
	public void messagesWithAWrongSignatureOrFromOutsideTheTalkAreDropped() throws Exception {
		ActivityChat chat = openChat();
		String secret = store.catalog.object("pp_app").getString("secret");
		JSONObject stranger;
		synchronized (store) {
			stranger = store.createUser("13700000031");
		}
		JSONObject body = new JSONObject();
		body.put("text", "广告");
		// A wrong secret and a sender outside the talk are sent first, then a valid message; only
		// the valid one is stored and shown.
		send(provider, "not-the-secret", "text", body);
		send(stranger, secret, "text", body);
		body.put("text", "好的");
		providerSends("text", body);

		assertTrue(Screens.waitFor(() -> list(chat).getAdapter().getCount() == 1));
		assertEquals(1, storedMessages());
		assertEquals("好的", ((TextMessage) item(chat, 0)).text());
	}
}
