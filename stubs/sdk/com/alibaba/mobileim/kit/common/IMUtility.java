/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;

public class IMUtility {
	/** Asks the app's profile callback of the current kit; null when there is none. */
	public static IYWContact getContactProfileInfo(String userId, String appKey) {
		YWIMKit kit = YWAPI.getLastKit();
		return kit == null || kit.getUserProfileCallback() == null ? null : kit.getUserProfileCallback().onFetchContactInfo(userId);
	}
}
