/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls. */
package com.tencent.android.tpush;

public class XGPushClickedResult extends XGPushTextMessage {
	/** 0: the notification was opened; 2: it was cleared. */
	final long actionType;

	XGPushClickedResult(String title, String content, String customContent, long actionType) {
		super(title, content, customContent);
		this.actionType = actionType;
	}

	public long getActionType() {
		return actionType;
	}
}
