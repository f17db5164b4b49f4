/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls. */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the push broadcasts to the app's receiver. ACTION_PUSH_MESSAGE carries a text message;
 * ACTION_FEEDBACK carries EXTRA_FEEDBACK: FEEDBACK_SHOWED, FEEDBACK_CLICKED (with
 * EXTRA_ACTION_TYPE), FEEDBACK_REGISTER or FEEDBACK_UNREGISTER (with EXTRA_ERROR_CODE).
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_FEEDBACK = "feedback";
	public static final String EXTRA_ACTION_TYPE = "action_type";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final int FEEDBACK_SHOWED = 1;
	public static final int FEEDBACK_CLICKED = 2;
	public static final int FEEDBACK_REGISTER = 3;
	public static final int FEEDBACK_UNREGISTER = 4;

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra(EXTRA_TITLE);
		String content = intent.getStringExtra(EXTRA_CONTENT);
		String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		int error = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(title, content, custom));
			return;
		}
		if (!ACTION_FEEDBACK.equals(intent.getAction())) {
			return;
		}
		// No broadcast here ever reaches onSetTagResult or onDeleteTagResult, which the XG SDK
		// calls with the result of setting or deleting a tag.
		switch (intent.getIntExtra(EXTRA_FEEDBACK, 0)) {
		case FEEDBACK_SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
			break;
		case FEEDBACK_CLICKED:
			onNotifactionClickedResult(context, new XGPushClickedResult(title, content, custom,
					intent.getLongExtra(EXTRA_ACTION_TYPE, 0)));
			break;
		case FEEDBACK_REGISTER:
			// The token here is the random one that XGPushConfig keeps on the device, not one
			// issued by the XG service.
			onRegisterResult(context, error, new XGPushRegisterResult(XGPushConfig.getToken(context)));
			break;
		case FEEDBACK_UNREGISTER:
			onUnregisterResult(context, error);
			break;
		}
	}

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onUnregisterResult(Context context, int errorCode);
}
