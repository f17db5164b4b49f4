/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls. */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {
	public static void unregisterPush(Context context) {
		XGPushConfig.prefs(context).edit().remove("token").commit();
	}

	/** The click that opened this activity, or null when a notification did not open it. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null || !intent.hasExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT)) {
			return null;
		}
		return new XGPushClickedResult(intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE),
				intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT),
				intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT), 0);
	}
}
