/*
 * Adds nothing to ContentViewManager; the constructor passes the context and container straight
 * through.
 */
package com.cyleren.zhu.tool;

import android.content.Context;
import android.view.ViewGroup;

import com.cyleren.hong.contacts.ContentViewManager;

/**
 * 已选人员的一排标签，项为带手机的ContentData
 */
public class Zhu_ContentViewManager extends ContentViewManager {
	public Zhu_ContentViewManager(Context context, ViewGroup content) {
		super(context, content);
	}
}
