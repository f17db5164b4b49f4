/*
 * Sends an HTTP GET on a background thread and returns the response body as one string. It returns
 * the text "fail" when the status is not 200 or an I/O error occurs. The first parameter is the
 * address and the second, when not null, is appended as the query string, so at least two
 * parameters must be passed.
 */
package com.cyleren.hong.tool;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class StringAsyncTask extends AsyncTask<String, Integer, String>{
	protected String tag = "StringAsyncTask";
	public int type;
	@Override
	protected String doInBackground(String... params) {
		String ret = "fail";
			HttpURLConnection conn = null;
			DataOutputStream dos = null;
			BufferedReader br = null;
			try {
				android.util.Log.e(tag, "action :"+params[0] + (params[1]!= null ?  "?"+params[1]:""));
				long start = System.currentTimeMillis();
				URL url = new URL(params[0] + (params[1] != null ? "?" + params[1] : ""));
				conn = (HttpURLConnection) url.openConnection();
				
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
				conn.setDoOutput(false);
				conn.setUseCaches(true);
				conn.setConnectTimeout(40000);
				conn.addRequestProperty("User-Agent", "Android Linux");
				conn.setRequestMethod("GET");
				
				android.util.Log.e(tag, "onPostInput :"+(System.currentTimeMillis() - start));
				
				android.util.Log.e(tag, ""+conn.getResponseCode());
				// Only status 200 reads the body; any other code, including other 2xx codes, falls
				// through to "fail". Callers therefore compare the result with "fail" rather than
				// test for null.
				if(conn.getResponseCode() == 200)
				{
					// Decodes the body as UTF-8 with a 32784-char buffer; readStream closes this
					// reader itself.
					br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"), 32784);
					ret = readStream(br);
					android.util.Log.e(tag, "onPostReadStream :"+(System.currentTimeMillis() - start));
					android.util.Log.e(tag, "Stream json :"+ret);
					return ret;
				}
			}catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			finally{
				if(dos != null){
					try {
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Closing br again after readStream has closed it has no further effect;
				// disconnect then runs on every path, including errors.
				if(br != null){
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(conn != null){
					conn.disconnect();
				}
			}
			return "fail";
	}
	
	/**
	 * Concatenates lines with their line breaks removed, so a multi-line JSON body stays parseable
	 * but text whose newlines matter is changed.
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
