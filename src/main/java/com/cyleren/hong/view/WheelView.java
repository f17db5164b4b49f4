/*
 * Vertical scroll picker built from a column of fixed-height text rows. setItems rebuilds the rows
 * with offset blank rows above and below the items, sizes the view to show 2×offset+1 rows, and
 * selects the first item. Tapping a row, or releasing a scroll, selects a row, scrolls it to the
 * middle, greys the others and calls the listener. Indexes given to the listener count the leading
 * blank rows, so item i is reported as offset+i.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyleren.hong.tool.Constants;
import com.cyleren.hong.tool.Utils;
import com.cyleren.zhu.bean.TodayAttendance;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：上下各留offset个空行，中间一行为选中项；停下或点击一行时回调，序号包含offset。
 * 班次每个出现两次：偶数行是签到，奇数行是签退
 */
public class WheelView extends ScrollView {
	private final LinearLayout rows;
	private final int rowHeight;
	/**
	 * Labels of the real items only, without blank rows; the row at index r shows texts.get(r -
	 * offset).
	 */
	private final List<String> texts = new ArrayList<String>();
	/**
	 * Read by setItems, so set it before calling that.
	 */
	private int offset = 1;
	/**
	 * A row index that counts the blank rows; -1 until items are set.
	 */
	private int selected = -1;
	private OnWheelViewListener listener;

	/**
	 * A class rather than an interface, so callers may leave onSelected empty.
	 */
	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, String item) {
		}
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		rowHeight = Utils.Dp2Px(context, 40);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	public void setItems(List<?> items) {
		texts.clear();
		rows.removeAllViews();
		for (int i = 0; i < offset; i++) {
			addRow("", -1);
		}
		for (int i = 0; i < items.size(); i++) {
			String text = label(items.get(i), i);
			texts.add(text);
			addRow(text, offset + i);
		}
		for (int i = 0; i < offset; i++) {
			addRow("", -1);
		}
		// Needs layout params already present, for example from inflation; offset 2 with 40dp rows
		// gives a 200dp-tall window.
		getLayoutParams().height = rowHeight * (offset * 2 + 1);
		requestLayout();
		// The first item sits in the middle at scroll 0.
		selected = offset;
		scrollTo(0, 0);
		highlight();
	}

	private static String label(Object item, int index) {
		if (!(item instanceof TodayAttendance)) {
			return String.valueOf(item);
		}
		TodayAttendance shift = (TodayAttendance) item;
		// Each shift appears twice in the list: an even index shows its check-in state and an odd
		// index its check-out state, where 1 means done.
		if (index % 2 == 0) {
			return shift.getBcname() + " " + (shift.getCheckon() == 1 ? Constants.CHECKEDIN_STRING : Constants.CHECKIN_STRING);
		}
		return shift.getBcname() + " " + (shift.getCheckoff() == 1 ? Constants.CHECKEDOFF_STRING : Constants.CHECKOFF_STRING);
	}

	private void addRow(String text, final int index) {
		TextView row = new TextView(getContext());
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		if (index >= 0) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
		}
		rows.addView(row);
	}

	private void select(int index) {
		selected = index;
		// Row offset+i reaches the middle at a scroll of i rows.
		smoothScrollTo(0, (index - offset) * rowHeight);
		highlight();
		if (listener != null) {
			// texts is indexed by item, hence the subtraction.
			listener.onSelected(index, texts.get(index - offset));
		}
	}

	private void highlight() {
		for (int i = 0; i < rows.getChildCount(); i++) {
			((TextView) rows.getChildAt(i)).setTextColor(i == selected ? Color.BLACK : Color.GRAY);
		}
	}

	/** 松手后停在最近的一行 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && !texts.isEmpty()) {
			// Picks the row nearest the middle: with rowHeight 40px, scroll 70 rounds 1.75 to 2,
			// and offset 1 gives row 3; the next line clamps this to the real items.
			int index = Math.round((float) getScrollY() / rowHeight) + offset;
			index = Math.max(offset, Math.min(index, offset + texts.size() - 1));
			if (index != selected) {
				select(index);
			} else {
				// Same row as before: only snap back to its exact position, without calling the
				// listener again.
				smoothScrollTo(0, (index - offset) * rowHeight);
			}
		}
		return handled;
	}
}
