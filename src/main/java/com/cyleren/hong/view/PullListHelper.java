/*
 * Adds pull-to-refresh and load-more to a ListView. It attaches a header and a footer text row and
 * becomes the list's scroll listener, and the owning list forwards its touch events to
 * onTouchEvent. Pulling down more than 60dp from the top and releasing starts a refresh; tapping
 * the footer, or a scroll that stops with the footer visible, starts loading more. Flags block a
 * new refresh while one runs and block loading while loading, refreshing or after noMore is set,
 * so callers must report completion to allow the next run.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleren.hong.tool.Utils;

/**
 * 下拉刷新和加载更多的共同部分：一个表头（下拉时显示）和一个表尾（点击或滚到底时加载更多）。
 * RTPullListView和CusListView把触摸事件交给它
 */
public class PullListHelper implements AbsListView.OnScrollListener {
	private final ListView list;
	private final TextView headerText, footerText;
	/**
	 * Package-visible so RTPullListView can check the footer.
	 */
	final LinearLayout header, footer;
	private Runnable refresh, loadMore;
	private boolean refreshing, loading, noMore, footerShown;
	/**
	 * -1 means the current gesture did not begin with the top row visible, so no pull is tracked.
	 */
	private float downY = -1;

	public PullListHelper(ListView list) {
		this.list = list;
		Context context = list.getContext();
		header = new LinearLayout(context);
		headerText = text(context, "下拉刷新");
		headerText.setVisibility(View.GONE);
		header.addView(headerText);
		footer = new LinearLayout(context);
		footerText = text(context, "加载更多");
		footer.addView(footerText);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Neither row is selectable as a list item; the footer still gets taps through its own
		// click listener.
		list.addHeaderView(header, null, false);
		list.addFooterView(footer, null, false);
		footerShown = true;
		// The list keeps a single scroll listener, so this one replaces any set earlier.
		list.setOnScrollListener(this);
	}

	private static TextView text(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		int padding = Utils.Dp2Px(context, 12);
		view.setPadding(0, padding, 0, padding);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return view;
	}

	public void setRefresh(Runnable refresh) {
		this.refresh = refresh;
	}

	public void setLoadMore(Runnable loadMore) {
		this.loadMore = loadMore;
	}

	/** 列表在最上面时下拉超过60dp松开即刷新 */
	public void onTouchEvent(MotionEvent event) {
		// With no refresh callback, or while a refresh runs, touches are ignored and no pull is
		// tracked.
		if (refresh == null || refreshing) {
			return;
		}
		// Computed for every event but used only while downY is not -1.
		float pulled = event.getY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only if position 0, which is the header, is visible when the
			// finger goes down.
			downY = list.getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && pulled > 0) {
				headerText.setVisibility(View.VISIBLE);
				headerText.setText(pulled > Utils.Dp2Px(list.getContext(), 60) ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release must also be more than 60dp below the touch-down point; otherwise the
			// header hides again.
			if (downY >= 0 && pulled > Utils.Dp2Px(list.getContext(), 60)) {
				refreshing = true;
				headerText.setText("正在刷新…");
				refresh.run();
			} else {
				headerText.setVisibility(View.GONE);
			}
			// Reset so the next gesture must start with a new down event.
			downY = -1;
			break;
		}
	}

	/** 刷新结束：表尾保留界面设置的“没有更多”状态 */
	public void onRefreshComplete() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	/** 加载结束，表尾保留界面设置的“没有更多”状态 */
	public void onLoadMoreComplete() {
		// Passes the stored noMore back, so only the loading flag and the footer text change.
		onLoadMoreComplete(noMore);
	}

	public void onLoadMoreComplete(boolean isEnd) {
		loading = false;
		setNoMore(isEnd);
	}

	public void setNoMore(boolean noMore) {
		this.noMore = noMore;
		// Also replaces the loading label on the footer.
		footerText.setText(noMore ? "没有更多了" : "加载更多");
	}

	/**
	 * The footerShown flag keeps the footer from being added twice or removed when absent.
	 */
	public void setFooterShown(boolean shown) {
		if (shown && !footerShown) {
			list.addFooterView(footer, null, false);
		} else if (!shown && footerShown) {
			list.removeFooterView(footer);
		}
		footerShown = shown;
	}

	private void loadMore() {
		// Does nothing with no callback, while loading or refreshing, or after noMore is set.
		if (loadMore != null && !loading && !noMore && !refreshing) {
			loading = true;
			footerText.setText("正在加载…");
			loadMore.run();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so with 10 items the count is 12 and loading
		// starts only when position 11, the footer, is visible as scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && footerShown
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			loadMore();
		}
	}

	/**
	 * Only scroll-state changes matter here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
