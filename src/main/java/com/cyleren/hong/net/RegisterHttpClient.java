/*
 * Registers a user on a remote HTTP API by posting a form-encoded body through the NimHttpClient
 * singleton. The result is reported to a RegisterClientCallback. regist builds the headers and the
 * body, then hands them to NimHttpClient.execute. The response handler separates transport
 * failures (nonzero code), server refusals (a "res" value other than 200) and unparseable replies.
 */
package com.cyleren.hong.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyleren.hong.encode.MD5;
import com.cyleren.hong.tool.Utils;

import java.util.HashMap;
import java.util.Map;

public class RegisterHttpClient {

	private static final String TAG = "ContactHttpClient";

	// api
	private static final String API_SERVER_TEST = "https://apptest.netease.im/api/";
	private static final String API_NAME_REGISTER = "createDemoUser";
	// header
	private static final String HEADER_KEY_APP_KEY = "appkey";
	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	private static final String HEADER_USER_AGENT = "User-Agent";

	// request param
	private static final String REQUEST_USER_NAME = "username";
	private static final String REQUEST_PASSWORD = "password";
	private static final String REQUEST_NICK_NAME = "nickname";
	// response
	private static final int RESULT_CODE_SUCCESS = 200;
	private static final String RESULT_KEY_RES = "res";
	private static final String RESULT_KEY_ERROR_MSG = "errmsg";

	// instance
	private static RegisterHttpClient instance;

	/**
	 * Creates the single instance lazily; synchronized so concurrent first calls cannot build two
	 * clients and run NimHttpClient init twice.
	 */
	public static synchronized RegisterHttpClient getInstance() {
		if (instance == null) {
			instance = new RegisterHttpClient();
		}

		return instance;
	}

	/**
	 * NimHttpClient is initialised here, so it is ready before any regist call made through
	 * getInstance.
	 */
	private RegisterHttpClient() {
		NimHttpClient.getInstance().init();
	}

	/**
	 * 注册网易云通信用户
	 * 
	 * @param account
	 *            account
	 * @param nickName
	 *            nick name
	 * @param pwd
	 *            password
	 * @param callback
	 *            callback 回调
	 */
	public void regist(final String account, final String nickName,
			final String pwd, final RegisterClientCallback<Void> callback) {
		Log.e(TAG,"regist....");
		String url = API_SERVER_TEST + API_NAME_REGISTER;

		// encode 参数
		String uname = account.toLowerCase();
		// The nickname is URL-encoded because it goes into an x-www-form-urlencoded body; the
		// lowercased username and the MD5.getStringMD5 result of the password are appended as they
		// are.
		String name = Utils.URLEncode(nickName);
		String password = MD5.getStringMD5(pwd);
		Map<String, String> headers = new HashMap<>(1);
		String appKey=readAppKey();
		headers.put(HEADER_CONTENT_TYPE,
				"application/x-www-form-urlencoded; charset=utf-8");
		headers.put(HEADER_USER_AGENT, "nim_demo_android");
		headers.put(HEADER_KEY_APP_KEY,appKey );

		// body
		StringBuilder body = new StringBuilder();
		// For account "Bob" and nickname "Ann" the body is "username=bob&nickname=Ann&password="
		// followed by the digest string.
		body.append(REQUEST_USER_NAME).append("=").append(uname).append("&")
				.append(REQUEST_NICK_NAME).append("=").append(name)
				.append("&").append(REQUEST_PASSWORD).append("=")
				.append(password);

		String bodyStr = body.toString();
		NimHttpClient.getInstance().execute(url, headers, bodyStr,
				new NimHttpClient.NimHttpCallback() {

					@Override
					public void onResponse(String response, int code,
							String errorMsg) {
						// A nonzero code from NimHttpClient means the request itself failed, so
						// its code and message go straight to onFailed without parsing the body.
						if (code != 0) {
							if (callback != null) {
								callback.onFailed(code, errorMsg);
							}

							return;
						}

						// With no callback there is nobody to notify, so parsing is skipped.
						if (callback == null) {
							return;
						}

						try {
							JSONObject res = JSON.parseObject(response);
							// fastjson's getIntValue yields 0 when "res" is absent, which differs
							// from 200 and is therefore reported as a failure with code 0.
							int resCode = res.getIntValue(RESULT_KEY_RES);
							if (resCode == RESULT_CODE_SUCCESS) {
								callback.onSuccess(null);
							} else {
								String err = res.getString(RESULT_KEY_ERROR_MSG);
								callback.onFailed(resCode, err);
							}
						} catch (JSONException e) {
							// A body that is not valid JSON is reported with code -1 and the
							// parser's message.
							callback.onFailed(-1, e.getMessage());
						}
					}
				});
	}
	
	
	/**
	 * Supplies the value sent in the "appkey" header; it currently returns a fixed string.
	 */
	private String readAppKey() {

		return "YOUR_APP_KEY";

	}

	// 请求回调
	public interface RegisterClientCallback<T> {
		void onSuccess(T t);

		void onFailed(int code, String errorMsg);
	}
}
