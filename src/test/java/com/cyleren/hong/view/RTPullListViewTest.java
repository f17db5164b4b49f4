/*
 * Drives RTPullListView's pull-to-refresh and its load-more footer by sending touch events and
 * footer clicks straight to the view inside a plain activity, counting the callbacks in refreshes
 * and loads. show sets a two-item adapter, makes the list the content view and installs both
 * listeners, and it is reused for the RefreshaddListView subclass. A refresh or load stays in
 * progress until its complete call, so repeated gestures before that must not call the listener
 * again.
 */
package com.cyleren.hong.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.cyleren.hong.application.AppCache;
import com.cyleren.zhu.tool.pullrefresh.RefreshaddListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RTPullListViewTest {
	private RTPullListView list;
	private int refreshes, loads;
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// AppCache gets the activity as its context before any list is built.
		AppCache.setContext(activity);
		list = show(new RTPullListView(activity, null));
	}

	private RTPullListView show(RTPullListView list) {
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		activity.setContentView(list);
		list.setOnRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		list.setOnAddListener(new RTPullListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		return list;
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Each touch sits at x 100 with equal down and event times, so only y changes between
		// events.
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
		list.onTouchEvent(event);
		event.recycle();
	}

	/**
	 * A pull is a down at y 10, one move by distance, and an up at the same place.
	 */
	private void pull(float distance) {
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 10 + distance);
		touch(MotionEvent.ACTION_UP, 10 + distance);
	}

	private void clickFooter() {
		list.helper.footer.performClick();
	}

	@Test
	public void pullingFarEnoughRefreshesOnceUntilComplete() {
		assertEquals(1, list.getHeaderViewsCount());
		// A 20 pixel pull falls short of the refresh threshold, while 400 goes past it.
		pull(20);
		assertEquals(0, refreshes);
		pull(400);
		assertEquals(1, refreshes);
		// A second pull while the first refresh is still pending is ignored.
		pull(400);
		assertEquals(1, refreshes);
		list.onRefreshComplete();
		pull(400);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerLoadsMoreUntilTheLastPage() {
		clickFooter();
		// The second click comes while the first load is pending, so loads stays at 1.
		clickFooter();
		assertEquals(1, loads);
		list.onLoadMoreComplete(false);
		clickFooter();
		assertEquals(2, loads);
		// true marks the last page, and after it footer clicks call nothing.
		list.onLoadMoreComplete(true);
		clickFooter();
		assertEquals(2, loads);
		// A refresh starts again from the first page, so the next page can be loaded again.
		list.onRefreshComplete();
		clickFooter();
		assertEquals(3, loads);

		list.removeFooterView();
		assertEquals(0, list.getFooterViewsCount());
		if (list.getIsFooterViewExist()) {
			list.addFooterView();
		}
		list.addFooterView();
		// Exactly one footer is counted after adding it back.
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void aRefreshaddListKeepsTheEndItSetBeforeItsRefreshCompletes() {
		RefreshaddListView meetings = new RefreshaddListView(activity, null);
		list = show(meetings);
		// The end of data is marked before the refresh completes, and the footer must still show
		// the no-more text and ignore clicks, so for this subclass onRefreshComplete keeps the
		// last-page state.
		meetings.isHaveMoreDate(false);
		meetings.onRefreshComplete();
		clickFooter();
		assertEquals(0, loads);
		assertEquals("没有更多了", ((android.widget.TextView) list.helper.footer.getChildAt(0)).getText().toString());
	}
}
