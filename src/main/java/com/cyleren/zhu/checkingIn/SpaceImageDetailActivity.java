/*
 * Reuses BigPicActivity, handing it the image address from Values.picUrl.
 */
package com.cyleren.zhu.checkingIn;

import android.os.Bundle;

import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.zhu.tool.Values;

/** 全屏看考勤照片，地址在Values.picUrl */
public class SpaceImageDetailActivity extends BigPicActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Put before super.onCreate so "url" is already in the intent when the base class's
		// onCreate runs.
		getIntent().putExtra("url", Values.picUrl);
		super.onCreate(savedInstanceState);
	}
}
