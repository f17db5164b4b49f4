/*
 * ListView that gets pull-to-refresh and load-more from a PullListHelper created in its
 * constructor. The listener setters wrap the callbacks in Runnables for the helper, and touch
 * events reach the helper before normal ListView handling. Because the helper adds a header row,
 * the positions seen in click callbacks are one more than the data indices.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新、点击表尾或滚到底加载更多的列表；有一个表头，点击位置要减1
 */
public class RTPullListView extends ListView {
	protected final PullListHelper helper;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Creating the helper here adds the header and footer before any adapter can be set.
		helper = new PullListHelper(this);
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {
		helper.setRefresh(new Runnable() {
			@Override
			public void run() {
				listener.onRefresh();
			}
		});
	}

	public void setOnAddListener(final OnLoadMoreListener listener) {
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
		// The helper never consumes events, so the list keeps scrolling during a pull.
		return super.onTouchEvent(ev);
	}

	/** 刷新后从第一页重新开始，表尾又可以加载更多 */
	public void onRefreshComplete() {
		helper.onRefreshComplete();
		// Clears noMore, which the helper's own method keeps, so paging starts again after a
		// refresh.
		helper.setNoMore(false);
	}

	/** 加载结束，表尾保留已设置的“没有更多”状态 */
	public void onLoadMoreComplete() {
		helper.onLoadMoreComplete();
	}

	/** isEnd：最后一页，不再加载 */
	public void onLoadMoreComplete(boolean isEnd) {
		helper.onLoadMoreComplete(isEnd);
	}

	public void removeFooterView() {
		helper.setFooterShown(false);
	}

	/** 已有表尾时不再添加 */
	public void addFooterView() {
		helper.setFooterShown(true);
	}

	/** 表尾已创建，可以随时addFooterView */
	public boolean getIsFooterViewExist() {
		// Always true, because the helper creates the footer in its constructor and the field is
		// final.
		return helper.footer != null;
	}
}
