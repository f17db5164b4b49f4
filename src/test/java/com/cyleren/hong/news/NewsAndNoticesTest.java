/*
 * Covers the news section and company notices reached from the home grid. setUp logs in and builds
 * MainActivity for every test, and openFromHome taps a grid item by name and returns the Intent it
 * started. The news test checks tabs, paging, the account id added to article links and a list
 * request that fails after the section is left. The notice test checks that a like set in the list
 * or in the notice reaches the back end, and that the notice's result updates the list.
 */
package com.cyleren.hong.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleren.hong.infomation.InfoDetailActivity;
import com.cyleren.hong.infomation.InfoListActivity;
import com.cyleren.hong.main.MainActivity;
import com.cyleren.hong.view.RTPullListView;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsAndNoticesTest {
	/**
	 * The account of the login in setUp. It is expected in article links and in a notice's likes.
	 */
	private static final String ME = "a1000000-0000-0000-0000-000000000001";
	private AppRunner app;
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
		app.login("13800000001", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
	}

	@After
	public void tearDown() {
		main.pause().stop().destroy();
		app.stop();
	}

	/** Taps the home grid item with this name and returns the screen it asks for. */
	private Intent openFromHome(String name) {
		android.widget.GridView home = (android.widget.GridView) main.get().findViewById(R.id.gv_item_list_gridview);
		for (int i = 0; i < home.getCount(); i++) {
			if (name.equals(((com.cyleren.hong.javabean.TopGridItem) home.getAdapter().getItem(i)).getGridName())) {
				home.performItemClick(home.getChildAt(i), i, i);
			}
		}
		return shadowOf(main.get()).getNextStartedActivity();
	}

	/**
	 * Fragments are taken in the fragment manager's order. Before a fragment's view exists getView
	 * is null, so callers wait before using the list.
	 */
	private static RTPullListView newsList(NewsIndexActivity news, int tab) {
		Fragment fragment = news.getSupportFragmentManager().getFragments().get(tab);
		return (RTPullListView) fragment.getView().findViewById(R.id.listview);
	}

	@Test
	public void aSectionShowsItsTabsAndArticlesWithMoreAndOpensAnArticle() throws Exception {
		Intent intent = openFromHome("政策法规");
		assertEquals("政策法规", intent.getStringExtra("name"));
		final NewsIndexActivity news = Robolectric.buildActivity(NewsIndexActivity.class, intent).setup().visible().get();
		final LinearLayout tabs = (LinearLayout) news.findViewById(R.id.category);
		AppRunner.waitFor(() -> tabs.getChildCount() == 2);
		assertEquals("安全法规", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertTrue(tabs.getChildAt(0).getLayoutParams().width > 0);

		// The count includes two rows besides the articles. Clicking the last of them loads the
		// next page, taking the articles from 10 to 12.
		AppRunner.waitFor(() -> newsList(news, 0) != null && newsList(news, 0).getAdapter() != null
				&& newsList(news, 0).getAdapter().getCount() == 10 + 2);
		final RTPullListView list = newsList(news, 0);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		AppRunner.waitFor(() -> list.getAdapter().getCount() == 12 + 2);

		list.performItemClick(null, 1, 1);
		Intent article = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
		// A link without a query gets accountid added after "?". Below, a link that already has
		// "?from=app" gets it added after "&" instead.
		assertEquals("http://" + app.server.hostPort() + "/zhrl/news/page/1?accountid=" + ME,
				shadowOf((WebView) findWebView(detail.getWindow().getDecorView())).getLastLoadedUrl());

		app.server.find("news", "id", 13).put("typeid", 41);
		article.putExtra("url", "http://" + app.server.hostPort() + "/zhrl/news/page/13?from=app");
		detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
		assertEquals("http://" + app.server.hostPort() + "/zhrl/news/page/13?from=app&accountid=" + ME,
				shadowOf((WebView) findWebView(detail.getWindow().getDecorView())).getLastLoadedUrl());

		// A list whose answer fails after the section has been left shows nothing.
		app.leaveBeforeFailure("news/getNewsList", () -> {
			// Waiting for the fragments makes sure the list fragment exists before the section is
			// torn down. The destroyed controller is handed back to leaveBeforeFailure.
			final ActivityController<NewsIndexActivity> left = Robolectric.buildActivity(NewsIndexActivity.class, intent).setup().visible();
			AppRunner.waitFor(() -> !left.get().getSupportFragmentManager().getFragments().isEmpty());
			return left.pause().stop().destroy();
		});
	}

	/**
	 * Depth-first search that returns the first WebView in the tree, or null when there is none.
	 */
	private static View findWebView(View view) {
		if (view instanceof WebView) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void noticesShowLikesAndALikeInTheNoticeReachesTheList() throws Exception {
		Intent intent = openFromHome("公司公告");
		assertEquals(InfoListActivity.class.getName(), intent.getComponent().getClassName());
		// Only the target class of the home Intent is checked. The notice list is built without
		// that Intent.
		final InfoListActivity notices = Robolectric.buildActivity(InfoListActivity.class).setup().visible().get();
		final ListView list = (ListView) notices.findViewById(R.id.listview);
		// Two notices plus two other rows. The row at position 2 is the notice with id 1, as the
		// item click below shows.
		AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 2);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("关于年度安全检查的通知", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.zan_count)).getText().toString());

		// Liking from the list adds ME to the notice's likes, and the row's count goes from 1 to
		// 2.
		row.findViewById(R.id.zan_press).performClick();
		AppRunner.waitFor(() -> app.server.find("notices", "id", 1).getJSONArray("likes").contains(ME));
		assertEquals("2", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.zan_count)).getText().toString());

		list.performItemClick(null, 2, 2);
		Intent open = shadowOf(notices).getNextStartedActivity();
		assertEquals(1, open.getIntExtra("id", 0));
		final InfoDetailActivity notice = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().visible().get();
		final TextView count = (TextView) notice.findViewById(R.id.zan_count);
		AppRunner.waitFor(() -> "2".equals(count.getText().toString()));
		// Liking again from the detail removes ME, so the notice's likes no longer include this
		// account.
		notice.findViewById(R.id.zan_press).performClick();
		AppRunner.waitFor(() -> !app.server.find("notices", "id", 1).getJSONArray("likes").contains(ME));
		notice.findViewById(R.id.title_left).performClick();

		// Closing the detail leaves a result. Handing it to the list makes the row show the count
		// back at 1.
		shadowOf(notices).receiveResult(open, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
		View updated = list.getAdapter().getView(2, null, list);
		assertEquals("1", ((TextView) updated.findViewById(R.id.zan_count)).getText().toString());
	}
}
