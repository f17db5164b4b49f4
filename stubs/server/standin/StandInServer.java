/*
 * Stand-in for the app's back end (the /zhrl/ HTTP API), for tests and the start only. It keeps its
 * data in memory, starts from seed.json beside this file, and computes every answer from that data
 * and the request.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
	/** One request: its path after /zhrl/, its query and form parameters, and its body. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public byte[] body = new byte[0];
		public String contentType;

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public int getInt(String name) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/** Computes one path's answer; null answers 404. */
	public interface Handler {
		Object handle(Request request);
	}

	private final HttpServer server;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	public final JSONObject data;
	/** How many answers each path has given. */
	public final Map<String, Integer> answered = new java.util.concurrent.ConcurrentHashMap<String, Integer>();

	public StandInServer() throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/standin/seed.json").toPath()), "UTF-8"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/zhrl/", exchange -> serve(exchange));
		SystemApi.register(this);
		PersonApi.register(this);
		NewsApi.register(this);
		VacationApi.register(this);
	}

	public void on(String path, Handler handler) {
		handlers.put(path, handler);
	}

	/** Starts on a free port and points the app's server setting at it. */
	public StandInServer start() {
		server.start();
		System.setProperty("zhrl.url", hostPort());
		return this;
	}

	public String hostPort() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("/$", "").substring("/zhrl/".length());
		Request request = new Request(path);
		parse(exchange.getRequestURI().getRawQuery(), request.params);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		request.body = body.toByteArray();
		request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (files.containsKey("zhrl/" + path)) {
			byte[] file = files.get("zhrl/" + path);
			exchange.sendResponseHeaders(200, file.length);
			exchange.getResponseBody().write(file);
			exchange.close();
			return;
		}
		Object answer;
		synchronized (this) {
			Handler handler = handlers.get(path);
			answer = handler == null ? null : handler.handle(request);
		}
		answered.merge(path, 1, Integer::sum);
		byte[] bytes = answer == null ? "not found".getBytes("UTF-8")
				: (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static void parse(String query, Map<String, String> params) throws IOException {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	// ---- lookups shared by the APIs

	public List<JSONObject> list(String name) {
		JSONArray array = data.getJSONArray(name);
		if (array == null) {
			array = new JSONArray();
			data.put(name, array);
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.size(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	public void add(String name, JSONObject item) {
		list(name);
		data.getJSONArray(name).add(item);
	}

	public JSONObject find(String name, String key, Object value) {
		for (JSONObject item : list(name)) {
			if (String.valueOf(item.get(key)).equals(String.valueOf(value))) {
				return item;
			}
		}
		return null;
	}

	public JSONObject account(String accountid) {
		return find("accounts", "accountid", accountid);
	}

	/** The files of a multipart request, kept under zhrl/upload/ and served back; their server paths by field. */
	public Map<String, List<String>> upload(Request request, String contentType) {
		Map<String, List<String>> paths = new HashMap<String, List<String>>();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return paths;
		}
		String body = new String(request.body, java.nio.charset.StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + contentType.substring(b + 9))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"; filename=\"([^\"]*)\"").matcher(part);
			if (headerEnd < 0 || !name.find()) {
				continue;
			}
			byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			if (content.length == 0) {
				continue;
			}
			String path = "zhrl/upload/" + (files.size() + 1) + "_" + name.group(2);
			files.put(path, content);
			paths.computeIfAbsent(name.group(1), k -> new ArrayList<String>()).add(path);
		}
		return paths;
	}

	/** Uploaded files by server path. */
	public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();

	/** A new message for an account, as the real server sends when something needs them. */
	public void notify(String accountid, int type, Object proid, String title, String content) {
		JSONObject message = new JSONObject();
		message.put("newsid", list("messages").size() + 1);
		message.put("accountid", accountid);
		message.put("type", type);
		message.put("proid", proid);
		message.put("title", title);
		message.put("content", content);
		message.put("sendtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		message.put("hasread", 0);
		add("messages", message);
	}

	public static JSONObject result(String result, String description) {
		JSONObject answer = new JSONObject();
		answer.put("result", result);
		answer.put("description", description);
		return answer;
	}
}
