/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;

/**
 * One IM account. Login has no IM server to ask: it answers through the callback on the main
 * thread, succeeding for any non-empty user id. The chat screens are a plain stand-in screen.
 */
public class YWIMKit {
	final String userId;
	final String appKey;
	private final YWIMCore core = new YWIMCore();
	IYWContactProfileCallback profileCallback;
	boolean enableNotification = true;

	YWIMKit(String userId, String appKey) {
		this.userId = userId;
		this.appKey = appKey;
	}

	/** Where chat screens look up a contact's name and avatar. */
	public void setUserProfileCallback(IYWContactProfileCallback callback) {
		profileCallback = callback;
	}

	public IYWContactProfileCallback getUserProfileCallback() {
		return profileCallback;
	}

	/** Whether new messages raise a notification. */
	public void setEnableNotification(boolean enable) {
		enableNotification = enable;
	}

	public YWIMCore getIMCore() {
		return core;
	}

	public IYWLoginService getLoginService() {
		return new IYWLoginService() {
			@Override
			public void login(final YWLoginParam param, final IWxCallback callback) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (param.userId == null || param.userId.length() == 0) {
							callback.onError(-1, "empty user id");
							return;
						}
						core.loginUserId = param.userId;
						IMAutoLoginInfoStoreUtil.save(param.userId, appKey);
						callback.onSuccess();
					}
				});
			}

			@Override
			public void logout(final IWxCallback callback) {
				core.loginUserId = null;
				IMAutoLoginInfoStoreUtil.save("", "");
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess();
					}
				});
			}
		};
	}

	public Intent getConversationActivityIntent() {
		return chatIntent("conversations", null);
	}

	public Intent getChattingActivityIntent(String targetUserId) {
		return chatIntent("p2p", targetUserId);
	}

	public Intent getTribeChattingActivityIntent(long tribeId) {
		return chatIntent("tribe", String.valueOf(tribeId));
	}

	private Intent chatIntent(String kind, String target) {
		Intent intent = new Intent(YWChannel.getApplication(), IMStandInActivity.class);
		intent.putExtra(IMStandInActivity.EXTRA_KIND, kind);
		intent.putExtra(IMStandInActivity.EXTRA_TARGET, target);
		intent.putExtra(IMStandInActivity.EXTRA_USER, core.loginUserId);
		return intent;
	}
}
