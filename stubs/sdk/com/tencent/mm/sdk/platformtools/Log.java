/* Stand-in for the WeChat SDK (not served by any registry): only the members this app calls. */
package com.tencent.mm.sdk.platformtools;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
