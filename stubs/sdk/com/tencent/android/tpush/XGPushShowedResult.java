/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls. */
package com.tencent.android.tpush;

public class XGPushShowedResult extends XGPushTextMessage {
	XGPushShowedResult(String title, String content, String customContent) {
		super(title, content, customContent);
	}
}
