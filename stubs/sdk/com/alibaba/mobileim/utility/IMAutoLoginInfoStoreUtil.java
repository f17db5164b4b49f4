/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.utility;

import android.content.SharedPreferences;

import com.alibaba.mobileim.YWChannel;

/** Keeps the last IM login so that the next start can log in again. */
public class IMAutoLoginInfoStoreUtil {
	private static SharedPreferences prefs() {
		return YWChannel.getApplication().getSharedPreferences("ywAutoLogin", 0);
	}

	public static void save(String userId, String appKey) {
		prefs().edit().putString("userId", userId).putString("appKey", appKey).commit();
	}

	public static String getLoginUserId() {
		return prefs().getString("userId", "");
	}

	public static String getAppkey() {
		return prefs().getString("appKey", "");
	}
}
