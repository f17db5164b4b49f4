/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.contact.IYWContact;

public class IMUtility {
	/** The stand-in keeps no contact profiles. */
	public static IYWContact getContactProfileInfo(String userId, String appKey) {
		return null;
	}
}
