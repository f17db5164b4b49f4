/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.login;

public enum YWLoginState {
	idle, disconnect, success, fail, logining;

	public int getValue() {
		return ordinal();
	}
}
