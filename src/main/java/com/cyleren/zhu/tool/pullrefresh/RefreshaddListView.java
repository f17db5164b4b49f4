/*
 * Renames RTPullListView's listener setters and maps the more-data flag onto onLoadMoreComplete.
 */
package com.cyleren.zhu.tool.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.cyleren.hong.view.RTPullListView;

/**
 * RTPullListView的另一套方法名：有一个表头，点击位置要减1
 */
public class RefreshaddListView extends RTPullListView {

	public RefreshaddListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		setOnRefreshListener(listener);
	}

	public void setonLoadMoreListener(OnLoadMoreListener listener) {
		setOnAddListener(listener);
	}

	/** 刷新结束：表尾保留刷新前isHaveMoreDate设置的状态 */
	@Override
	public void onRefreshComplete() {
		// Skips the superclass's onRefreshComplete and calls its helper directly.
		helper.onRefreshComplete();
	}

	/** 是否还有更多数据 */
	public void isHaveMoreDate(boolean haveMore) {
		// Passes the inverted flag, so false marks that no more data is left.
		onLoadMoreComplete(!haveMore);
	}
}
