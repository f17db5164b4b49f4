/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.channel.util;

public class AccountUtils {
	/** IM ids carry an 8-character site prefix (for example "cntaobao") before the user id. */
	public static String getShortUserID(String longId) {
		if (longId == null || longId.length() <= 8) {
			return longId;
		}
		return longId.substring(8);
	}
}
