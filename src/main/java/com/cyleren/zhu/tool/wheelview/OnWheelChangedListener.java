/*
 * Callback a WheelView fires with its previous and new values.
 */
package com.cyleren.zhu.tool.wheelview;

public interface OnWheelChangedListener {
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
