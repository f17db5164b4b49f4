/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.tcms.env;

import android.content.Context;

public class YWEnvManager {
	/** The stand-in has one environment: the online one. */
	public static YWEnvType getEnv(Context context) {
		return YWEnvType.ONLINE;
	}
}
