/* Stand-in for the WeChat SDK (not served by any registry): only the members this app calls. */
package com.tencent.mm.sdk.plugin;

import android.content.BroadcastReceiver;

public class MMPluginOAuth {
	/** A receiver that the app registers in its manifest. */
	public abstract static class Receiver extends BroadcastReceiver {
	}
}
