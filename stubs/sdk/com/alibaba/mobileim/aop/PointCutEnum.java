/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
	CONVERSATION_FRAGMENT_POINTCUT, CHATTING_FRAGMENT_UI_POINTCUT, CONVERSATION_FRAGMENT_OPERATION_POINTCUT
}
