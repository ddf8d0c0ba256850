package cn.weldatra.app.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityServiceEdit2;
import cn.weldatra.app.activity.ActivityServicePublishList;
import cn.weldatra.app.activity.mine.SelectServiceListPopupWindow;
import server.Store;

/** My services (服务管理): the list, off and on the shelf, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {

	private Store store;

	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		Screens.login("13900000001"); // 王师傅: services 1 and 2
		store = Screens.server.store();
	}

	@After
	public void stopServer() {
		Screens.server.stop();
	}

	/** Taps the service at position and picks a menu entry; answers the menu's text for it. */
	private static String menu(ActivityServicePublishList list, int position, int entry) {
		list.mRefreshListView.performItemClick(null, position, 0);
		Intent toMenu = Sub.started(list, SelectServiceListPopupWindow.class);
		SelectServiceListPopupWindow menu = Sub.open(SelectServiceListPopupWindow.class, toMenu);
		String label = ((TextView) menu.findViewById(entry)).getText().toString();
		menu.findViewById(entry).performClick();
		Sub.back(list, toMenu, menu);
		return label;
	}

	private int state(int id) {
		synchronized (store) {
			return store.byId("products", id).getIntValue("state");
		}
	}

	@Test
	public void takesServicesOffAndOnTheShelfEditsAndDeletesThem() {
		ActivityServicePublishList list = Sub.open(ActivityServicePublishList.class, new Intent());
		assertTrue(Screens.waitFor(() -> list.mRefreshListView.getAdapter().getCount() == 2));
		String shown = Screens.texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("挂式空调深度清洗") && shown.contains("日常保洁 2小时起"));

		// newest first: 挂式空调深度清洗 (2), then 日常保洁 (1)
		assertEquals("下架", menu(list, 0, R.id.tv_menu_2));
		assertTrue(Screens.waitFor(() -> "该服务已下架！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, state(2));
		assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("已下架"));
		assertEquals("上架", menu(list, 0, R.id.tv_menu_2));
		assertTrue(Screens.waitFor(() -> "该服务已上架！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(3, state(2));

		// editing a service on the shelf takes it off first, then opens the form on it
		assertEquals("下架编辑", menu(list, 1, R.id.tv_menu_1));
		// the server takes it off before the app hears so: wait for the form to be opened
		assertTrue(Screens.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
		assertEquals(1, state(1));
		Intent toEdit = Sub.started(list, ActivityServiceEdit2.class);
		assertEquals(1, toEdit.getIntExtra("type", 0));
		assertEquals(1, toEdit.getIntExtra("serviceId", 0));

		menu(list, 0, R.id.tv_menu_3);
		list.getButtonRightOK().performClick();
		assertTrue(Screens.waitFor(() -> "该服务已删除！".equals(ShadowToast.getTextOfLatestToast())));
		synchronized (store) {
			assertNull(store.byId("products", 2));
		}
		assertEquals(1, list.mRefreshListView.getAdapter().getCount());
	}
}
