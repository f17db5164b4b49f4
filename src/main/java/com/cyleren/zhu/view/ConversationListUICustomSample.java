/*
 * Subclasses the IM SDK conversation-list UI hook without overriding anything; the pointcut goes
 * straight to the superclass.
 */
package com.cyleren.zhu.view;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;

/**
 * 会话列表界面的定制（沿用SDK默认界面）
 */
public class ConversationListUICustomSample extends IMConversationListUI {
	public ConversationListUICustomSample(Pointcut pointcut) {
		super(pointcut);
	}
}
