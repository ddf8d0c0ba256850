// The small working replacement of the app's API server (the real one can't be had): it answers
// the paths the app's ApiRequest, HangUploadItem and legacy CaipiaoService requests go to, over a
// small store (Store) and the seed data in seed.json beside this file.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The API server on 127.0.0.1. Standalone: {@code java server.ApiServer [port [dataFolder]]}
 * (port 8360, the app's default server in res/values/servers.xml; data folder
 * target/server-data). Tests: {@code ApiServer.start(0)} gives the port of a server on a free
 * port with its store in memory; {@link #open(int, File)} keeps the store in a folder.
 *
 * Every path maps to a Handler (registered by the *Api classes, one per area). A handler returns
 * the "data" of the {code:200,message,data} answer, or a Raw body (legacy channel, files), or
 * throws ApiException for another code with its message.
 */
public class ApiServer {

	public static final int DEFAULT_PORT = 8360;

	/** Keys whose string values are links; a value starting with "/" is made absolute on output. */
	private static final Set<String> LINK_KEYS = Set.of("url", "photo", "cover", "icon", "avatar",
			"source_url", "h5_url", "image");

	private static final Map<Integer, ApiServer> RUNNING = new HashMap<>();

	private final HttpServer http;
	private final ExecutorService executor;
	private final Store store;
	private final Map<String, Handler> routes = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File data = new File(args.length > 1 ? args[1] : "target/server-data");
		ApiServer server = open(port, data);
		System.out.println("API server on http://127.0.0.1:" + server.port() + ", data in " + data.getAbsolutePath());
	}

	/**
	 * Starts a server with its store in memory. Port 0 takes a free port; the port is returned.
	 */
	public static int start(int port) throws IOException {
		return open(port, null).port();
	}

	/**
	 * Stops the server that start or open started on this port.
	 */
	public static void stop(int port) {
		ApiServer server;
		synchronized (RUNNING) {
			server = RUNNING.get(port);
		}
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Starts a server keeping its store in dataDir (null: in memory only).
	 */
	public static ApiServer open(int port, File dataDir) throws IOException {
		ApiServer server = new ApiServer(port, new Store(Catalog.load(), dataDir));
		synchronized (RUNNING) {
			RUNNING.put(server.port(), server);
		}
		return server;
	}

	private ApiServer(int port, Store store) throws IOException {
		System.setProperty("java.awt.headless", "true");
		this.store = store;
		LoginApi.register(routes, store);
		ContentApi.register(routes, store);
		ServiceApi.register(routes, store);
		AreaApi.register(routes, store);
		ShopApi.register(routes, store);
		ShopOpenApi.register(routes, store);
		PublishApi.register(routes, store);
		CertApi.register(routes, store);
		WeatherApi.register(routes, store);
		FileApi.register(routes, store);
		ProfileApi.register(routes, store);
		OrganizationApi.register(routes, store);
		LegacyApi.register(routes, store);
		OrderApi.register(routes, store); AddressApi.register(routes, store); CouponApi.register(routes, store); RatingApi.register(routes, store);
		FindApi.register(routes, store);
		WalletApi.register(routes, store);
		ChatApi.register(routes, store);
		TopicApi.register(routes, store);

		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::serve);
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		ChatApi.stopConsumer(store);
		http.stop(0);
		executor.shutdownNow();
		synchronized (RUNNING) {
			RUNNING.remove(port());
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			Req req = Req.parse(exchange, store, port());
			Handler handler = route(req.path);
			Object result;
			// one request at a time touches the store
			synchronized (store) {
				result = handler != null ? handler.handle(req) : FileApi.serveStatic(req, store);
				store.saveIfChanged();
			}
			if (result == null) {
				throw new ApiException(404, "接口不存在");
			}
			if (result instanceof Raw) {
				write(exchange, (Raw) result);
			} else {
				writeJson(exchange, req, 200, "成功", result);
			}
		} catch (ApiException e) {
			writeJson(exchange, null, e.code, e.getMessage(), new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
			writeJson(exchange, null, 500, "服务器错误", new JSONObject());
		} finally {
			exchange.close();
		}
	}

	/** The handler of a path; a trailing "/" is ignored. */
	private Handler route(String path) {
		Handler handler = routes.get(path);
		if (handler == null && path.length() > 1 && path.endsWith("/")) {
			handler = routes.get(path.substring(0, path.length() - 1));
		}
		// the pp chat posts to host + "/@api/" + "/app": repeated slashes count as one
		if (handler == null && path.contains("//")) {
			return route(path.replaceAll("/{2,}", "/"));
		}
		// a path under a "<prefix>/*" route (e.g. /@api/talk/7/before/max/10)
		for (int cut = path.lastIndexOf('/'); handler == null && cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
			handler = routes.get(path.substring(0, cut) + "/*");
		}
		return handler;
	}

	private void writeJson(HttpExchange exchange, Req req, int code, String message, Object data) throws IOException {
		JSONObject answer = new JSONObject(true);
		answer.put("code", code);
		answer.put("message", message);
		// A copy, so that making links absolute leaves the store as it is.
		Object copy = data == null ? new JSONObject() : JSON.parse(JSON.toJSONString(data,
				SerializerFeature.DisableCircularReferenceDetect), Feature.OrderedField);
		if (req != null) {
			absolute(copy, req.base());
		}
		answer.put("data", copy);
		String text = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
		write(exchange, new Raw("application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8)));
	}

	/** Makes the server's own links ("/images/..", "/files/..", "/@m/..") absolute. */
	private static void absolute(Object value, String base) {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			for (Map.Entry<String, Object> entry : object.entrySet()) {
				Object v = entry.getValue();
				if (v instanceof String && LINK_KEYS.contains(entry.getKey()) && ((String) v).startsWith("/")) {
					entry.setValue(base + v);
				} else {
					absolute(v, base);
				}
			}
		} else if (value instanceof JSONArray) {
			for (Object v : (JSONArray) value) {
				absolute(v, base);
			}
		}
	}

	private static void write(HttpExchange exchange, Raw raw) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", raw.contentType);
		for (Map.Entry<String, String> header : raw.headers.entrySet()) {
			exchange.getResponseHeaders().add(header.getKey(), header.getValue());
		}
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(raw.status, head || raw.body.length == 0 ? -1 : raw.body.length);
		if (!head && raw.body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(raw.body);
			}
		}
	}
}
