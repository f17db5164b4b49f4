/*
 * Process-wide singleton that runs POST requests one at a time on a single background thread and
 * passes each result to the main thread. init must run before execute, because execute uses the
 * executor and handler that init creates. Each request sends the body as UTF-8, reads a 200 reply
 * line by line and delivers it through the callback on the main looper.
 */
package com.cyleren.hong.net;

import android.os.Handler;
import android.os.Looper;

import com.cyleren.hong.tool.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程POST，结果回到主线程：成功时code为0，否则为HTTP状态码或-1，附错误信息
 */
public class NimHttpClient {
	private static NimHttpClient instance;
	private ExecutorService executor;
	private Handler handler;

	public interface NimHttpCallback {
		void onResponse(String response, int code, String errorMsg);
	}

	public static synchronized NimHttpClient getInstance() {
		if (instance == null) {
			instance = new NimHttpClient();
		}
		return instance;
	}

	public void init() {
		// The null check lets repeated calls keep the same thread and handler.
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
			handler = new Handler(Looper.getMainLooper());
		}
	}

	public void execute(final String url, final Map<String, String> headers, final String body,
			final NimHttpCallback callback) {
		// With a single-thread executor, a slow request delays every request queued behind it.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				String response = null;
				int code;
				String error = null;
				HttpURLConnection conn = null;
				OutputStream out = null;
				BufferedReader reader = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					// A null headers map throws here; the catch turns that into code -1.
					for (Map.Entry<String, String> header : headers.entrySet()) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
					out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
						StringBuilder text = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							// Line breaks are dropped, so a reply with several lines arrives
							// joined into one string.
							text.append(line);
						}
						reader.close();
						response = text.toString();
						code = 0;
					} else {
						error = conn.getResponseMessage();
					}
					conn.disconnect();
				} catch (Exception e) {
					code = -1;
					error = e.getMessage();
				} finally {
					// Runs on both paths, so streams left open by an exception are also passed to
					// closeQuietly.
					Utils.closeQuietly(out);
					Utils.closeQuietly(reader);
					if (conn != null) {
						conn.disconnect();
					}
				}
				// The results are copied into finals because the posted Runnable can capture only
				// effectively final locals, and code is reassigned above.
				final String result = response;
				final int resultCode = code;
				final String message = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(result, resultCode, message);
					}
				});
			}
		});
	}
}
