/*
 * Registers this app's classes with the IM SDK advice binder for three pointcuts: the conversation
 * list UI, the chat page UI and conversation long-press operations. initCustom is meant to run
 * before the SDK builds those screens; InitHelper calls it first.
 */
package com.cyleren.zhu.view;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

/**
 * 定制SDK样例帮助类，所有定制UI与定制行为都在此处定义
 * 
 * @ClassName CustomSampleHelper
 * 
 */

public class CustomSampleHelper {
	private static String TAG = CustomSampleHelper.class.getSimpleName();

	/**
	 * APP自行定制的UI与交互请从此处开始
	 */
	public static void initCustom() {
		/**
		 * 绑定定制的会话列表界面
		 */
		AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_POINTCUT,
				ConversationListUICustomSample.class);
		/**
		 * 绑定定制的聊天界面
		 */
		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,
				ChattingUICustomSample.class);
		/**
		 * 绑定定制的长按会话列表操作
		 */
		AdviceBinder
				.bindAdvice(
						PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
						ConversationListOperationCustomSample.class);
	}


	
}
