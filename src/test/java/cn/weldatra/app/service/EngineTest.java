/*
 * Starts a local HTTP endpoint on a free loopback port, points the app at it and fixes the user
 * token before each test, then restores the token and stops the endpoint after. The endpoint
 * records every request's method, raw path, query and body, and answers each one with the same
 * JSON envelope: code 200, plus data that echoes the decoded path and carries n=7. Each test sends
 * through CaipiaoService.doGeneralUri or ApiRequest.post. It waits with Screens.waitFor until a
 * callback fills an array slot, then checks both the recorded request and the parsed reply.
 */
package cn.weldatra.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.weldatra.app.Screens;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import com.zentarex.common.task.TransactionListener;

/**
 * The two ways the app talks HTTP, each to an endpoint of this test's own (com.sun.net.httpserver on 127.0.0.1):
 * the legacy CaipiaoService engine (TransactionEngine > HttpDataChannel > HttpEngine) and ApiRequest. Each
 * request arrives as the app builds it, and the answer comes back to the app's handler on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	/** What the endpoint received: method, path and query, and the body. */
	private final List<String[]> received = new ArrayList<>();
	private HttpServer endpoint;
	/**
	 * Holds the token that was set before the test, so stopEndpoint can put it back; the field is
	 * static, so tests that run later would otherwise see "tok123".
	 */
	private String token;

	@Before
	public void startEndpoint() throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
		// the system default.
		endpoint = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		// The root context matches every path, so answer gets /orders/income, /wallet/info and the
		// rest alike.
		endpoint.createContext("/", this::answer);
		endpoint.start();
		// The port is only known once the server is bound, so it is read back from the server's
		// address.
		Screens.pointAt(endpoint.getAddress().getPort());
		token = ActivityUserInfo.token;
		// The tests expect this value as pp_token in the query.
		ActivityUserInfo.token = "tok123";
	}

	@After
	public void stopEndpoint() {
		ActivityUserInfo.token = token;
		// A delay of 0 stops the server without waiting for exchanges that are still open.
		endpoint.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		// The body is read in full and decoded as UTF-8, which lets the Chinese form value be
		// found as text; a GET arrives here as an empty string.
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// answer runs on the server's thread, not the test thread, so adding to the list is
		// guarded.
		synchronized (received) {
			// Raw path and query keep the encoding as sent; a request with no query is recorded as
			// "path?null".
			received.add(new String[] { exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + "?"
					+ exchange.getRequestURI().getRawQuery(), body });
		}
		// The echo uses the decoded path, so a request for /orders/income answers data.echo
		// "/orders/income".
		byte[] out = ("{\"code\":200,\"message\":\"成功\",\"data\":{\"echo\":\"" + exchange.getRequestURI().getPath()
				+ "\",\"n\":7}}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		// The exact length is sent up front, so the reply body is written in one known-size block.
		exchange.sendResponseHeaders(200, out.length);
		// Closing the response stream ends the exchange.
		try (OutputStream o = exchange.getResponseBody()) {
			o.write(out);
		}
	}

	@Test
	public void theLegacyEngineSendsTheUriWithTheClientParamsAndHandsBackTheAnswer() throws Exception {
		// Slot 0 takes the result code and slot 1 the payload; arrays are used because the
		// anonymous handler can only write to effectively final locals.
		final Object[] answer = new Object[2];
		CaipiaoService service = LotteryApplication.getInstance().getCaipiaoService();
		service.doGeneralUri(new TransactionHandler() {
			@Override
			public void handleMessage(int what, int taskId, int resultCode, Object obj) {
				answer[0] = resultCode;
				answer[1] = obj;
			}
		}, "/orders/income", null);
		// The wait ends on the payload alone, so the result code is checked only after it.
		assertTrue(Screens.waitFor(() -> answer[1] != null));

		String[] request = received.get(0);
		// The query must open with the token and then the version, in that order.
		assertTrue(request[0], request[0].startsWith("GET /orders/income?pp_token=tok123&pp_version="));
		assertTrue(request[0], request[0].contains("&pp_client=android"));
		assertEquals(0, answer[0]);
		// The payload's toString is the reply body, parsed here as JSON.
		JSONObject json = new JSONObject(answer[1].toString());
		assertEquals("/orders/income", json.getJSONObject("data").getString("echo"));
	}

	@Test
	public void twoRequestsAskedForBackToBackBothGoOutAndBothAreAnswered() throws Exception {
		final Object[] answers = new Object[2];
		// answers[i] is matched against paths[i] below.
		String[] paths = { "/wallet/info", "/orders/detail" };
		CaipiaoService service = LotteryApplication.getInstance().getCaipiaoService();
		// A listener hears its reply on the engine's thread: the two it asks for wait until the engine is free.
		service.doGeneralUri(new TransactionListener() {
			@Override
			public void onTransactionMessage(int what, int arg1, int arg2, Object obj) {
				for (int i = 0; i < 2; i++) {
					// A copy of i is needed because the loop variable is not effectively final.
					final int n = i;
					service.doGeneralUri(new TransactionHandler() {
						@Override
						public void handleMessage(int what2, int taskId, int resultCode, Object answer) {
							answers[n] = answer;
						}
					}, paths[i], null);
				}
			}

			@Override
			public void onTransactionError(int what, int arg1, int arg2, Object obj) {
			}
		}, "/orders/income", null);
		// The result of the wait is not asserted here; the loop below shows which answer is
		// missing by comparing null with its path.
		Screens.waitFor(() -> answers[0] != null && answers[1] != null);
		for (int i = 0; i < 2; i++) {
			assertEquals(paths[i], answers[i] == null ? null : new JSONObject(answers[i].toString()).getJSONObject("data").getString("echo"));
		}
		// Three requests: the first one plus the two that its listener sent.
		assertEquals(3, received.size());
	}

	@Test
	public void apiRequestPostsItsFormWithTheCommonParamsAndReadsTheData() throws Exception {
		final ApiResponse[] answer = new ApiResponse[1];
		ApiRequest request = new ApiRequest("/wallet/info");
		// A non-ASCII value checks that the form body carries the text through its encoding.
		request.setParam("greeting", "你好");
		request.post(new ApiRequestDelegate() {
			@Override
			public void success(ApiRequest request, ApiResponse response) {
				answer[0] = response;
			}

			@Override
			public void failure(ApiRequest request, ApiResponse response) {
			}

			@Override
			public void timeout(ApiRequest request) {
			}
		});
		assertTrue(Screens.waitFor(() -> answer[0] != null));

		String[] sent = received.get(0);
		assertTrue(sent[0], sent[0].startsWith("POST /wallet/info"));
		for (String part : new String[] { "pp_token", "pp_version", "pp_client", "greeting" }) {
			// name="…" is how each part of a multipart form names its field, so the body is
			// checked for the three common params and the test's own field.
			assertTrue(part, sent[1].contains("name=\"" + part + "\""));
		}
		assertTrue(sent[1].contains("你好"));
		assertEquals(200, answer[0].getCode());
		// n comes from the data object of the envelope, which the endpoint always sets to 7.
		assertEquals(7, answer[0].getObjectData().getNativeObject().getInt("n"));
	}
}
