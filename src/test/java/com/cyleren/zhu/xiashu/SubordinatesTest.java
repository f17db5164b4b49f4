/*
 * Checks the subordinates screen for a leader account. Its attendance tab lists the department's
 * staff with absence and error counts. Its punch tab lets the leader pick one subordinate through
 * SelectPerson and search that person's punches. tab() finds a tab's view by its fragment class,
 * so the order of the fragments does not matter. The last part leaves the screen while queries are
 * still on their way, then holds the department request on the next visit, to check that a search
 * tapped early still ends with the list and the department shown.
 */
package com.cyleren.zhu.xiashu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class SubordinatesTest {
	private static final String ZHANG = "a1000000-0000-0000-0000-000000000001";
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** The view of the screen's tab that this fragment class shows. */
	private static android.view.View tab(UnderstrapperActivity screen, Class<?> fragment) {
		// Returns the view of the first fragment of that class, or null when no such fragment is
		// attached.
		for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (fragment.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	@Test
	public void aLeaderSeesTheDepartmentsAttendanceAndOneSubordinatesPunches() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// One attendance record dated today; the row built from it must show 0 absences and 1
		// error.
		app.server.add("attendances", JSONObject.parseObject("{attendanceid:1,accountid:'a2000000-0000-0000-0000-000000000003',date:'" + today + "',bcid:1,checkon:1,checkonstate:1,"
				+ "checkontime:'08:50:00',checkonlat:'30.27',checkonlng:'120.15',checkondetail:'文三路',checkoninfo:'',checkonpic:'',checkoncompresspic:''}"));
		// A punch by ZHANG for today, whose info text is looked for later in the history list.
		app.server.add("punches", JSONObject.parseObject("{accountid:'" + ZHANG + "',groupid:'g-102',date:'" + today + "',time:'10:20:00',info:'巡检三号井',"
				+ "lat:'30.28',lng:'120.16',detail:'文一路'}"));
		// A second account opens the screen, which is the leader's view.
		Intent opened = app.openFromHome("13800000002", "654321", "我的下属");
		ActivityController<UnderstrapperActivity> shown = Robolectric.buildActivity(UnderstrapperActivity.class, opened).setup().visible();
		UnderstrapperActivity screen = shown.get();
		final ExpandableListView people = (ExpandableListView) tab(screen, FragmentChecking.class).findViewById(R.id.listview);
		// The attendance tab loads asynchronously, so the test waits for its single group.
		AppRunner.waitFor(() -> people.getExpandableListAdapter() != null && people.getExpandableListAdapter().getGroupCount() == 1);
		android.view.View row = people.getExpandableListAdapter().getGroupView(0, false, null, people);
		assertEquals("王芳", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("0", ((TextView) row.findViewById(R.id.absence)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.numerror)).getText().toString());
		assertEquals("工程部", ((TextView) tab(screen, FragmentChecking.class).findViewById(R.id.depart)).getText().toString());

		screen.findViewById(R.id.btn2).performClick();
		tab(screen, FragmentPunchcard.class).findViewById(R.id.man).performClick();
		// The picker is built from the intent that the man field started.
		Intent pick = shadowOf(screen).getNextStartedActivity();
		SelectPerson select = Robolectric.buildActivity(SelectPerson.class, pick).setup().visible().get();
		final ListView juniors = (ListView) select.findViewById(R.id.listview);
		AppRunner.waitFor(() -> juniors.getAdapter() != null && juniors.getAdapter().getCount() == 2);
		juniors.performItemClick(null, 0, 0);
		// Robolectric does not pass results between activities built on their own, so the picker's
		// result code and intent are delivered to the screen with receiveResult.
		shadowOf(screen).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("张明", ((TextView) tab(screen, FragmentPunchcard.class).findViewById(R.id.man)).getText().toString());
		tab(screen, FragmentPunchcard.class).findViewById(R.id.search).performClick();
		final ListView punches = (ListView) tab(screen, FragmentPunchcard.class).findViewById(R.id.history);
		// The search for the picked person returns the one punch added above.
		AppRunner.waitFor(() -> punches.getAdapter() != null && punches.getAdapter().getCount() == 1);
		assertEquals("巡检三号井", ((TextView) punches.getAdapter().getView(0, null, punches).findViewById(R.id.content)).getText().toString());

		// The leader leaves while a punch query and an attendance query are on their way; on the next
		// visit a search tapped before the departments have answered waits for them.
		tab(screen, FragmentPunchcard.class).findViewById(R.id.search).performClick();
		tab(screen, FragmentChecking.class).findViewById(R.id.search).performClick();
		shown.pause().stop().destroy();
		// hold returns a latch that keeps the named request from being answered until it is
		// counted down, so the search below is tapped before the departments arrive.
		CountDownLatch tapped = app.hold("Group/getOneStaffGroupsAndXuniGroupsAsAdmin");
		UnderstrapperActivity again = Robolectric.buildActivity(UnderstrapperActivity.class, opened).setup().visible().get();
		tab(again, FragmentChecking.class).findViewById(R.id.search).performClick();
		// Lets the held department request answer; the early search must then complete with the
		// one group and the department name.
		tapped.countDown();
		final ExpandableListView listed = (ExpandableListView) tab(again, FragmentChecking.class).findViewById(R.id.listview);
		AppRunner.waitFor(() -> listed.getExpandableListAdapter() != null && listed.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("工程部", ((TextView) tab(again, FragmentChecking.class).findViewById(R.id.depart)).getText().toString());
	}
}
