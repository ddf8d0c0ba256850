package com.zentarex.common.http;

import com.zentarex.common.pal.IHttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends HttpRequests over java.net.HttpURLConnection on a small pool of background threads and
 * hands each answer to the request's callback: status 200 to onReceived, anything else to onError
 * with one of the codes below.
 */
public class HttpEngine {
	/** The request could not be made (bad URL and the like). */
	public static final int ERR_REQUEST = 6001;
	/** No connection to the server (refused, unreachable, connect timeout). */
	public static final int ERR_CONNECT = 6002;
	/** The connection broke or timed out while the answer was read. */
	public static final int ERR_READ = 6003;
	/** The server answered with a status other than 200. */
	public static final int ERR_STATUS = 6004;

	private static final int TIMEOUT = 30 * 1000;

	private final ExecutorService mExecutor;

	public HttpEngine() {
		mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "HttpEngine");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public void addRequest(final HttpRequest request) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				execute(request);
			}
		});
	}

	/**
	 * Requests still waiting are dropped; requests under way are interrupted.
	 */
	public void shutdown() {
		mExecutor.shutdownNow();
	}

	private void execute(HttpRequest request) {
		if (request.isCancelled()) {
			return;
		}
		HttpCallBack callBack = request.getHttpCallBack();
		int requestId = request.getRequestID();
		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(request.getMethod());
			connection.setRequestProperty("Accept-Encoding", "gzip");
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callBack != null && !request.isCancelled()) {
				callBack.onError(requestId, ERR_REQUEST, null, null);
			}
			return;
		}
		try {
			byte[] body = request.getBody();
			if (body != null) {
				connection.setDoOutput(true);
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			} else {
				connection.connect();
			}
		} catch (IOException e) {
			connection.disconnect();
			if (callBack != null && !request.isCancelled()) {
				callBack.onError(requestId, ERR_CONNECT, null, null);
			}
			return;
		}
		final HttpURLConnection answered = connection;
		IHttp http = new IHttp() {
			@Override
			public String getHeaderField(String name) {
				return answered.getHeaderField(name);
			}
		};
		try {
			int status;
			byte[] content;
			try {
				status = connection.getResponseCode();
				InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
				content = in == null ? null : readAll(in);
			} catch (IOException e) {
				if (callBack != null && !request.isCancelled()) {
					callBack.onError(requestId, ERR_READ, null, http);
				}
				return;
			}
			if (callBack == null || request.isCancelled()) {
				return;
			}
			// The callback reads the headers through http, so the connection stays open until it
			// returns.
			if (status == HttpURLConnection.HTTP_OK) {
				callBack.onReceived(requestId, content == null ? new byte[0] : content, http);
			} else {
				callBack.onError(requestId, ERR_STATUS, content, http);
			}
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
