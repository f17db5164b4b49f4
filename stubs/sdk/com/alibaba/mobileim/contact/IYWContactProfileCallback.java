/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.contact;

/** Supplies the name and avatar the chat screens show for an IM user id. */
public interface IYWContactProfileCallback {
	IYWContact onFetchContactInfo(String userId);
}
