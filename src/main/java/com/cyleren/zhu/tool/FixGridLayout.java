/*
 * Places children in a grid of fixed-size cells, row by row. The cell-size setters request a new
 * layout. onMeasure measures each child no larger than a cell and takes the height from the row
 * count, and onLayout centres each child in its cell.
 */
package com.cyleren.zhu.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** 子控件放在固定大小的格子里，一行放满换下一行 */
public class FixGridLayout extends ViewGroup {
	private int mCellWidth = 120;
	private int mCellHeight = 80;

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmCellWidth(int width) {
		mCellWidth = width;
		requestLayout();
	}

	public void setmCellHeight(int height) {
		mCellHeight = height;
		requestLayout();
	}

	private int columns(int width) {
		// At least one column, so a width narrower than a cell still gives one column; for
		// example, width 100 with cell width 120 gives 1.
		return Math.max(1, width / mCellWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpec, cellHeightSpec);
		}
		// Ceiling division: width 500 and cell width 120 give 4 columns, so 9 children need (9 +
		// 3) / 4 = 3 rows, or 240 pixels at the default cell height.
		int rows = (getChildCount() + columns(width) - 1) / columns(width);
		setMeasuredDimension(width, resolveSize(rows * mCellHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columns = columns(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Half of the spare cell space on each axis centres the child within its cell.
			int left = (i % columns) * mCellWidth + (mCellWidth - child.getMeasuredWidth()) / 2;
			int top = (i / columns) * mCellHeight + (mCellHeight - child.getMeasuredHeight()) / 2;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
