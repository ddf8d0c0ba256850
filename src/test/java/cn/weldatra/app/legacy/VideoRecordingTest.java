/*
 * Drives the video screen through one record-and-stop cycle against the test server that signIn
 * starts, then checks the result intent and the server store. Before stopping, the test writes a
 * few bytes into the file the screen created, so the upload has content to send.
 */
package cn.weldatra.app.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.weldatra.app.R;
import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.VideoRecording;

/**
 * VideoRecording (which nothing opens): records a video, uploads it and adds it to the user's album
 * (/files/upload, /photos/upload), then hands the file back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordingTest {

	private static final String MOBILE = "13812340004";

	@Before
	public void signIn() throws Exception {
		Screens.startServer();
		Screens.login(MOBILE);
	}

	/**
	 * Each test starts its own server in signIn, so it is stopped here to leave nothing running
	 * for the next test.
	 */
	@After
	public void stopServer() {
		Screens.server.stop();
	}

	@Test
	public void aRecordedVideoIsUploadedToTheAlbum() throws Exception {
		VideoRecording screen = Robolectric.buildActivity(VideoRecording.class).setup().get();
		screen.findViewById(R.id.start).performClick();
		// The filter keeps only names ending in .mp4, and the next line requires exactly one such
		// file after start is clicked.
		File[] recorded = new File(Environment.getExternalStorageDirectory(), "360行").listFiles((d, n) -> n.endsWith(".mp4"));
		assertEquals(1, recorded.length);
		// what the camera would write (Robolectric's MediaRecorder records nothing)
		Files.write(recorded[0].toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' });
		screen.findViewById(R.id.stop).performClick();
		// The result intent and the store are read only after the screen is finishing, which per
		// the class comment comes after its uploads.
		assertTrue(Screens.waitFor(screen::isFinishing));
		assertEquals(recorded[0].getAbsolutePath(), shadowOf(screen).getResultIntent().getStringExtra("url"));

		// The photo row is found by the user's id, which is resolved from the mobile through the
		// store.
		int user = Screens.server.store().userByMobile(MOBILE).getIntValue("id");
		JSONObject photo = Screens.server.store().find("photos", "user_id", user);
		assertTrue(photo != null);
	}
}
