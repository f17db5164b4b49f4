/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.tcms.env;

public enum TcmsEnvType {
	ONLINE, PRE, TEST
}
