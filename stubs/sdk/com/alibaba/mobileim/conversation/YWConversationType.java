/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
	P2P, Tribe, SHOP
}
