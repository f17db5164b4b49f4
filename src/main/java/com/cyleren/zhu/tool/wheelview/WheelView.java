/*
 * Shows a WheelAdapter's current item centred in black, with up to two neighbours on each side in
 * gray. Dragging moves the selection in whole steps of one item height, which is twice the text
 * size. Every change goes through setCurrentItem, which notifies changing listeners only on a real
 * change. Scrolling listeners hear only when a drag starts and when it ends.
 */
package com.cyleren.zhu.tool.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示adapter中当前项和上下各两项，上下拖动一行高度换一项
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private WheelAdapter adapter;
	private int currentItem;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// A null adapter, an out-of-range index or an unchanged index is ignored without notifying
		// listeners.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float itemHeight() {
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width fits the longest item plus two character widths measured with "字"; a maximum
		// length of 4 reserves six such widths.
		int width = adapter == null ? 0 : (int) (paint.measureText("字") * (adapter.getMaximumLength() + 2));
		// Height is five item heights: with 32px text, 5 × 64 = 320px before the spec is applied.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = getHeight() / 2f + i * itemHeight() + paint.getTextSize() / 3;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging up gives a positive distance and moves to later items. With a 64px item
			// height, a 150px drag gives 2 steps; lastY then moves by 128px, so the remaining 22px
			// carries into the next event.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				// Clamped to the first and last item, so dragging past an end stops there.
				setCurrentItem(Math.max(0, Math.min(currentItem + steps, adapter.getItemsCount() - 1)));
				lastY -= steps * itemHeight();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
