/*
 * Tests the two message screens against the test server: the talk list (ActivityChatList) and the
 * system notices (ActivityXiaoxi). setUp starts the server, signs in a customer and creates a
 * named provider. providerWrote hands a signed packet straight to ChatApi.received, so a talk and
 * its last message exist before any screen is built. Each test builds a screen with Robolectric,
 * waits with Screens.waitFor until rows appear, then reads the shown text, clicks a row and checks
 * the toast, the next activity and the store.
 */
package cn.weldatra.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.mine.ActivityXiaoxi;
import cn.weldatra.app.chat.activity.ActivityChat;
import cn.weldatra.app.chat.activity.ActivityChatList;
import cn.weldatra.app.chat.data.Chat;
import server.ChatApi;
import server.Store;

/**
 * The message screen: the newest system notice and the chat talks, opening and
 * deleting a talk; the system notices with delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

	/**
	 * The server's own store, so the test can seed it and check it directly; customer is the
	 * signed-in user and provider the other side of the talk.
	 */
	private Store store;
	private JSONObject customer;
	private JSONObject provider;

	@Before
	public void setUp() throws Exception {
		// The server starts first because store() below is read from Screens.server.
		Screens.startServer();
		Screens.login("13800000032");
		store = Screens.server.store();
		customer = store.userByMobile("13800000032");
		// Users are created and renamed only while holding the store's monitor, the same lock
		// every store change in this file holds.
		synchronized (store) {
			provider = store.createUser("13900000032");
			// The row of the talk must show this name, as talksShowOpenAndDelete checks.
			provider.put("name", "王阿姨保洁");
		}
	}

	/** A message of the provider in their talk with the customer, as the broker hands it over. */
	private int providerWrote(String text) {
		synchronized (store) {
			// The packet is addressed to this talk; its id is returned so the test can compare it
			// with the chat that opens.
			int talk = ChatApi.talkBetween(store, customer.getIntValue("id"), provider.getIntValue("id")).getIntValue("id");
			JSONObject app = store.catalog.object("pp_app");
			// A TreeMap keeps the keys sorted (pp_app, pp_time, pp_user), and ChatApi.sum signs
			// exactly this map with the app's secret. Any field added to the packet's top level
			// but left out of this map is not covered by pp_sum.
			TreeMap<String, String> fields = new TreeMap<>();
			fields.put("pp_app", app.getString("id"));
			fields.put("pp_time", String.valueOf(Store.now()));
			fields.put("pp_user", String.valueOf(provider.getIntValue("id")));
			JSONObject body = new JSONObject();
			body.put("text", text);
			JSONObject message = new JSONObject();
			// The nanoTime suffix gives each call its own message id.
			message.put("id", "m" + System.nanoTime());
			message.put("from", fields.get("pp_user"));
			// "to" is a list of [kind, id] pairs; here it holds one pair, the talk.
			message.put("to", com.alibaba.fastjson.JSONArray.parseArray("[[\"talk\",\"" + talk + "\"]]"));
			message.put("type", "text");
			message.put("body", body);
			JSONObject packet = new JSONObject();
			// The signed fields go to the packet's top level next to pp_sum, so the receiver can
			// check the sum against them.
			packet.putAll(fields);
			packet.put("pp_sum", ChatApi.sum(app.getString("secret"), fields));
			packet.put("message", message);
			// Calling received directly skips the broker, so the message is stored before the
			// screen asks for it.
			ChatApi.received(store, packet.toJSONString());
			return talk;
		}
	}

	/** The shown rows of a list that hold a view with this id. */
	static List<View> rows(ListView list, int id) {
		List<View> rows = new ArrayList<>();
		// getChildCount counts only the rows laid out on screen, not every item of the adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// Keeping only rows that hold the id separates the kinds of rows. With R.id.btn_del
			// this counts talk rows and leaves out the header that holds the newest notice.
			if (child.findViewById(id) != null && child.getVisibility() == View.VISIBLE) {
				rows.add(child);
			}
		}
		return rows;
	}

	private static ListView list(android.app.Activity screen) {
		return (ListView) screen.findViewById(R.id.lv_chat);
	}

	@Test
	public void talksShowOpenAndDelete() {
		int talk = providerWrote("阿姨明天九点到，请留门");
		ActivityChatList screen = Robolectric.buildActivity(ActivityChatList.class).setup().get();
		// the header row, then one talk
		assertTrue(Screens.waitFor(() -> list(screen).getAdapter().getCount() >= 2
				&& !rows(list(screen), R.id.btn_del).isEmpty()));
		String shown = Screens.texts(screen.getWindow().getDecorView());
		// The welcome notice is expected although this test creates none, so the store already
		// holds it for a new user.
		assertTrue(shown, shown.contains("欢迎加入"));
		View row = rows(list(screen), R.id.btn_del).get(0);
		String rowText = Screens.texts(row);
		assertTrue(rowText, rowText.contains("王阿姨保洁") && rowText.contains("阿姨明天九点到，请留门"));

		// Clicking a row's content starts ActivityChat with a serialized Chat whose id is the talk
		// and whose "me" is the customer's id as a string.
		row.findViewById(R.id.layout_content).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityChat.class.getName(), open.getComponent().getClassName());
		Chat chat = (Chat) open.getSerializableExtra("chat");
		assertEquals(talk, chat.getId());
		assertEquals(String.valueOf(customer.getIntValue("id")), chat.getMe());

		// Delete marks the talk as deleted by this user only: its deleted_by array gains the
		// customer's id, and the row leaves the list.
		row.findViewById(R.id.btn_del).performClick();
		assertTrue(Screens.waitFor(() -> "王阿姨保洁删除成功!".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(store.byId("talks", talk).getJSONArray("deleted_by").contains(customer.getIntValue("id")));
		assertTrue(Screens.waitFor(() -> rows(list(screen), R.id.btn_del).isEmpty()));
		// The header row opens the system notices.
		screen.findViewById(R.id.layout_msg).performClick();
		assertEquals(ActivityXiaoxi.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void talksShowWhenTheNoticesFail() {
		providerWrote("阿姨明天九点到，请留门");
		// The talk row must still appear when /messages/list fails, so the two lists load
		// independently.
		synchronized (store) {
			// a notice the server can't read: /messages/list answers with an error
			ChatApi.systemMessage(store, customer.getIntValue("id"), 1, "系统通知", "欢迎").put("created_at", "昨天");
		}
		ActivityChatList screen = Robolectric.buildActivity(ActivityChatList.class).setup().get();
		// Exactly one talk row, even though the notice request fails.
		assertTrue(Screens.waitFor(() -> rows(list(screen), R.id.btn_del).size() == 1));
		assertTrue(Screens.texts(rows(list(screen), R.id.btn_del).get(0)).contains("阿姨明天九点到，请留门"));
	}

	@Test
	public void systemNoticesShowAndDelete() {
		synchronized (store) {
			// The provider's notice must stay hidden from the customer.
			ChatApi.systemMessage(store, customer.getIntValue("id"), 3, "优惠券", "您获得一张10元优惠券");
			ChatApi.systemMessage(store, provider.getIntValue("id"), 1, "系统通知", "别人的通知");
		}
		ActivityXiaoxi screen = Robolectric.buildActivity(ActivityXiaoxi.class).setup().get();
		ListView notices = (ListView) screen.findViewById(R.id.listview);
		// Two rows: the coupon notice and the welcome notice.
		assertTrue(Screens.waitFor(() -> rows(notices, R.id.tv_content).size() == 2));
		String shown = Screens.texts(notices);
		assertTrue(shown, shown.contains("您获得一张10元优惠券") && shown.contains("欢迎加入"));
		assertFalse(shown.contains("别人的通知"));

		// the newest first: delete the coupon notice
		rows(notices, R.id.tv_content).get(0).findViewById(R.id.button2).performClick();
		// The row goes only after the server confirms: first the toast, then the shorter list,
		// then the message gone from the store.
		assertTrue(Screens.waitFor(() -> "消息删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Screens.waitFor(() -> rows(notices, R.id.tv_content).size() == 1));
		assertNull(store.find("messages", "description", "您获得一张10元优惠券"));
		assertTrue(Screens.texts(notices).contains("欢迎加入"));
	}
}
