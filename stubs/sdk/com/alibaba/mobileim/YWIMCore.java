/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.IYWConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class YWIMCore {
	final List<IYWConnectionListener> listeners = new ArrayList<IYWConnectionListener>();
	String loginUserId;

	public void addConnectionListener(IYWConnectionListener listener) {
		listeners.add(listener);
	}

	public void removeConnectionListener(IYWConnectionListener listener) {
		listeners.remove(listener);
	}

	/** The user id of the current login, or null when logged out. */
	public String getLoginUserId() {
		return loginUserId;
	}
}
