/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.tcms.env;

import android.content.Context;

public class EnvManager {
	private static final EnvManager INSTANCE = new EnvManager();

	public static EnvManager getInstance() {
		return INSTANCE;
	}

	public TcmsEnvType getCurrentEnvType(Context context) {
		return TcmsEnvType.valueOf(YWEnvManager.getEnv(context).name());
	}
}
