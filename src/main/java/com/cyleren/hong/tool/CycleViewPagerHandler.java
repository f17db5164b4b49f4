/*
 * Handler subclass whose constructors pass through to Handler's own. The Context constructor
 * stores the context and uses the no-argument super constructor, which binds to the calling
 * thread's Looper, so that thread must have one.
 */
package com.cyleren.hong.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CycleViewPagerHandler extends Handler {
	
	private Context mContext;
	
	public CycleViewPagerHandler() {}

	public CycleViewPagerHandler(Callback callback) {
		super(callback);
	}

	public CycleViewPagerHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	public CycleViewPagerHandler(Looper looper) {
		super(looper);
	}
	
	public CycleViewPagerHandler(Context context) {
		this.mContext = context;
	}

}
