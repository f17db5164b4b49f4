/*
 * Process-wide static holders: setContext must run before getContext, which returns null until
 * then.
 */
package com.cyleren.hong.application;

import android.content.Context;

/**
 * 进程内共享：Application的Context和当前登录的帐号
 */
public class AppCache {
	private static Context context;
	private static String account;

	public static void setContext(Context context) {
		// Keeps the application context rather than the caller's, so an activity passed in is not
		// held by this static field.
		AppCache.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static void setAccount(String account) {
		AppCache.account = account;
	}
}
