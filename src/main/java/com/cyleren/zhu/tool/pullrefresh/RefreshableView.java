/*
 * Vertical layout that inserts a hidden header at index 0 and expects the list as child 1. A
 * gesture is tracked only if, at touch down, a listener is set, no refresh is running and the list
 * is at its top. A downward move is then intercepted and shows the pull hint. Release past 60dp
 * starts a refresh that lasts until finishRefreshing, which also stores the time under
 * "updated_at" plus id.
 */
package com.cyleren.zhu.tool.pullrefresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleren.hong.tool.Utils;

/**
 * 包住一个列表的布局：列表在最上面时下拉超过60dp松开即刷新，表头显示上次更新时间
 */
public class RefreshableView extends LinearLayout {
	private final TextView header;
	private PullToRefreshListener listener;
	private int id;
	/**
	 * While true, no new pull is tracked, so the listener is not called again before
	 * finishRefreshing.
	 */
	private boolean refreshing;
	/**
	 * -1 means the current gesture is not tracked.
	 */
	private float downY = -1;

	public interface PullToRefreshListener {
		void onRefresh();
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		int padding = Utils.Dp2Px(context, 12);
		header.setPadding(0, padding, 0, padding);
		header.setVisibility(View.GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** id区分各处的上次更新时间 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		this.listener = listener;
		this.id = id;
	}

	public void finishRefreshing() {
		refreshing = false;
		header.setVisibility(View.GONE);
		prefs().edit().putLong("updated_at" + id, System.currentTimeMillis()).commit();
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences("refreshable_view", Context.MODE_PRIVATE);
	}

	private boolean listAtTop() {
		View list = getChildAt(1);
		// A child that is not a list, or an empty list, counts as at the top; otherwise the first
		// row must be visible with its top not above the view (&& binds tighter than ||).
		return !(list instanceof AbsListView) || ((AbsListView) list).getChildCount() == 0
				|| ((AbsListView) list).getFirstVisiblePosition() == 0 && ((AbsListView) list).getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = listener != null && !refreshing && listAtTop() ? event.getY() : -1;
		}
		// Only moves below the down point are taken from the child; upward moves still scroll the
		// list.
		return downY >= 0 && event.getAction() == MotionEvent.ACTION_MOVE && event.getY() > downY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (downY < 0) {
			return false;
		}
		// The same check sets the hint text while moving and decides on release whether to
		// refresh.
		boolean enough = event.getY() - downY > Utils.Dp2Px(getContext(), 60);
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 0 means no refresh has finished yet, so no time line is shown.
			long updated = prefs().getLong("updated_at" + id, 0);
			header.setVisibility(View.VISIBLE);
			header.setText((enough ? "松开刷新" : "下拉刷新")
					+ (updated == 0 ? "" : "\n上次更新于" + DateFormat.format("yyyy-MM-dd HH:mm", updated)));
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (enough) {
				refreshing = true;
				header.setText("正在刷新…");
				listener.onRefresh();
			} else {
				header.setVisibility(View.GONE);
			}
			// Reset, so the next gesture must pass the start checks again.
			downY = -1;
		}
		return true;
	}
}
