/*
 * Only the height measurement is changed; width handling is ListView's own.
 */
package com.cyleren.zhu.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 放在ScrollView里的ListView：按全部行的高度测量 */
public class ScrollerListView extends ListView {
	public ScrollerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes ListView measure every row; shifting right by 2 keeps the
		// value within the 30 bits MeasureSpec leaves for size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
