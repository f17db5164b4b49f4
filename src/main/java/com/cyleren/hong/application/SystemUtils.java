/*
 * Finds the current process name by matching this process id against the running processes
 * reported by ActivityManager. It then tells whether that name equals the package name, which
 * Android uses as the main process name.
 */
package com.cyleren.hong.application;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class SystemUtils {
	public static final String getProcessName() {

		String processName = null;
		ActivityManager am = (ActivityManager) AppCache.getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Polls every 100 ms until a match with a non-empty name appears, blocking the calling
		// thread; an interrupt is only printed and polling goes on.
		while (true) {
			for (ActivityManager.RunningAppProcessInfo info : am
					.getRunningAppProcesses()) {
				if (info.pid == android.os.Process.myPid()) {
					processName = info.processName;
				}
			}
			if (!TextUtils.isEmpty(processName)) {
				return processName;
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isInMainProcess(Context context) {
		String mainProcessName = context.getPackageName();
		String processName = getProcessName();
		return mainProcessName.equals(processName);
	}
}
