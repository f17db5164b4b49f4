/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls. */
package com.tencent.android.tpush;

public class XGPushTextMessage {
	final String title;
	final String content;
	final String customContent;

	XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	/** The message's key-value pairs as a JSON object text. */
	public String getCustomContent() {
		return customContent;
	}
}
