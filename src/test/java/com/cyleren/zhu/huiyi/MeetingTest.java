/*
 * Drives the meeting screens under Robolectric against the server object held by AppRunner. The
 * first test fills and submits the meeting form, then checks the stored meeting and the message
 * sent to the invitee. The second seeds a running meeting and checks in from a nearby spot, and
 * the third checks that a failed pull-to-refresh can be repeated. Each test gets a fresh AppRunner
 * in setUp, which also grants location permissions and fixes the Geocoder's answer, and tearDown
 * stops it. Screens are chained by building each activity from the intent the previous one
 * started, and results are handed back with receiveResult.
 */
package com.cyleren.zhu.huiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
	private static final String ZHANG = "a1000000-0000-0000-0000-000000000001";
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
		Application application = RuntimeEnvironment.getApplication();
		// Both location permissions are granted up front so the map and check-in screens can read
		// a position without a permission request.
		shadowOf(application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		// Lookups by location on the shadow Geocoder then return this one address, so screens that
		// turn the picked point into text get a fixed answer.
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "杭州市西湖区文三路");
		((ShadowGeocoder) Shadow.extract(new Geocoder(application))).setFromLocation(Collections.singletonList(address));
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Keeps the current seconds and milliseconds and sets only day, hour and minute. For example,
	 * tomorrowAt(14, 0) is tomorrow at 14:00 with whatever seconds "now" had.
	 */
	private static Calendar tomorrowAt(int hour, int minute) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.DAY_OF_MONTH, 1);
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		return time;
	}

	@Test
	public void aMeetingCalledForPeopleWithACheckInPointReachesThemAtItsAfternoonTimes() throws Exception {
		// The meeting is created by the second account, while the first account is the one invited
		// in the second test.
		app.login("13800000002", "654321");
		HuiyiShouyeActivity home = Robolectric.buildActivity(HuiyiShouyeActivity.class).setup().visible().get();
		home.findViewById(R.id.title_right_img).performClick();
		final HuyiSponsorActivity form = Robolectric.buildActivity(HuyiSponsorActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
		((EditText) form.findViewById(R.id.topic)).setText("安全月度例会");
		((EditText) form.findViewById(R.id.sponsor)).setText("工程部");
		((EditText) form.findViewById(R.id.room)).setText("302会议室");
		((CheckBox) form.findViewById(R.id.check1)).setChecked(true);
		AppRunner.pick(form, R.id.begintime, tomorrowAt(14, 0));
		AppRunner.pick(form, R.id.endtime, tomorrowAt(13, 0));
		AppRunner.pick(form, R.id.addcheck, tomorrowAt(13, 30));
		// This pick names no view; its 14:10 is not checked by the assertions below.
		AppRunner.pick(form, tomorrowAt(14, 10));

		form.findViewById(R.id.addspeaker).performClick();
		AlertDialog speaker = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(speaker).getView()).setText("李华");
		speaker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		form.findViewById(R.id.addrenyuan).performClick();
		Intent asked = shadowOf(form).getNextStartedActivity();
		final AddpeopleActivity picker = Robolectric.buildActivity(AddpeopleActivity.class, asked).setup().visible().get();
		picker.findViewById(R.id.btn2).performClick();
		// The list belongs to the first fragment of the picker shown after btn2. Its adapter is
		// filled asynchronously, hence the wait for both staff rows.
		final ListView staff = (ListView) picker.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
		AppRunner.waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() == 2);
		staff.performItemClick(null, 0, 0);
		staff.performItemClick(null, 1, 1);
		picker.findViewById(R.id.sure).performClick();
		// The picker was built as its own activity, so its setResult reaches the form only by
		// passing the code and intent here by hand.
		shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		LinearLayout chips = (LinearLayout) form.findViewById(R.id.renyuanview);
		assertEquals(2, chips.getChildCount());
		chips.getChildAt(1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();

		form.findViewById(R.id.map).performClick();
		Intent map = shadowOf(form).getNextStartedActivity();
		SetPointActivity point = Robolectric.buildActivity(SetPointActivity.class, map).setup().visible().get();
		AppRunner.locate(30.27, 120.15);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) point.findViewById(R.id.radius)).setText("200");
		point.findViewById(R.id.sure).performClick();
		shadowOf(form).receiveResult(map, shadowOf(point).getResultCode(), shadowOf(point).getResultIntent());

		form.findViewById(R.id.submit).performClick();
		// With the end before the begin, submit only shows this toast and the form stays open.
		assertEquals("结束时间应晚于开始时间", ShadowToast.getTextOfLatestToast());
		AppRunner.pick(form, R.id.endtime, tomorrowAt(16, 0));
		form.findViewById(R.id.submit).performClick();
		AppRunner.waitFor(() -> form.isFinishing());

		JSONObject meeting = app.server.list("meetings").get(0);
		// Stored times are the date of tomorrow plus the picked time with zero seconds. For
		// example, the begin pick of 14:00 becomes day + " 14:00:00".
		String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrowAt(0, 0).getTime());
		assertEquals(day + " 14:00:00", meeting.getString("begintime"));
		assertEquals(day + " 16:00:00", meeting.getString("endtime"));
		assertEquals(day + " 13:30:00", meeting.getJSONArray("attendancepoint").getJSONObject(0).getString("begintime"));
		// The device list holds the label of the checked check1 box, read from the view rather
		// than repeated as a literal.
		assertEquals("[\"" + ((CheckBox) form.findViewById(R.id.check1)).getText() + "\"]", meeting.getJSONArray("device").toJSONString());
		assertEquals("[\"李华\"]", meeting.getJSONArray("speaker").toJSONString());
		assertEquals(1, meeting.getJSONArray("people").size());
		String invited = meeting.getJSONArray("people").getJSONObject(0).getString("userid");
		assertEquals(30.27, meeting.getDoubleValue("latitude"), 1e-9);
		assertEquals(200.0, meeting.getDoubleValue("radius"), 1e-9);
		// The invitation reaches the one remaining invitee as a message of type 18 addressed to
		// that user id.
		assertEquals(invited, app.server.find("messages", "type", 18).getString("accountid"));

		// Lists whose answers fail after their screen has been left show nothing.
		app.leaveBeforeFailure("securitymeeting/getSecurityMeetingList", () -> Robolectric.buildActivity(HuiyiShouyeActivity.class).setup().visible().pause().stop().destroy());
		// The same check for the staff list, rebuilt from the intent that opened the picker
		// earlier.
		app.leaveBeforeFailure("person/getVisibleStaffList", () -> Robolectric.buildActivity(AddpeopleActivity.class, asked).setup().visible().pause().stop().destroy());
	}

	@Test
	public void theInvitedSeeTheMeetingAndCheckInInsideItsWindowAndRadius() throws Exception {
		// The server keeps times as text in this pattern. The window runs from one hour ago to one
		// hour ahead, so now lies inside both the meeting and its attendance window "1-1".
		SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar from = Calendar.getInstance();
		from.add(Calendar.HOUR_OF_DAY, -1);
		Calendar to = Calendar.getInstance();
		to.add(Calendar.HOUR_OF_DAY, 1);
		// The seeded meeting has a 300 m radius around 30.27, 120.15, one invitee, one attendance
		// window and no check-ins yet.
		app.server.add("meetings", JSONObject.parseObject("{securemeettingid:'1',createrid:'a1000000-0000-0000-0000-000000000002',compid:1,"
				+ "topic:'安全月度例会',sponsor:'工程部',room:'302会议室',begintime:'" + server.format(from.getTime()) + "',endtime:'" + server.format(to.getTime())
				+ "',radius:300,latitude:30.27,longitude:120.15,device:[],speaker:['李华'],group:[],people:[{userid:'" + ZHANG + "',name:'张明'}],"
				+ "attendancepoint:[{attendancetimeid:'1-1',begintime:'" + server.format(from.getTime()) + "',endtime:'" + server.format(to.getTime()) + "'}],signins:{}}"));
		app.login("13800000001", "123456");
		HuiyiShouyeActivity home = Robolectric.buildActivity(HuiyiShouyeActivity.class).setup().visible().get();
		home.findViewById(R.id.second).performClick();
		// The second fragment's list is shown after tapping R.id.second. It reports 3 rows for the
		// one seeded meeting, and position 1 opens it.
		final ListView mine = (ListView) home.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list);
		AppRunner.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 3);
		mine.performItemClick(null, 1, 1);

		HuiyiDetailActivity detail = Robolectric.buildActivity(HuiyiDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
		final ListView windows = (ListView) detail.findViewById(R.id.list);
		AppRunner.waitFor(() -> windows.getAdapter() != null && windows.getAdapter().getCount() == 1);
		assertEquals("安全月度例会", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		// The check-in panel stays hidden until a window row is tapped.
		assertEquals(android.view.View.GONE, detail.findViewById(R.id.hideview).getVisibility());
		windows.performItemClick(null, 0, 0);
		assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.hideview).getVisibility());
		// 0.001 degrees of latitude north of the point is about 111 m, well inside the 300 m
		// radius.
		AppRunner.locate(30.271, 120.15);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		detail.findViewById(R.id.attendance).performClick();
		AppRunner.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful check-in sets signins[ZHANG]["1-1"] to 1 on the stored meeting.
		assertEquals(1, app.server.find("meetings", "securemeettingid", "1").getJSONObject("signins").getJSONObject(ZHANG).getIntValue("1-1"));
		// The row view is rebuilt on each poll because the list's status text updates
		// asynchronously after the check-in.
		AppRunner.waitFor(() -> "已签到".equals(((TextView) windows.getAdapter().getView(0, null, windows).findViewById(R.id.checking)).getText().toString()));
	}

	@Test
	public void aRefreshThatFailsLetsTheListBePulledAgain() throws Exception {
		app.login("13800000001", "123456");
		HuiyiShouyeActivity home = Robolectric.buildActivity(HuiyiShouyeActivity.class).setup().visible().get();
		final ListView all = (ListView) home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
		AppRunner.waitFor(() -> all.getAdapter() != null);
		// Stopping the server makes the next refreshes fail.
		app.server.stop();
		// The toast count is captured after stopping, so each failed pull must add exactly one
		// toast.
		final int shown = ShadowToast.shownToastCount();
		AppRunner.pull(all);
		AppRunner.waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
		// The second pull proves the first failure did not leave the list stuck in a refreshing
		// state. Without that, no second toast would appear.
		AppRunner.pull(all);
		AppRunner.waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
		assertEquals("网络问题", ShadowToast.getTextOfLatestToast());
	}
}
