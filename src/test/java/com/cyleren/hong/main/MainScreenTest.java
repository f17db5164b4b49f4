/*
 * Drives MainActivity under Robolectric against the back end that AppRunner holds. It checks that
 * home grid items start their screens and that a deleted item moves to the more screen and stays
 * there after a restart. It also checks the avatar's side menu and the banner area. Each test
 * builds its own controller into the shared field main, which tearDown winds down before stopping
 * the app runner. Started screens are read from the activity shadow's queue with
 * getNextStartedActivity, which removes what it returns, so each tap is paired with one read.
 */
package com.cyleren.hong.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.IMStandInActivity;
import com.cyleren.hong.holiday.activity.HolidayActivity;
import com.cyleren.hong.holidaycheck.HolidayCheckActivity;
import com.cyleren.hong.infomation.InfoListActivity;
import com.cyleren.hong.javabean.ADInfo;
import com.cyleren.hong.javabean.TopGridItem;
import com.cyleren.hong.main.activity.UrlActivity;
import com.cyleren.hong.mytask.activity.TaskMainActivity;
import com.cyleren.hong.news.NewsIndexActivity;
import com.cyleren.zhu.checkingIn.CheckingInOutActivity1;
import com.cyleren.zhu.punchCard.PunchCardActivity1;
import com.cyleren.zhu.questionaire.PickQuestionaireActivity;
import com.cyleren.zhu.salarySheet.SalarySheetActivity;
import com.cyleren.zhu.schedule.ScheduleCalendarActivity;
import com.cyleren.zhu.xiashu.UnderstrapperActivity;
import com.example.cyleren.MoreItemActivity;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Built fresh for every test in setUp and stopped in tearDown, so back-end data and logins
	 * never carry over between tests.
	 */
	private AppRunner app;
	/**
	 * Stays null if a test fails before building the activity, which is why tearDown checks it
	 * before driving the lifecycle.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		// Winds the activity down through pause, stop and destroy in lifecycle order, only when a
		// test got as far as building it.
		if (main != null) {
			main.pause().stop().destroy();
		}
		app.stop();
	}

	/**
	 * Looked up on every call rather than cached, so after a test destroys and rebuilds main it
	 * returns the grid of the new activity.
	 */
	private GridView grid() {
		return (GridView) main.get().findViewById(R.id.gv_item_list_gridview);
	}

	/**
	 * Passes the position as both adapter position and row id. getChildAt indexes the visible
	 * children, so it matches the adapter position only while the first item is also the first
	 * visible child.
	 */
	private void tap(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void eachHomeItemOpensItsScreenAndTheChatItemOpensTheImConversations() throws Exception {
		// Logged in, the grid shows twelve items. Every one of them must have a key in routes
		// below, or routes.get returns null and the loop fails with a NullPointerException instead
		// of an assertion message.
		app.login("13800000001", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		// Keyed by each item's grid id rather than its position, so the test holds whatever order
		// the grid shows. Id 21 is the entry that opens the more screen.
		Map<Integer, Class<?>> routes = new HashMap<Integer, Class<?>>();
		routes.put(1, CheckingInOutActivity1.class);
		routes.put(2, PunchCardActivity1.class);
		routes.put(3, SalarySheetActivity.class);
		routes.put(4, InfoListActivity.class);
		routes.put(5, TaskMainActivity.class);
		routes.put(6, ScheduleCalendarActivity.class);
		routes.put(7, HolidayActivity.class);
		routes.put(8, UnderstrapperActivity.class);
		routes.put(9, IMStandInActivity.class);
		routes.put(10, NewsIndexActivity.class);
		routes.put(11, HolidayCheckActivity.class);
		routes.put(21, MoreItemActivity.class);
		GridView grid = grid();
		assertEquals(12, grid.getCount());
		for (int i = 0; i < grid.getCount(); i++) {
			int gridId = ((TopGridItem) grid.getAdapter().getItem(i)).getGridId();
			tap(grid, i);
			// Taking the intent off the queue here means the next iteration sees only the intent
			// started by its own tap.
			Intent started = shadowOf(main.get()).getNextStartedActivity();
			assertEquals("grid item " + gridId, routes.get(gridId).getName(), started.getComponent().getClassName());
			// The news item also names its section through the name extra. NewsAndNoticesTest
			// opens that same section by this name.
			if (gridId == 10) {
				assertEquals("政策法规", started.getStringExtra("name"));
			}
		}
	}

	@Test
	public void loggedOutTheAttendanceItemAsksToLogIn() {
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		tap(grid(), 0);
		assertEquals("请先登入！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	public void aDeletedItemMovesToMoreAndTheOrderSurvivesARestart() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		GridView grid = grid();
		// The name is read before deleting, because the item leaves the home grid afterwards.
		String salary = ((TopGridItem) grid.getAdapter().getItem(2)).getGridName();
		// Calling the long-click listener directly puts the grid into its edit state, so the
		// delete icon that follows is live.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
		// getView with a null convert view builds a fresh row for position 2, and clicking its
		// icon deletes that item: the count goes from 12 to 11.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_grid_delete_and_add_imageview).performClick();
		assertEquals(11, grid.getCount());
		// Destroying and rebuilding the activity checks that the shorter order is stored outside
		// this activity instance.
		main.pause().stop().destroy();

		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		grid = grid();
		assertEquals(11, grid.getCount());
		for (int i = 0; i < grid.getCount(); i++) {
			assertFalse(salary.equals(((TopGridItem) grid.getAdapter().getItem(i)).getGridName()));
		}
		ActivityController<MoreItemActivity> more = Robolectric.buildActivity(MoreItemActivity.class).setup();
		GridView moreGrid = (GridView) more.get().findViewById(R.id.gv_more_item_list_gridview);
		// The deleted item is expected as the last entry of the more screen's grid.
		TopGridItem last = (TopGridItem) moreGrid.getAdapter().getItem(moreGrid.getCount() - 1);
		assertEquals(salary, last.getGridName());
		more.pause().stop().destroy();
	}

	@Test
	public void tappingTheAvatarOpensTheSideMenuWithSettings() throws Exception {
		app.login("13800000001", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		View content = main.get().findViewById(R.id.main_layout);
		main.get().findViewById(R.id.hpv_head_photo_headphotoview).performClick();
		// Clicking the avatar slides the main layout right by the width of the menu, so its left
		// margin equals the menu's layout width.
		assertEquals(main.get().findViewById(R.id.menu).getLayoutParams().width,
				((RelativeLayout.LayoutParams) content.getLayoutParams()).leftMargin);
		main.get().findViewById(R.id.menu_setting).performClick();
		assertEquals(com.cyleren.hong.main.activity.SettingActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		// The company name comes from the logged-in account's data, so it is only present after
		// app.login.
		assertTrue(((android.widget.TextView) main.get().findViewById(R.id.tv_company_name_textview)).getText().toString().contains("华东工程一公司"));
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void theHeaderShowsTheAvatarThatTheBackEndKeeps() throws Exception {
		app.login("13800000001", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		final android.widget.ImageView avatar = (android.widget.ImageView) main.get().findViewById(R.id.hpv_head_photo_headphotoview);
		// The icon preference ends with the file name once the avatar has been fetched, so the
		// drawable is read only after that.
		AppRunner.waitFor(() -> main.get().getSharedPreferences("userInfo", 0).getString("icon", "").endsWith("headphoto.jpg"));
		android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap();
		// The expected image is decoded from the file that the back end's record for this account
		// names in its icon field.
		android.graphics.Bitmap kept = android.graphics.BitmapFactory.decodeFile("stubs/server/standin/files/" + app.server.account("a1000000-0000-0000-0000-000000000001").getString("icon"));
		assertTrue(shown.sameAs(kept));
	}

	@Test
	public void moreListsTheOtherItemsOpensThemAndAddsOneBackHome() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		// Main is paused and stopped but not destroyed while the more screen is in front, as it
		// would be during in-app navigation.
		main.pause().stop();
		ActivityController<MoreItemActivity> more = Robolectric.buildActivity(MoreItemActivity.class).setup().visible();
		GridView moreGrid = (GridView) more.get().findViewById(R.id.gv_more_item_list_gridview);
		// Not logged in, the more screen lists nine items, and the first has grid id 12 and opens
		// the questionnaire picker.
		assertEquals(9, moreGrid.getCount());
		TopGridItem first = (TopGridItem) moreGrid.getAdapter().getItem(0);
		assertEquals(12, first.getGridId());
		tap(moreGrid, 0);
		assertEquals(PickQuestionaireActivity.class.getName(), shadowOf(more.get()).getNextStartedActivity().getComponent().getClassName());

		moreGrid.getOnItemLongClickListener().onItemLongClick(moreGrid, moreGrid.getChildAt(0), 0, 0);
		// In the more screen the same icon adds the item back to the home grid, so the more list
		// drops from 9 to 8.
		moreGrid.getAdapter().getView(0, null, moreGrid).findViewById(R.id.iv_grid_delete_and_add_imageview).performClick();
		assertEquals(8, moreGrid.getCount());
		more.get().findViewById(R.id.tv_return_textview).performClick();
		more.pause().stop().destroy();
		// Main is only destroyed now. The rebuilt instance must then read the new order that the
		// more screen left behind.
		main.destroy();

		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid().getCount(); i++) {
			names.add(((TopGridItem) grid().getAdapter().getItem(i)).getGridName());
		}
		assertTrue(names.toString(), names.contains(first.getGridName()));
	}

	@Test
	public void theCompanysBannersShowAndALinkedOneOpensItsPage() throws Exception {
		// Giving banner2 a link before login means the banner list loaded after login already
		// carries it.
		app.server.find("banners", "filename", "banner2.png").put("url", "https://secure.example.com/notice/2");
		app.login("13800000001", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		final LinearLayout banners = (LinearLayout) main.get().findViewById(R.id.ll_viewpager_linearlayout);
		// Banners arrive asynchronously, and the ViewPager is added to this layout only once they
		// have loaded.
		AppRunner.waitFor(() -> banners.getChildCount() > 0);
		ViewPager pager = (ViewPager) banners.getChildAt(0);
		assertEquals(4, pager.getAdapter().getCount());
		List<String> opened = new ArrayList<String>();
		// The loop runs over the pager's laid-out children, not its adapter count, so only pages
		// the pager has created are clicked. Each click is expected to start UrlActivity with the
		// banner's ADInfo.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent intent = shadowOf(main.get()).getNextStartedActivity();
			assertEquals(UrlActivity.class.getName(), intent.getComponent().getClassName());
			opened.add(((ADInfo) intent.getSerializableExtra("ADInfo")).getUrl());
		}
		// Both the link already held in the back-end data and the one set above must be among the
		// opened pages.
		assertTrue(opened.toString(), opened.contains("http://www.example.com/notice/1"));
		assertTrue(opened.toString(), opened.contains("https://secure.example.com/notice/2"));
	}

	@Test
	public void withoutBannersTheDefaultPictureShows() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		final LinearLayout banners = (LinearLayout) main.get().findViewById(R.id.ll_viewpager_linearlayout);
		AppRunner.waitFor(() -> banners.getBackground() != null);
		assertEquals(R.drawable.zhrldefaultbanner, shadowOf(banners.getBackground()).getCreatedFromResId());
		assertEquals(0, banners.getChildCount());
	}
}
