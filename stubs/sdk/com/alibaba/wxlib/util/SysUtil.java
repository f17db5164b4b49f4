/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
	private static Application application;

	public static void setApplication(Application app) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}

	/** The SDK's push service runs in a process of its own, named "<package>:TcmsService". */
	public static boolean isTCMSServiceProcess(Context context) {
		return Application.getProcessName().endsWith(":TcmsService");
	}
}
