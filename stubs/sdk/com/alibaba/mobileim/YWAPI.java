/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
	/** The kit made last, whose profile callback the SDK's utilities use. */
	public static YWIMKit getLastKit() {
		return lastKit;
	}

	static String appKey;
	static boolean logOutput;
	static YWIMKit lastKit;

	public static void init(Application application, String key) {
		YWChannel.application = application;
		appKey = key;
	}

	public static YWIMKit getIMKitInstance(String userId, String key) {
		lastKit = new YWIMKit(userId, key);
		return lastKit;
	}

	public static void enableSDKLogOutput(boolean enable) {
		logOutput = enable;
	}
}
