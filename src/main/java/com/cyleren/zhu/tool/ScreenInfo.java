/*
 * Reads the display width in pixels from the activity's resources on each call.
 */
package com.cyleren.zhu.tool;

import android.app.Activity;

/** 屏幕尺寸 */
public class ScreenInfo {
	private final Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/** 宽度（像素） */
	public int getWidth() {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
