/*
 * Downloads the URL given as the first parameter on a background thread and copies the response
 * body into the file at ValuesH.TempPath. It then decodes that file into the Bitmap handed to
 * onPostExecute. Any exception ends the task with null. Every run writes to the same path.
 */
package com.cyleren.hong.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownLoadTask extends AsyncTask<String, Integer, Bitmap>{
	protected String tag = "ImageDownLoadTask";
	@Override
	protected Bitmap doInBackground(String... params) {
		File file = new File(ValuesH.TempPath);
		try {
			android.util.Log.e("ImageDwonLoadTask", params[0]);
			URL url = new URL(params[0]);
			// start conn to get data
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Waits up to 30 s to connect and 40 s between reads before throwing, which ends the
			// task with null.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(40000);
			
			// Nested try/finally blocks close the file, then the input stream, then disconnect,
			// even when the copy fails.
			try {
				InputStream stream = conn.getInputStream();
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						Utils.CopyStream(stream, out);
					} finally {
						out.close();
					}
				} finally {
					stream.close();
				}
			} finally {
				conn.disconnect();
			}
			// Decoding starts only after the file is closed, so BitmapFactory reads the whole
			// download; it yields null if the data is not a decodable image.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Joins all lines without their line breaks and closes the reader in every case; if reading
	 * fails, it returns whatever was read so far.
	 */
	public String readStream(BufferedReader in) {
		StringBuffer buffer = new StringBuffer(8196);
		try {
			String lineString;
			while ((lineString = in.readLine()) != null) {
				android.util.Log.e(tag, lineString.length() + "");
				buffer.append(lineString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		android.util.Log.e(tag, buffer.length() + "");
		return buffer.toString();
	}
}
