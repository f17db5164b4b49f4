/*
 * RelativeLayout whose touch interception is switched by a flag. While the flag is set, this
 * layout takes every event and its children receive none.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 自定义 RelativeLayout
 * 可按标志位拦截触摸事件
 *
 */
public class MainLayout extends RelativeLayout {
	
	private boolean isIntercept;
	
	public MainLayout(Context context) {
		super(context);
	}
	
	public MainLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/**
		 * isIntercept为true时，MainLayout将事件拦截下来
		 */
		if (isIntercept)
			return true;   //拦截事件，不再分发给子View
		else
			return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * The flag stays until it is set again and is checked on each event dispatch; invalidate only
	 * requests a redraw.
	 */
	public void setOnInterceptView(boolean isIntercept){
		this.isIntercept = isIntercept;
		invalidate();
	}
}
