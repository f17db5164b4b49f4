/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class WxLog {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
