/*
 * Builds the multipart body by hand. Each part is a boundary line, a Content-Disposition header
 * with the field and file name, the raw bytes and a CRLF, and a closing boundary ends the body.
 * uploadFile wraps a single file in a one-entry map.
 */
package com.cyleren.hong.tool;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * 以multipart/form-data POST上传文件，url已带查询参数；HTTP 200时返回响应内容，否则返回"fail"
 */
public class UploadUtils {
	private static final String TAG = "UploadUtils";

	public static String uploadFile(String url, String fieldName, File file) {
		return uploadFiles(url, Collections.singletonMap(file, fieldName));
	}

	/** 每个文件一段，段名为map的值；不存在的文件先建成空文件 */
	public static String uploadFiles(String url, Map<File, String> files) {
		// Using a random UUID as the boundary makes it unlikely to occur inside the file bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(40000);
			conn.setReadTimeout(40000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<File, String> entry : files.entrySet()) {
				File file = entry.getKey();
				// Creating a missing file as an empty file lets its part still be sent, with no
				// content, instead of failing when FileInputStream opens it.
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getValue()
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					Utils.CopyStream(in, out);
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The trailing two dashes mark the last boundary, as multipart requires.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			if (conn.getResponseCode() == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuilder body = new StringBuilder();
				String line;
				// readLine drops line breaks, so a multi-line answer comes back joined into one
				// line.
				while ((line = reader.readLine()) != null) {
					body.append(line);
				}
				reader.close();
				return body.toString();
			}
			Log.e(TAG, "response " + conn.getResponseCode());
		} catch (IOException e) {
			Log.e(TAG, "upload failed", e);
		} finally {
			// Disconnect runs on every path, including after a failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return "fail";
	}
}
