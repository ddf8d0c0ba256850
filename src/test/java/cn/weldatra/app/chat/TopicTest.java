/*
 * Robolectric tests that drive the topic screens against a server started by Screens, checking
 * both what the screens show and what that server's store holds afterwards. setUp logs in one
 * mobile and keeps that user as me, then creates a second user, neighbour, so topics by someone
 * else exist. posted writes feed rows straight into the store, so each test starts from known
 * topics without going through a screen. The helpers row, topics, confirm and findList find views
 * in the list, in the latest dialog and in nested view groups. The tests wrap every store write in
 * synchronized (store), so those writes take the store's monitor and do not interleave with other
 * code that locks the same object.
 */
package cn.weldatra.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.topic.activity.LocationActivity;
import cn.weldatra.app.topic.activity.TopicListActivity;
import cn.weldatra.app.topic.activity.TopicMineActivity;
import cn.weldatra.app.topic.activity.TopicPublishActivity;
import cn.weldatra.app.topic.data.Topic;
import cn.weldatra.app.view.LinearListView;
import server.Store;

/**
 * Topics: the square with like, unlike, reply, delete a reply and delete a topic; post
 * a topic with a photo and a nearby place; my topics.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

	/**
	 * The server's data store, read after each action to check what reached the server.
	 */
	private Store store;
	/**
	 * The logged-in user's row as the store keeps it; its id is compared with user_id,
	 * like_user_ids and the owner of a reply.
	 */
	private JSONObject me;
	/**
	 * A second user whose topics are not mine, so the delete button stays hidden on them.
	 */
	private JSONObject neighbour;

	@Before
	public void setUp() throws Exception {
		Screens.startServer();
		// The same mobile is used for the lookup below, so me is the user this login signs in.
		Screens.login("13800000033");
		store = Screens.server.store();
		me = store.userByMobile("13800000033");
		// Creating and naming the user happen under the store's monitor, so code that locks the
		// store sees both writes or neither.
		synchronized (store) {
			neighbour = store.createUser("13900000033");
			neighbour.put("name", "楼下张姐");
		}
	}

	/** A topic of the user, as /shuo/publish keeps it. */
	private JSONObject posted(JSONObject user, String body) {
		// JSONObject(true) keeps keys in insertion order; the row returned by insert is used for
		// its id in later store lookups.
		synchronized (store) {
			JSONObject f = new JSONObject(true);
			f.put("user_id", user.getIntValue("id"));
			f.put("body", body);
			// Empty photos, an empty place and an empty like list make a fresh topic, so one like
			// click moves the count from "0" to "1".
			f.put("photos", new JSONArray());
			f.put("place", "");
			f.put("is_anonymous", false);
			f.put("like_user_ids", new JSONArray());
			return store.insert("feeds", f);
		}
	}

	private static ListView topics(TopicListActivity screen) {
		return (ListView) screen.findViewById(R.id.lv_topic);
	}

	/** The shown topic row whose text holds the words. */
	private static View row(TopicListActivity screen, String words) {
		// Only rows holding a praise checkbox are scanned, and the first whose texts contain the
		// words wins; null when none matches, which lets waitFor loops wait for a row to appear or
		// to go.
		for (View row : ChatListTest.rows(topics(screen), R.id.cb_praise)) {
			if (Screens.texts(row).contains(words)) {
				return row;
			}
		}
		return null;
	}

	private static void confirm() {
		// Deleting asks for confirmation first, and the right button of the latest dialog is the
		// one that confirms.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.base_dialog_btn_right).performClick();
	}

	@Test
	public void squareLikeReplyAndDelete() {
		JSONObject theirs = posted(neighbour, "谁家有梯子借用一下？");
		JSONObject mine = posted(me, "周末小区跳蚤市场，欢迎来摆摊");
		// setup() takes the screen through its lifecycle to resumed before the test touches it.
		TopicListActivity screen = Robolectric.buildActivity(TopicListActivity.class).setup().get();
		// The rows appear only once the list is filled, so the test waits for both before reading
		// their buttons.
		assertTrue(Screens.waitFor(() -> row(screen, "谁家有梯子借用一下？") != null && row(screen, "周末小区跳蚤市场") != null));
		// only my own topic can be deleted
		assertEquals(View.GONE, row(screen, "谁家有梯子").findViewById(R.id.btn_delete).getVisibility());
		assertEquals(View.VISIBLE, row(screen, "周末小区跳蚤市场").findViewById(R.id.btn_delete).getVisibility());

		// like, then take it back
		CheckBox praise = (CheckBox) row(screen, "谁家有梯子").findViewById(R.id.cb_praise);
		// The count text is checked right after the click, before any wait, so the screen updates
		// it at once; the store is then polled until my id is in like_user_ids.
		praise.performClick();
		assertEquals("1", praise.getText().toString());
		assertTrue(Screens.waitFor(() -> store.byId("feeds", theirs.getIntValue("id")).getJSONArray("like_user_ids").contains(me.getIntValue("id"))));
		// The second click on the same checkbox takes the like back: the count returns to "0" and
		// like_user_ids ends empty.
		praise.performClick();
		assertEquals("0", praise.getText().toString());
		assertTrue(Screens.waitFor(() -> store.byId("feeds", theirs.getIntValue("id")).getJSONArray("like_user_ids").isEmpty()));

		// reply to the topic
		row(screen, "谁家有梯子").findViewById(R.id.layout_rating).performClick();
		// Tapping the rating area opens the comment bar on the square, which the text and send
		// button below belong to.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_comment).getVisibility());
		((EditText) screen.findViewById(R.id.edt_content)).setText("我家有，来拿吧");
		screen.findViewById(R.id.btn_send).performClick();
		// The row is looked up again on each poll because the list can rebuild its rows once the
		// reply arrives.
		assertTrue(Screens.waitFor(() -> row(screen, "谁家有梯子") != null && Screens.texts(row(screen, "谁家有梯子")).contains("我家有，来拿吧")));
		// The stored reply must point at the neighbour's topic and carry my id as its author.
		JSONObject reply = store.find("feed_replies", "body", "我家有，来拿吧");
		assertEquals(theirs.getIntValue("id"), reply.getIntValue("feed_id"));
		assertEquals(me.getIntValue("id"), reply.getIntValue("user_id"));

		// delete my reply: long press, "删除"
		ListView replies = (ListView) row(screen, "谁家有梯子").findViewById(R.id.lv_reply);
		// The long-press listener is called directly with position 0, the only reply under this
		// topic.
		replies.getOnItemLongClickListener().onItemLongClick(replies, replies.getChildAt(0), 0, 0);
		// The long press shows a menu dialog; its list is the first ListView found in the dialog's
		// decor view, and item 1 is 删除.
		ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals("删除", menu.getAdapter().getItem(1));
		menu.performItemClick(null, 1, 1);
		// The store row goes first; the screen is then checked without a wait, so the reply text
		// must already be gone from the row.
		assertTrue(Screens.waitFor(() -> store.byId("feed_replies", reply.getIntValue("id")) == null));
		assertFalse(Screens.texts(row(screen, "谁家有梯子")).contains("我家有，来拿吧"));

		// delete my topic
		row(screen, "周末小区跳蚤市场").findViewById(R.id.btn_delete).performClick();
		confirm();
		assertTrue(Screens.waitFor(() -> store.byId("feeds", mine.getIntValue("id")) == null));
		// Both the store row and the screen row must vanish after the confirmed delete.
		assertTrue(Screens.waitFor(() -> row(screen, "周末小区跳蚤市场") == null));
	}

	/**
	 * Depth-first search: the view itself is tested first, then each child of a ViewGroup in
	 * order; returns the first ListView found or null.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findList(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void postATopicWithAPhotoAndAPlace() throws Exception {
		TopicListActivity square = Robolectric.buildActivity(TopicListActivity.class).setup().get();
		square.findViewById(R.id.layout_publish).performClick();
		// The started intent is kept as open, both to build the publish screen from it and to hand
		// the result back to the square at the end.
		Intent open = shadowOf(square).getNextStartedActivity();
		assertEquals(TopicPublishActivity.class.getName(), open.getComponent().getClassName());
		TopicPublishActivity publish = Robolectric.buildActivity(TopicPublishActivity.class, open).setup().get();

		// nothing written: the screen says so and sends nothing
		publish.getRightTextView().performClick();
		// An empty body shows a dialog with this text; it is dismissed before the test goes on.
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写动态内容"));
		ShadowDialog.getLatestDialog().dismiss();

		((EditText) publish.findViewById(R.id.edt_content)).setText("#晒晒我家# 新换的窗帘，师傅装得很仔细");
		// an empty file from the gallery: the server refuses it, and no photo cell stays
		assertTrue(Screens.waitFor(() -> publish.findViewById(R.id.layout_add) != null));
		publish.findViewById(R.id.layout_add).performClick();
		Intent pickEmpty = shadowOf(publish).getNextStartedActivity();
		File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
		// createNewFile returns false when the file already exists, so this assertion needs a
		// cache directory without empty.jpg.
		assertTrue(empty.createNewFile());
		// The toast count is taken before the pick, so the wait below needs a new toast rather
		// than matching an older one.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(publish).receiveResult(pickEmpty, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
		assertTrue(Screens.waitFor(() -> ShadowToast.shownToastCount() > toasts));
		// Idling the main looper for 100 ms lets work queued after the toast run before the grid
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNotEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// One item in the grid after the refused upload: no photo cell was added.
		assertEquals(1, ((GridView) publish.findViewById(R.id.gv_photo)).getAdapter().getCount());
		// a photo from the gallery
		publish.findViewById(R.id.layout_add).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "curtain.jpg");
		// A real 80 by 60 RGB JPEG is written, so this upload has content, unlike empty.jpg.
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(Screens.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));

		// a nearby place
		publish.findViewById(R.id.layout_location).performClick();
		Intent where = shadowOf(publish).getNextStartedActivity();
		assertEquals(LocationActivity.class.getName(), where.getComponent().getClassName());
		LocationActivity location = Robolectric.buildActivity(LocationActivity.class, where).setup().get();
		ListView places = (ListView) location.findViewById(R.id.lv_location);
		// More than one row is needed, since the first row is "no place".
		assertTrue(Screens.waitFor(() -> places.getAdapter().getCount() > 1));
		// the first row is "no place"; the second the nearest place
		cn.weldatra.app.model.Address nearest = (cn.weldatra.app.model.Address) places.getAdapter().getItem(1);
		places.performItemClick(null, 1, 1);
		assertTrue(location.isFinishing());
		// Separately built activities are not linked, so the location screen's result code and
		// intent are passed to the publish screen by hand.
		shadowOf(publish).receiveResult(where, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
		assertTrue(Screens.texts(publish.findViewById(R.id.layout_location)).contains(nearest.getName()));

		publish.getRightTextView().performClick();
		assertTrue(Screens.waitFor(publish::isFinishing));
		// This test posts no topic through posted, so the first feeds row is expected to be the
		// one just sent.
		JSONObject stored = store.table("feeds").getJSONObject(0);
		assertEquals("#晒晒我家# 新换的窗帘，师傅装得很仔细", stored.getString("body"));
		assertEquals(me.getIntValue("id"), stored.getIntValue("user_id"));
		assertEquals(1, stored.getJSONArray("photos").size());
		assertEquals(nearest.getName(), stored.getString("place"));
		// The latitude is compared as a string, as the store keeps map_lat.
		assertEquals(nearest.getLocation().getLat(), stored.getString("map_lat"));

		// back on the square the new topic comes first
		shadowOf(square).receiveResult(open, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
		Topic first = (Topic) topics(square).getAdapter().getItem(0);
		assertEquals(stored.getString("body"), first.getBody());
		assertEquals(1, first.getPhotos().size());
	}

	@Test
	public void myTopicsByDayAndTheirNewReplies() {
		JSONObject mine = posted(me, "求推荐靠谱的开锁师傅");
		posted(neighbour, "别人的话题");
		// A reply by the neighbour on my topic, not yet seen, with to_user_id 0.
		synchronized (store) {
			JSONObject r = new JSONObject(true);
			r.put("feed_id", mine.getIntValue("id"));
			r.put("user_id", neighbour.getIntValue("id"));
			r.put("to_user_id", 0);
			r.put("body", "小区门口那家不错");
			r.put("seen", false);
			store.insert("feed_replies", r);
		}
		TopicListActivity square = Robolectric.buildActivity(TopicListActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> row(square, "求推荐靠谱的开锁师傅") != null));
		// The square's right title text opens my topics.
		square.getRightTextView().performClick();
		Intent open = shadowOf(square).getNextStartedActivity();
		assertEquals(TopicMineActivity.class.getName(), open.getComponent().getClassName());

		TopicMineActivity screen = Robolectric.buildActivity(TopicMineActivity.class, open).setup().get();
		assertTrue(Screens.waitFor(() -> Screens.texts(screen.getWindow().getDecorView()).contains("求推荐靠谱的开锁师傅")));
		String shown = Screens.texts(screen.getWindow().getDecorView());
		// The topic was posted during this test, so its day heading reads 今天.
		assertTrue(shown, shown.contains("今天"));
		assertFalse(shown.contains("别人的话题"));
		// Opening my topics leaves the neighbour's reply marked seen in the store.
		assertTrue(store.find("feed_replies", "body", "小区门口那家不错").getBooleanValue("seen"));
		// the day's topics bound again, as a refresh would, show once
		LinearListView feeds = (LinearListView) screen.findViewById(R.id.lv_feeds);
		// Setting the same adapter again binds the list a second time; a null second child shows
		// the day still appears once.
		feeds.setAdapter(feeds.getAdapter());
		assertNull(feeds.getChildAt(1));

		// 店铺 with no shop application: the wait ends
		assertTrue(Screens.waitFor(() -> screen.findViewById(R.id.tv_shop).isEnabled()));
		screen.findViewById(R.id.tv_shop).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The progress dialog shown by the click must close once the answer arrives.
		assertTrue("the progress dialog is dismissed", Screens.waitFor(() -> !progress.isShowing()));
	}
}
