package com.cyleren.zhu.tool.wheelview;

/**
 * Receives the start and the end of a wheel's scrolling, each with that wheel.
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动结束
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
