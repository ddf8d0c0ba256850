package cn.weldatra.app.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The publish tests' steps between screens: open the screen one started, hand its result back. */
final class Sub {
	private Sub() {
	}

	/** The intent the screen started last, checked by class. */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, parcelled(intent)).setup().get();
	}

	/** Gives the finished screen's result to the screen that started it with that intent. */
	static void back(Activity from, Intent started, Activity finished) {
		ShadowActivity s = shadowOf(finished);
		shadowOf(from).receiveResult(started, s.getResultCode(), s.getResultIntent() == null ? null : parcelled(s.getResultIntent()));
	}

	/**
	 * A copy of the intent as another screen gets it on a device: through a Parcel (Robolectric
	 * hands the same extras objects over, so two screens would share one list).
	 */
	static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(parcel);
			copy.setExtrasClassLoader(Sub.class.getClassLoader());
			return copy;
		} finally {
			parcel.recycle();
		}
	}

	/** A small PNG picture file (as a photo the album or the filter editor hands over). */
	static String picture(String name, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 30; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		File file = File.createTempFile(name, ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return file.getAbsolutePath();
	}
}
