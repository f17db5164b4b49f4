/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMChattingPageUI {
	protected final Pointcut pointcut;

	public IMChattingPageUI(Pointcut pointcut) {
		this.pointcut = pointcut;
	}

	/** The chat screen's title bar; null keeps the default one. */
	public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater,
			YWConversation conversation) {
		return null;
	}
}
