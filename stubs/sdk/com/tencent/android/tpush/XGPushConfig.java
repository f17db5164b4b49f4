/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls. */
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushConfig {
	/** This install's device token, made on first use and kept until unregisterPush. */
	public static String getToken(Context context) {
		String token = prefs(context).getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs(context).edit().putString("token", token).commit();
		}
		return token;
	}

	static android.content.SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("xgpush", 0);
	}
}
