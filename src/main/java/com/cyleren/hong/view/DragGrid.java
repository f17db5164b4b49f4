/*
 * Lets the user reorder grid items by long-pressing one and dragging it. The long-press listener
 * records the pressed position and tells the adapter to show its mark. onTouchEvent then swaps the
 * dragged item with the cell under the finger on each move. On release or cancel it clears the
 * drag and redraws. Editing stays off while mark is "-1".
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyleren.hong.main.adapter.TopGridItemAdapter;

/**
 * 首页九宫格：长按一项标出删除（"0"）或添加（"1"）图标，按住拖动可换位置；"-1"时不能编辑
 */
public class DragGrid extends GridView {
	/**
	 * Only "-1" is checked here; any other value turns on long-press editing.
	 */
	private String mark = "-1";
	/**
	 * INVALID_POSITION means no drag is in progress, so touches go to normal GridView handling.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if ("-1".equals(mark)) {
					return false;
				}
				adapter().setClearDeleteAndAddMark(position);
				dragPosition = position;
				return true;
			}
		});
	}

	public void setDeleteAndAdd(String mark) {
		this.mark = mark;
	}

	/**
	 * The adapter must be a TopGridItemAdapter, or this cast throws.
	 */
	private TopGridItemAdapter adapter() {
		return (TopGridItemAdapter) getAdapter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int drop = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Moves over gaps or over the item's own cell change nothing.
			if (drop != INVALID_POSITION && drop != dragPosition) {
				adapter().setShowDropItem(false);
				adapter().exChange(dragPosition, drop);
				// The drag follows the item to its new cell, so it can keep moving: dragging from
				// 2 over 3 and then 4 swaps 2↔3, then 3↔4.
				dragPosition = drop;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the position first hands later touches back to GridView.
			dragPosition = INVALID_POSITION;
			adapter().setShowDropItem(true);
			adapter().notifyDataSetChanged();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
