/*
 * Adds nothing to View; with only a Context constructor it cannot be inflated from XML.
 */
package com.cyleren.zhu.tool;

import android.content.Context;
import android.view.View;

/** 地图上的标记视图 */
public class MarkerView extends View {
	public MarkerView(Context context) {
		super(context);
	}
}
