/*
 * Stand-in for the app's back end (the /zhrl/ HTTP API), for tests and the start only. It keeps its
 * data in memory, starts from seed.json beside this file, and computes every answer from that data
 * and the request. The pictures that the seed names (banners, avatars) are served from files/ beside
 * this file, under their server paths.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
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

	private final ServerSocket server;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	public final JSONObject data;
	/** How many answers each path has given. */
	public final Map<String, Integer> answered = new java.util.concurrent.ConcurrentHashMap<String, Integer>();

	public StandInServer() throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/standin/seed.json").toPath()), "UTF-8"));
		server = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
		SystemApi.register(this);
		PersonApi.register(this);
		NewsApi.register(this);
		VacationApi.register(this);
		ReportApi.register(this);
		MessageApi.register(this);
		SalaryApi.register(this);
		ScheduleApi.register(this);
		MeetingApi.register(this);
		ExamApi.register(this);
		AttendanceApi.register(this);
		ContactsApi.register(this);
		TaskApi.register(this);
	}

	/** The last id given to each kind of item, counted on from the seed, so a deleted item's id is never given again. */
	private final Map<String, Integer> ids = new HashMap<String, Integer>();

	public int nextId(String kind) {
		ids.putIfAbsent(kind, list(kind).size());
		return ids.merge(kind, 1, Integer::sum);
	}

	public void on(String path, Handler handler) {
		handlers.put(path, handler);
	}

	/** The handler that answers this path now, so that a test can wrap it. */
	public Handler handler(String path) {
		return handlers.get(path);
	}

	/** Starts on a free port and points the app's server setting at it. */
	public StandInServer start() {
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					final Socket socket = server.accept();
					new Thread(() -> {
						try {
							serve(socket);
						} catch (IOException | RuntimeException e) {
							e.printStackTrace();
						}
					}).start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
		System.setProperty("zhrl.url", hostPort());
		return this;
	}

	public String hostPort() {
		return "127.0.0.1:" + server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/**
	 * One request per connection. The request line is read as it comes: the app sends some query
	 * values with raw characters such as { and }, which a strict URI parser refuses.
	 */
	private void serve(Socket socket) throws IOException {
		InputStream in = new java.io.BufferedInputStream(socket.getInputStream());
		String[] line = readLine(in).split(" ");
		int contentLength = 0;
		String contentType = null;
		for (String header; !(header = readLine(in)).isEmpty();) {
			String name = header.substring(0, Math.max(header.indexOf(':'), 0)).trim();
			String value = header.substring(header.indexOf(':') + 1).trim();
			if (name.equalsIgnoreCase("Content-Length")) {
				contentLength = Integer.parseInt(value);
			} else if (name.equalsIgnoreCase("Content-Type")) {
				contentType = value;
			}
		}
		String target = line.length > 1 ? line[1] : "/";
		int q = target.indexOf('?');
		String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/").replaceAll("/$", "");
		byte[] bytes;
		int status = 200;
		String type = "application/json;charset=UTF-8";
		File shipped = new File("stubs/server/standin/files" + path);
		if (files.containsKey(path.substring(1)) || shipped.isFile()) {
			bytes = files.containsKey(path.substring(1)) ? files.get(path.substring(1)) : Files.readAllBytes(shipped.toPath());
			type = "application/octet-stream";
		} else {
			Request request = new Request(path.startsWith("/zhrl/") ? path.substring("/zhrl/".length()) : path);
			parse(q < 0 ? null : target.substring(q + 1), request.params);
			request.body = new byte[contentLength];
			new java.io.DataInputStream(in).readFully(request.body);
			request.contentType = contentType;
			Object answer;
			synchronized (this) {
				Handler handler = path.startsWith("/zhrl/") ? handlers.get(request.path) : null;
				answer = handler == null ? null : handler.handle(request);
			}
			answered.merge(request.path, 1, Integer::sum);
			status = answer == null ? 404 : 200;
			type = answer instanceof String ? "text/html;charset=UTF-8" : type;
			bytes = (answer == null ? "not found" : answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes("UTF-8");
		}
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
		out.write(bytes);
		out.flush();
		socket.close();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c; (c = in.read()) >= 0 && c != '\n';) {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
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
		message.put("newsid", nextId("messages"));
		message.put("accountid", accountid);
		message.put("type", type);
		message.put("proid", proid);
		message.put("title", title);
		message.put("content", content);
		message.put("sendtime", now("yyyy-MM-dd HH:mm:ss"));
		message.put("hasread", 0);
		add("messages", message);
	}

	/** The current time in the given pattern, as the server stamps what it keeps. */
	static String now(String pattern) {
		return new java.text.SimpleDateFormat(pattern).format(new java.util.Date());
	}

	/** Uploaded pictures as the app reads them: each path as the picture and its thumbnail. */
	static JSONArray pictures(List<String> paths) {
		JSONArray pictures = new JSONArray();
		for (String path : paths == null ? new ArrayList<String>() : paths) {
			JSONObject picture = new JSONObject();
			picture.put("pic", path);
			picture.put("compresspic", path);
			pictures.add(picture);
		}
		return pictures;
	}

	public static JSONObject result(String result, String description) {
		JSONObject answer = new JSONObject();
		answer.put("result", result);
		answer.put("description", description);
		return answer;
	}
}
