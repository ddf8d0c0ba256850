/*
 * Small working replacement for net.tsz.afinal.FinalHttp of the afinal library (not served), for
 * the one call the app makes: download(url, target, isResume, callBack). It really downloads the
 * URL to the target file on a background thread (HttpURLConnection) and tells the AjaxCallBack on
 * the main thread: onStart, onLoading, then onSuccess(file) or onFailure(error, HTTP status or 0,
 * message). With isResume, a partial target file is continued with a Range request; a server that
 * ignores the range sends the whole file again, which replaces it.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final long PROGRESS_RATE_MS = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void download(final String url, final String target, final boolean isResume,
			final AjaxCallBack<File> callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					File file = new File(target);
					long have = isResume && file.isFile() ? file.length() : 0;
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (have > 0) {
						conn.setRequestProperty("Range", "bytes=" + have + "-");
					}
					final int status = conn.getResponseCode();
					if (status >= 300) {
						final String msg = status + " " + conn.getResponseMessage();
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(new IOException(msg), status, msg);
							}
						});
						return;
					}
					boolean append = have > 0 && status == HttpURLConnection.HTTP_PARTIAL;
					long start = append ? have : 0;
					long length = conn.getContentLengthLong();
					final long total = length < 0 ? -1 : start + length;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buffer = new byte[8192];
						long current = start;
						long last = Long.MIN_VALUE / 2;
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							current += n;
							long now = System.nanoTime() / 1000000;
							if (now - last >= PROGRESS_RATE_MS) {
								last = now;
								loading(callBack, total, current);
							}
						}
						loading(callBack, total, current);
					} finally {
						out.close();
						in.close();
					}
					final File done = file;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(done);
						}
					});
				} catch (final IOException | RuntimeException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private void loading(final AjaxCallBack<File> callBack, final long total, final long current) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current);
			}
		});
	}
}
