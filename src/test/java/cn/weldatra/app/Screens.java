package cn.weldatra.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import cn.weldatra.app.service.CaipiaoProtocal;
import server.ApiServer;

/** What the tests share: the server replacement on a free port, waiting on the main looper, what a screen shows. */
public final class Screens {
	private Screens() {
	}

	/** Starts the server replacement on a free port and points the app's API base at it. */
	public static int startServer() throws java.io.IOException {
		int port = ApiServer.start(0);
		pointAt(port);
		return port;
	}

	public static void pointAt(int port) {
		CaipiaoProtocal.url_yilanzhifu = "http://127.0.0.1:" + port;
	}

	/** Runs the main looper, letting background requests finish, until the condition holds (10 s at most; 1 s when it never does). */
	public static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** The texts of the shown text views under the root, one a line. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Draws the root into a PNG file. */
	public static void png(View root, String file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
