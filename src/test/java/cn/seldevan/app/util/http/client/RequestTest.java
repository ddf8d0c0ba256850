/*
 * Tests the request class against a local HTTP server that keeps each request body as UTF-8 text
 * and answers with a fixed JSON document. The test posts two form fields and runs the main looper
 * until the delegate holds a response. It then checks the parsed answer and the fields found in
 * the kept body.
 */
package cn.seldevan.app.util.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The transport under every API call: a multipart POST goes out and its answer comes back to the delegate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTest {
	private HttpServer server;
	private String body;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which the test reads back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			InputStream is = exchange.getRequestBody();
			is.transferTo(in);
			body = in.toString(StandardCharsets.UTF_8.name());
			byte[] out = "{\"code\":200,\"message\":\"ok\",\"data\":{\"id\":7}}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void postSendsMultipartFieldsAndHandsTheAnswerToTheDelegate() throws Exception {
		Request request = new Request("http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
		request.addParam("mobile", "13800000000");
		request.addParam("name", "张三");
		final Response[] got = new Response[1];
		request.setDelegate(new Request.Delegate() {
			public void onComplete(Request r, Response response) {
				got[0] = response;
			}

			public void onFail(Request r) {
			}
		});
		request.post();
		// Idles the main looper so work posted to it can run, for up to 500 rounds of 10 ms, about
		// 5 s, and stops once the delegate has a response.
		for (int i = 0; i < 500 && got[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(200, got[0].getStatusCode());
		// The server's JSON has data.id 7, so this shows that the body was parsed into an object.
		assertEquals(7, got[0].getResponseObject().getObject("data").getInt("id"));
		assertTrue(body.contains("name=\"mobile\"") && body.contains("13800000000"));
		assertTrue(body.contains("张三"));
	}
}
