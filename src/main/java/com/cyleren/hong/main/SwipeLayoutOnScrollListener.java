/*
 * Turns the wrapped SwipeRefreshLayout on only while the list sits at its very top, checking again
 * on every scroll callback.
 */
package com.cyleren.hong.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

/**
 * 列表滚到最上面时才允许下拉刷新
 */
public class SwipeLayoutOnScrollListener implements AbsListView.OnScrollListener {
	private final SwipeRefreshLayout swipeLayout;

	public SwipeLayoutOnScrollListener(SwipeRefreshLayout swipeLayout) {
		this.swipeLayout = swipeLayout;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty list counts as being at the top. If the first item is scrolled up by 10px, its
		// top is -10 and refresh is switched off.
		swipeLayout.setEnabled(firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0));
	}
}
