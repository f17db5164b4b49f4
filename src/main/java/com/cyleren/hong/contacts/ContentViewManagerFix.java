/*
 * Same chip manager, except the constructor accepts only a FixGridLayout as the container.
 */
package com.cyleren.hong.contacts;

import android.content.Context;

import com.cyleren.zhu.tool.FixGridLayout;

/** 标签放在固定格子的FixGridLayout里 */
public class ContentViewManagerFix extends ContentViewManager {
	public ContentViewManagerFix(Context context, FixGridLayout content) {
		super(context, content);
	}
}
