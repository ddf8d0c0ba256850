/*
 * Exercises the video and photo walls, the personal album and an organization album under
 * Robolectric, against a fresh server started before each test and stopped after it. Helpers stand
 * in for the user. seed writes rows straight into the store's photos table. takePhoto and capture
 * answer the camera intent by writing bytes to the path the screen asked for and returning
 * RESULT_OK. pull calls the grid's refresh listener through reflection, and offline points the app
 * at a port nobody listens on. Results are read on the server side through album, which orders a
 * table's rows by sort then id, and on the app side through the grids' adapters.
 */
package cn.weldatra.app.profile;

import static cn.weldatra.app.profile.Profiles.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityAlbum;
import cn.weldatra.app.activity.ActivityOrganizationAlbum;
import cn.weldatra.app.activity.PhotoScaleActivity;
import cn.weldatra.app.activity.mine.ActivityShipin;
import cn.weldatra.app.activity.mine.ActivityXiangce;
import cn.weldatra.app.model.MFile;
import cn.weldatra.app.model.PhotoInfo;
import cn.weldatra.app.view.DragGridView;
import server.Images;
import server.Store;

/**
 * The albums against the server replacement: a photo taken with the camera is uploaded (/files/upload) and added
 * (/photos/upload); the album can be reordered and a photo deleted; the next visit lists what is kept. The same for
 * an organization's album.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	private static final String MOBILE = "13812343014";
	/** The first bytes of an MP4 recording, enough for the server to keep it as a video. */
	private static final byte[] MP4 = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0};
	/**
	 * Set in signIn after the server starts; every test reads and seeds through it.
	 */
	private Store store;
	/**
	 * The store's row for the signed-in mobile; its id ties seeded rows to this user.
	 */
	private JSONObject user;

	@Before
	public void signIn() throws Exception {
		// the device has its storage card, where the camera puts its pictures
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The server must run before the login, and the store and user are taken from it only
		// afterwards.
		Screens.startServer();
		Screens.login(MOBILE);
		store = Screens.server.store();
		user = store.userByMobile(MOBILE);
	}

	@After
	public void stopServer() {
		// Stopping the server after each test means the next test starts from a fresh server and
		// store.
		Screens.server.stop();
	}

	/** The album rows of the table, in their order. */
	private List<Integer> album(String table) {
		List<JSONObject> rows = new ArrayList<>();
		// Rows are copied while holding the store's lock, because the app's requests may change
		// the table meanwhile; sorting then runs on the copy.
		synchronized (store) {
			for (Object r : store.table(table)) {
				rows.add((JSONObject) r);
			}
		}
		// Orders by sort ascending and breaks ties by id; rows without a sort read as 0. For
		// example, rows (id 5, sort 0), (id 3, sort 0) and (id 7, sort -1) come out as 7, 3, 5.
		rows.sort((a, b) -> a.getIntValue("sort") != b.getIntValue("sort") ? a.getIntValue("sort") - b.getIntValue("sort")
				: a.getIntValue("id") - b.getIntValue("id"));
		List<Integer> files = new ArrayList<>();
		for (JSONObject row : rows) {
			// The list holds each row's file_id, not the row's own id, so it can be matched
			// against the files table and the shown urls.
			files.add(row.getIntValue("file_id"));
		}
		return files;
	}

	/** Add > take a photo: the camera writes a picture where the screen asked, and the screen gets RESULT_OK. */
	private static void takePhoto(Activity album, String colour) throws Exception {
		// The add cell opens a popup, and its photograph entry is what starts the camera.
		album.findViewById(R.id.img_addd).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_Photograph).performClick();
		Intent camera = shadowOf(album).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The directory behind the requested path may not exist yet in the test file system.
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), Images.solid(colour, 64, 48));
		// No data intent is sent back, so the screen has to read the picture from the path it
		// asked for.
		shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Rows of the user's album (kind "image" or "video"), each showing a seeded picture of its own. */
	private void seed(String kind, int count) {
		// Seeding holds the store's lock like album does. Each row gets its own url from the
		// counter, so /images/c5e1a5.png for i = 0 and /images/c5e1a6.png for i = 1. Seeded rows
		// carry no sort and so come back in id order.
		synchronized (store) {
			for (int i = 0; i < count; i++) {
				JSONObject row = new JSONObject();
				row.put("user_id", user.getIntValue("id"));
				row.put("url", String.format("/images/%06x.png", 0xc5e1a5 + i));
				row.put("kind", kind);
				store.insert("photos", row);
			}
		}
	}

	/** The camera the button opens writes the content where the screen asked, and answers OK. */
	private static void capture(Activity screen, int button, byte[] content) throws Exception {
		// Unlike takePhoto there is no popup step: the button itself starts the camera.
		screen.findViewById(button).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), content);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The camera the button opens is closed without taking anything. */
	private static void cancel(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// The started camera intent is answered with RESULT_CANCELED, and no file is written.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
	}

	/** The grid of my photos or my videos. */
	private static GridView wall(Activity screen, int id) {
		// The pull-to-refresh view wraps the actual GridView, which holds the adapter and children
		// the tests check.
		return ((PullToRefreshGridView) screen.findViewById(id)).getRefreshableView();
	}

	@Test
	public void whatIsAddedWhileSelectingIsUploadedAndShown() throws Exception {
		seed("video", 1);
		ActivityShipin videos = open(ActivityShipin.class, new Intent());
		GridView grid = wall(videos, R.id.gv_shipin_wall);
		assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1));
		// A long click on the first cell comes before the recording, so the capture happens while
		// the wall is selecting.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		capture(videos, R.id.btn_videorecording, MP4);
		// A nonzero id on the second adapter item shows that the upload's answer has reached the
		// grid, not just a placeholder.
		assertTrue(Screens.waitFor(() -> album("photos").size() == 2 && grid.getAdapter().getCount() == 2
				&& ((PhotoInfo) grid.getAdapter().getItem(1)).id != 0));

		seed("image", 1);
		ActivityXiangce photos = open(ActivityXiangce.class, new Intent());
		GridView wall = wall(photos, R.id.gv_photo_wall);
		assertTrue(Screens.waitFor(() -> wall.getAdapter() != null && wall.getChildCount() == 1));
		wall.getOnItemLongClickListener().onItemLongClick(wall, wall.getChildAt(0), 0, 0);
		capture(photos, R.id.btn_photo, Images.solid("e57373", 64, 48));
		// Videos and images share the photos table, so it holds four rows: one seeded video, one
		// recorded video, one seeded image and one taken photo.
		assertTrue(Screens.waitFor(() -> album("photos").size() == 4 && wall.getAdapter().getCount() == 2
				&& ((PhotoInfo) wall.getAdapter().getItem(1)).id != 0));
	}

	/** Pulls the grid up to load more (or down to reload it), as a finger would. */
	@SuppressWarnings("unchecked")
	private static void pull(Activity screen, int id, boolean up) throws Exception {
		PullToRefreshGridView pull = (PullToRefreshGridView) screen.findViewById(id);
		// The listener is read from a private field of the library's base class and called
		// directly, standing in for the touch gesture that would trigger it.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<GridView> refresh = (PullToRefreshBase.OnRefreshListener2<GridView>) listener.get(pull);
		if (up) {
			refresh.onPullUpToRefresh(pull);
		} else {
			refresh.onPullDownToRefresh(pull);
		}
	}

	@Test
	public void pullingUpLoadsThePagesInTurnAndTheirPhotosOpen() throws Exception {
		seed("image", 40);
		ActivityXiangce photos = open(ActivityXiangce.class, new Intent());
		GridView grid = wall(photos, R.id.gv_photo_wall);
		// Pages are 15 items long: 40 seeded photos load as 15, then 30, then the last 10 for 40.
		assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 15));
		pull(photos, R.id.gv_photo_wall, true);
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 30));
		pull(photos, R.id.gv_photo_wall, true);
		assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 40));
		grid.getOnItemClickListener().onItemClick(grid, null, 35, 35);
		String[] urls = shadowOf(photos).getNextStartedActivity().getStringArrayExtra("imgUrls");
		// The viewer gets the urls of every loaded photo in grid order, so index 35 of the array
		// matches the adapter's item 35.
		assertEquals(((PhotoInfo) grid.getAdapter().getItem(35)).url, urls[35]);

		// The 35 videos load in the same steps: 15, then 30, then 35.
		seed("video", 35);
		ActivityShipin videos = open(ActivityShipin.class, new Intent());
		GridView videoGrid = wall(videos, R.id.gv_shipin_wall);
		assertTrue(Screens.waitFor(() -> videoGrid.getAdapter() != null && videoGrid.getAdapter().getCount() == 15));
		pull(videos, R.id.gv_shipin_wall, true);
		assertTrue(Screens.waitFor(() -> videoGrid.getAdapter().getCount() == 30));
		pull(videos, R.id.gv_shipin_wall, true);
		assertTrue(Screens.waitFor(() -> videoGrid.getAdapter().getCount() == 35));
	}

	/** Points the app at a port where no server listens, as when the network is down. */
	private static void offline() throws Exception {
		// Port 0 lets the system pick a free port; the socket closes when the try block ends, so
		// connections to that port are refused.
		try (ServerSocket none = new ServerSocket(0)) {
			Screens.pointAt(none.getLocalPort());
		}
	}

	@Test
	public void aFailedPullStopsRefreshing() throws Exception {
		seed("video", 1);
		seed("image", 1);
		ActivityShipin videos = open(ActivityShipin.class, new Intent());
		ActivityXiangce photos = open(ActivityXiangce.class, new Intent());
		PullToRefreshGridView videoPull = (PullToRefreshGridView) videos.findViewById(R.id.gv_shipin_wall);
		PullToRefreshGridView photoPull = (PullToRefreshGridView) photos.findViewById(R.id.gv_photo_wall);
		assertTrue(Screens.waitFor(() -> videoPull.getRefreshableView().getChildCount() == 1
				&& photoPull.getRefreshableView().getChildCount() == 1));
		// Both walls have loaded their first page before the network goes away.
		offline();
		// released past the threshold: the grid shows it is refreshing and asks its listener
		videoPull.setRefreshing(false);
		pull(videos, R.id.gv_shipin_wall, false);
		photoPull.setRefreshing(false);
		pull(photos, R.id.gv_photo_wall, false);
		// Both grids are switched to refreshing before the failed pull, so they must leave that
		// state for the wait to succeed.
		assertTrue(Screens.waitFor(() -> !videoPull.isRefreshing() && !photoPull.isRefreshing()));
	}

	@Test
	public void aPullAfterAFailedFirstLoadShowsTheList() throws Exception {
		seed("video", 1);
		seed("image", 1);
		// Going offline before the screens open makes their first loads fail.
		offline();
		ActivityShipin videos = open(ActivityShipin.class, new Intent());
		ActivityXiangce photos = open(ActivityXiangce.class, new Intent());
		// my videos says the network timed out; my photos only logs it
		assertTrue(Screens.waitFor(() -> "网络连接超时".equals(ShadowToast.getTextOfLatestToast())
				&& !ShadowLog.getLogsForTag("timeout").isEmpty()));
		// Pointing back at the running server's port restores the network, so the following
		// pull-downs reload from the server.
		Screens.pointAt(Screens.server.port());
		pull(videos, R.id.gv_shipin_wall, false);
		pull(photos, R.id.gv_photo_wall, false);
		GridView videoGrid = wall(videos, R.id.gv_shipin_wall);
		GridView photoGrid = wall(photos, R.id.gv_photo_wall);
		assertTrue(Screens.waitFor(() -> videoGrid.getChildCount() == 1 && photoGrid.getChildCount() == 1));
	}

	@Test
	public void aFailedUploadIsTakenOffTheGridAndSaid() throws Exception {
		seed("video", 1);
		seed("image", 1);
		ActivityShipin videos = open(ActivityShipin.class, new Intent());
		ActivityXiangce photos = open(ActivityXiangce.class, new Intent());
		GridView videoGrid = wall(videos, R.id.gv_shipin_wall);
		GridView photoGrid = wall(photos, R.id.gv_photo_wall);
		assertTrue(Screens.waitFor(() -> videoGrid.getChildCount() == 1 && photoGrid.getChildCount() == 1));
		offline();
		// The toast count before the captures is kept so the wait can look for exactly two new
		// toasts, one per failed upload.
		int toasts = ShadowToast.shownToastCount();
		capture(videos, R.id.btn_videorecording, MP4);
		capture(photos, R.id.btn_photo, Images.solid("e57373", 64, 48));
		assertTrue(Screens.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2));
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		// Each grid is back to its single seeded item, so the cell added for the failed upload has
		// been removed.
		assertEquals(1, videoGrid.getAdapter().getCount());
		assertEquals(1, photoGrid.getAdapter().getCount());
	}

	@Test
	public void aPhotoUploadedWhileTheAlbumReloadsIsKept() throws Exception {
		seed("image", 1);
		ActivityXiangce photos = open(ActivityXiangce.class, new Intent());
		GridView grid = wall(photos, R.id.gv_photo_wall);
		assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1));
		// the upload is held until the album is pulled down: its answer comes while the list reloads
		List<Runnable> uploads = new ArrayList<>();
		// The overridden executor collects the upload task instead of running it; reset restores
		// normal running so the pull's reload is not held too.
		ShadowPausedAsyncTask.overrideExecutor(uploads::add);
		capture(photos, R.id.btn_photo, Images.solid("e57373", 64, 48));
		ShadowPausedAsyncTask.reset();
		// The held upload runs on its own thread and is joined, so its request finishes before the
		// pull starts the reload.
		Thread upload = new Thread(uploads.get(0));
		upload.start();
		upload.join();
		pull(photos, R.id.gv_photo_wall, false);
		// The store must keep both the seeded photo and the uploaded one.
		assertTrue(Screens.waitFor(() -> album("photos").size() == 2));
	}

	@Test
	public void aCancelledCameraAddsNothing() throws Exception {
		seed("video", 1);
		seed("image", 1);
		GridView videos = wall(open(ActivityShipin.class, new Intent()), R.id.gv_shipin_wall);
		GridView photos = wall(open(ActivityXiangce.class, new Intent()), R.id.gv_photo_wall);
		assertTrue(Screens.waitFor(() -> videos.getChildCount() == 1 && photos.getChildCount() == 1));
		cancel((Activity) videos.getContext(), R.id.btn_videorecording);
		cancel((Activity) photos.getContext(), R.id.btn_photo);
		// This passes only if waitFor never sees the two adapters total anything but 2, the seeded
		// item on each.
		assertFalse(Screens.waitFor(() -> videos.getAdapter().getCount() + photos.getAdapter().getCount() != 2));
	}

	/** Taps the screen's right title button (an image button with the id right_imgbtn); answers the popup it shows. */
	private static PopupWindow filters(Activity screen) {
		// The button gets the id right_imgbtn, and its click is routed to the screen itself. The
		// cast requires the screen to implement View.OnClickListener.
		ImageButton button = new ImageButton(screen);
		button.setId(R.id.right_imgbtn);
		button.setOnClickListener((View.OnClickListener) screen);
		((ViewGroup) screen.findViewById(android.R.id.content)).addView(button);
		button.performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void theRightButtonOpensTheFilters() throws Exception {
		seed("video", 1);
		seed("image", 1);
		for (Class<? extends Activity> screen : List.of(ActivityShipin.class, ActivityXiangce.class)) {
			Activity shown = open(screen, new Intent());
			GridView grid = wall(shown, screen == ActivityShipin.class ? R.id.gv_shipin_wall : R.id.gv_photo_wall);
			assertTrue(Screens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
			PopupWindow filters = filters(shown);
			assertTrue(filters.isShowing());
			// an entry reloads the list, which then shows what was added meanwhile, and the answer closes the loading dialog
			seed(screen == ActivityShipin.class ? "video" : "image", 1);
			filters.getContentView().findViewById(R.id.textView1).performClick();
			// The loading dialog is already showing right after the click, before the server
			// answers.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && grid.getAdapter().getCount() == 2));
		}
	}

	@Test
	public void photosAreUploadedReorderedAndDeleted() throws Exception {
		ActivityAlbum album = open(ActivityAlbum.class, new Intent());
		GridView grid = (GridView) album.findViewById(R.id.gv_album);
		ListAdapter cells = grid.getAdapter();
		assertTrue(Screens.waitFor(() -> cells.getCount() == 1)); // the add cell only

		takePhoto(album, "e57373");
		// An item's id turns non-null once its upload has been answered.
		assertTrue(Screens.waitFor(() -> cells.getCount() == 2 && ((MFile) cells.getItem(0)).getId() != null));
		takePhoto(album, "64b5f6");
		assertTrue(Screens.waitFor(() -> cells.getCount() == 3 && ((MFile) cells.getItem(1)).getId() != null));
		// The shown url points at the local test server's /files/<id>.png.
		assertTrue(((MFile) cells.getItem(1)).getUrl().matches("http://127\\.0\\.0\\.1:\\d+/files/\\d+\\.png"));
		List<Integer> uploaded = album("photos");
		assertEquals(2, uploaded.size());
		// The uploaded file row is kept with the kind image.
		assertEquals("image", store.byId("files", uploaded.get(0)).getString("kind"));

		// dragging the first photo behind the second
		Field listener = DragGridView.class.getDeclaredField("onChangeListener");
		listener.setAccessible(true);
		((DragGridView.OnChanageListener) listener.get(grid)).onChange(0, 1);
		assertTrue(Screens.waitFor(() -> album("photos").get(0).equals(uploaded.get(1))));

		// the delete mark of the first cell (after the add cell)
		cells.getView(1, null, grid).findViewById(R.id.layout_del).performClick();
		assertTrue(Screens.waitFor(() -> album("photos").size() == 1));
		// After the reorder and the delete, the file of the first upload is the only one left.
		assertEquals(uploaded.get(0), album("photos").get(0));

		ActivityAlbum again = open(ActivityAlbum.class, new Intent());
		ListAdapter shown = ((GridView) again.findViewById(R.id.gv_album)).getAdapter();
		// The second visit shows two cells: the kept photo and the add cell.
		assertTrue(Screens.waitFor(() -> shown.getCount() == 2));
		assertTrue(((MFile) shown.getItem(0)).getUrl().endsWith("/files/" + uploaded.get(0) + ".png"));
	}

	@Test
	public void anOrganizationsAlbumTakesAndDeletesPhotos() throws Exception {
		// Turns the user into an organization applicant, which the organization album needs.
		Profiles.applyForShop(store, user, 1, "光华培训中心");
		ActivityOrganizationAlbum album = open(ActivityOrganizationAlbum.class, new Intent());
		GridView grid = (GridView) album.findViewById(R.id.gv_album);
		ListAdapter cells = grid.getAdapter();
		takePhoto(album, "81c784");
		assertTrue(Screens.waitFor(() -> cells.getCount() == 2 && ((MFile) cells.getItem(0)).getId() != null));
		// The organization's photos go to their own table.
		assertEquals(1, album("organization_photos").size());
		// a tap on the photo opens it in the viewer
		grid.performItemClick(cells.getView(1, null, grid), 1, 1);
		Intent viewer = shadowOf(album).getNextStartedActivity();
		assertEquals(PhotoScaleActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(((MFile) cells.getItem(0)).getUrl(), viewer.getStringArrayExtra("imgUrls")[0]);

		cells.getView(1, null, grid).findViewById(R.id.layout_del).performClick();
		assertTrue(Screens.waitFor(() -> cells.getCount() == 1));
		assertEquals(0, album("organization_photos").size());
		JSONArray none = new JSONArray();
		// The personal photos table stays empty, so organization photos never land in it.
		assertEquals(none, store.table("photos"));
	}
}
