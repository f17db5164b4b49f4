/*
 * Runs an HTTP GET on a background thread and returns the response body as one string. params[0]
 * is the base URL and params[1] the query, joined with "?". A non-200 status or an I/O error
 * returns the literal "fail". readStream() collects the body, and the finally block releases the
 * reader and the connection.
 */
package com.cyleren.zhu.tool;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class StringAsyncTask extends AsyncTask<String,Integer,String>{
	protected String tag = "StringAsyncTask";

	public StringAsyncTask(){

	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection connection = null;
		DataOutputStream dos = null;		
		BufferedReader  in = null;
		try
		{
			Log.e(tag,"action :"+params[0]+ (params[1]== null?"":("?"+params[1])));
			long now = System.currentTimeMillis();
			URL url = new URL(params[0]+"?"+params[1]); 
			connection = (HttpURLConnection)	url.openConnection();
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setRequestProperty("Content-type", "application/x-java-serialized-object");
			connection.setDoOutput(false); 
			connection.setUseCaches(true);
			// READING_TIMEOUT (40000 ms) bounds only the connect phase; no read timeout is set.
			connection.setConnectTimeout(Values.READING_TIMEOUT);	
			connection.addRequestProperty("User-Agent", "Android Linux");
			connection.setRequestMethod("GET");
			Log.e(tag, "onPostInput :"+(System.currentTimeMillis()-now));
			// The first getResponseCode() call sends the request; the second call in the if reuses
			// the stored status.
			Log.e(tag, connection.getResponseCode()+"");				
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				in = new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"),32784);;
				String ret = readStream(in);
				Log.e(tag, "onPostReadStream :"+(System.currentTimeMillis()-now));
				Log.e(tag, "Stream json :"+ret);
				return ret;
			}
			else
			{
				// HTTP errors and exceptions both return "fail", so the caller checks for that one
				// string.
				return "fail"; 
			}
		}
		catch (MalformedURLException mue)
		{
			mue.printStackTrace();
			return "fail";
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			return "fail";
		}
		finally{
			if(dos != null)
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if(in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if(connection != null)
				connection.disconnect();
		}

	}


	/**
	 * readLine() strips line terminators, so a body of "a\nb" comes back as "ab". On an
	 * IOException it returns whatever was read before the error, and it closes the reader itself.
	 */
	public String readStream(BufferedReader in){
		StringBuffer buf = new StringBuffer(8196);
		try {
			String v;
			while((v=in.readLine())!=null){
				Log.e(tag, v.length()+"");
				buf.append(v);				
			}
		} catch (IOException ex) {
			ex.printStackTrace();	

		}finally{
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.e(tag, buf.length()+"");
		return buf.toString();
	}

}
