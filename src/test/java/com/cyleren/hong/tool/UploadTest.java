/*
 * Checks the multipart upload helpers against a local HttpServer that starts on a free port before
 * each test and stops after it. The handler under /zhrl/ stores the request's Content-Type and
 * body in received and its raw query in query. It answers every call with the same JSON, with
 * status 200 when the path ends in /ok and 500 otherwise. Tests read those fields after the call
 * returns to check the wire format.
 */
package com.cyleren.hong.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private String received;
	private String query;
	private String url;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system choose a free port; url is built afterward from the port that was
		// really bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/zhrl/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				Utils.CopyStream(exchange.getRequestBody(), body);
				// The header and body are joined by a newline so that the test can cut the
				// boundary out of the first line.
				received = exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8");
				query = exchange.getRequestURI().getRawQuery();
				boolean ok = exchange.getRequestURI().getPath().endsWith("/ok");
				byte[] answer = "{\"result\":\"1\"}".getBytes("UTF-8");
				exchange.sendResponseHeaders(ok ? 200 : 500, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/zhrl/upload/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Writes the UTF-8 bytes of content into a new file in the temporary folder; newFile throws if
	 * the name is already taken.
	 */
	private File file(String name, String content) throws IOException {
		File file = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return file;
	}

	@Test
	public void sendsEachFileAsANamedMultipartPart() throws IOException {
		Map<File, String> parts = new LinkedHashMap<File, String>();
		parts.put(file("a.jpg", "first picture"), "picture");
		parts.put(file("b.jpg", "second picture"), "picture");
		// record.wav does not exist before the upload, yet the final check finds it, so
		// uploadFiles creates it while still sending an audiocontent part.
		File placeholder = new File(folder.getRoot(), "record/record.wav");
		parts.put(placeholder, "audiocontent");

		// The query is given already percent-encoded and must reach the server unchanged.
		String result = UploadUtils.uploadFiles(url + "ok?accountid=7&content=%E4%BD%A0", parts);

		assertEquals("{\"result\":\"1\"}", result);
		assertEquals("accountid=7&content=%E4%BD%A0", query);
		// The boundary is the rest of the Content-Type line after boundary=, up to the newline
		// that the handler added.
		String boundary = received.substring(received.indexOf("boundary=") + 9, received.indexOf('\n'));
		assertTrue(received.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"picture\"; filename=\"a.jpg\""));
		assertTrue(received.contains("\r\n\r\nfirst picture\r\n--" + boundary));
		assertTrue(received.contains("name=\"picture\"; filename=\"b.jpg\""));
		assertTrue(received.contains("name=\"audiocontent\"; filename=\"record.wav\""));
		// The body must end with the closing delimiter, which is the boundary followed by two
		// dashes.
		assertTrue(received.endsWith("--" + boundary + "--\r\n"));
		assertTrue(placeholder.exists());
	}

	@Test
	public void oneFileTaskSendsItAndAFailedAnswerIsFail() throws IOException {
		File photo = file("head.jpg", "avatar");
		assertEquals("{\"result\":\"1\"}", new UploadFileTask().doInBackground(url + "ok?x=1", photo.getPath(), "pic"));
		assertTrue(received.contains("name=\"pic\"; filename=\"head.jpg\""));
		// A 500 answer makes the task return fail, even though the body is the same JSON as
		// before.
		assertEquals("fail", new UploadFileTask().doInBackground(url + "broken?x=1", photo.getPath(), "pic"));
	}
}
