/*
 * Turns on IM message notifications if LoginSampleHelper already holds a kit; otherwise nothing
 * happens, so call it after the kit exists.
 */
package com.cyleren.zhu.view;

import com.alibaba.mobileim.YWIMKit;

/**
 * 聊天消息通知的设置：新消息时通知
 */
public class NotificationInitSampleHelper {

	public static void init() {
		YWIMKit kit = LoginSampleHelper.getInstance().getIMKit();
		if (kit != null) {
			kit.setEnableNotification(true);
		}
	}
}
