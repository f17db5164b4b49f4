/*
 * Keeps one random UUID per install in the device_id preferences, loading it in init and creating
 * it on the first run.
 */
package com.cyleren.hong.tool;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 本机安装的唯一标识，第一次启动时生成并保存
 */
public class DeviceUuidFactory {
	private static String uuid;

	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
		uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).commit();
		}
	}

	/**
	 * Returns null until init has run.
	 */
	public static String getUUID() {
		return uuid;
	}
}
