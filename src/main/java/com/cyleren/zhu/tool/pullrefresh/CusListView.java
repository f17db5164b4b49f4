/*
 * Hands pull-to-refresh and load-more on an ExpandableListView to a PullListHelper. Listener
 * interfaces are wrapped in Runnables for the helper. Each touch reaches the helper before normal
 * list handling, and the complete methods let the caller end each operation.
 */
package com.cyleren.zhu.tool.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.cyleren.hong.view.PullListHelper;

/**
 * 可下拉刷新、加载更多的ExpandableListView
 */
public class CusListView extends ExpandableListView {
	private final PullListHelper helper;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public CusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		helper = new PullListHelper(this);
	}

	public void setonRefreshListener(final OnRefreshListener listener) {
		helper.setRefresh(new Runnable() {
			@Override
			public void run() {
				listener.onRefresh();
			}
		});
	}

	public void setonLoadMoreListener(final OnLoadMoreListener listener) {
		helper.setLoadMore(new Runnable() {
			@Override
			public void run() {
				listener.onLoadMore();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		helper.onTouchEvent(ev);
		// The event still goes to ExpandableListView, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	public void onRefreshComplete() {
		helper.onRefreshComplete();
	}

	public void onLoadMoreComplete() {
		helper.onLoadMoreComplete();
	}

	/** 是否还有更多数据：没有时表尾不再加载 */
	public void isHaveMoreDate(boolean haveMore) {
		// Inverted, because the helper takes a no-more flag.
		helper.setNoMore(!haveMore);
	}
}
