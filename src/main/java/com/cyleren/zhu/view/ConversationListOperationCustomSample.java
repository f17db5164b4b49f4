/*
 * Subclasses the IM SDK conversation-list operation hook without overriding anything, so the SDK's
 * behaviour applies unchanged.
 */
package com.cyleren.zhu.view;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;

/**
 * 会话列表长按操作的定制（沿用SDK默认操作）
 */
public class ConversationListOperationCustomSample extends IMConversationListOperation {
	public ConversationListOperationCustomSample(Pointcut pointcut) {
		super(pointcut);
	}
}
