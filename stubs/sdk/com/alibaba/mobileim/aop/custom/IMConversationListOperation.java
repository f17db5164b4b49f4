/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Base of the app's customisation of the conversation list's long-press operations. */
public class IMConversationListOperation {
	protected final Pointcut pointcut;

	public IMConversationListOperation(Pointcut pointcut) {
		this.pointcut = pointcut;
	}
}
