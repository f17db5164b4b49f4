/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
	static String appKey;
	static boolean logOutput;

	public static void init(Application application, String key) {
		YWChannel.application = application;
		appKey = key;
	}

	public static YWIMKit getIMKitInstance(String userId, String key) {
		return new YWIMKit(userId, key);
	}

	public static void enableSDKLogOutput(boolean enable) {
		logOutput = enable;
	}
}
