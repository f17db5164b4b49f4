/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;

public class YWChannel {
	static Application application;
	static IWxCallback autoLoginCallBack;
	private static final YWChannel INSTANCE = new YWChannel();

	public static YWChannel getInstance() {
		return INSTANCE;
	}

	public static Application getApplication() {
		return application != null ? application : SysUtil.getApplication();
	}

	public static void setAutoLoginCallBack(IWxCallback callback) {
		autoLoginCallBack = callback;
	}

	public NetWorkState getNetWorkState() {
		return new NetWorkState();
	}

	public static class NetWorkState {
		/** True when the device has no connected network. */
		public boolean isNetWorkNull() {
			ConnectivityManager cm = (ConnectivityManager) getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info == null || !info.isConnected();
		}
	}
}
