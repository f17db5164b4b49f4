/*
 * Runs the check-in, field punch, history and check-place screens end to end against an AppRunner
 * server. Each test logs in and opens a feature by its home-screen label through openFromHome.
 * Before each test both location permissions are granted, and shift 1 opens at 00:00 with its on
 * time at 23:59, so a sign-in counts as on time at any hour. Position comes from AppRunner.locate,
 * set before a screen reads it or before a refresh. Results are awaited with waitFor because the
 * screens call the server in the background, and screens started by clicks are built from the
 * intent the shadow recorded.
 */
package com.cyleren.zhu.checkingIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyleren.hong.main.activity.AttendanceCameraActivity;
import com.cyleren.hong.main.activity.CheckPlaceActivity;
import com.cyleren.hong.main.activity.MapViewActivity;
import com.cyleren.hong.main.activity.SettingActivity;
import com.cyleren.zhu.punchCard.PunchCardActivity1;
import com.cyleren.zhu.punchCard.PunchCardHistoryActivity;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
	/**
	 * The first account's id; the second account's id appears inline as li.
	 */
	private static final String ZHANG = "a1000000-0000-0000-0000-000000000001";
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		// Signing is open all day and on time until the last minute, whenever the test runs.
		JSONObject shift = app.server.find("workshifts", "bcid", 1);
		shift.put("beginCheckOn", "00:00");
		shift.put("beginCheckOff", "00:00");
		shift.put("ontime", "23:59");
		shift.put("offtime", "00:00");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void signingInNeedsTheCompanyPlaceAndIsKeptOnce() throws Exception {
		Intent opened = app.openFromHome("13800000001", "123456", "我的考勤");
		// This spot lies outside the company radius, so the refusal toast shows and the distance
		// text starts with 33.
		AppRunner.locate(30.30, 120.15);
		final CheckingInOutActivity1 screen = Robolectric.buildActivity(CheckingInOutActivity1.class, opened).setup().visible().get();
		AppRunner.waitFor(() -> "未在公司半径范围内".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((TextView) screen.findViewById(R.id.tv_checkin_distance_textview)).getText().toString().startsWith("33"));

		// After moving to 30.2705 and pressing refresh, the user is 56 metres from the place,
		// inside the radius.
		AppRunner.locate(30.2705, 120.15);
		screen.findViewById(R.id.rl_checkin_refresh_relativelayout).performClick();
		AppRunner.waitFor(() -> "56米".equals(((TextView) screen.findViewById(R.id.tv_checkin_distance_textview)).getText().toString()));
		screen.findViewById(R.id.iv_checkin_imageview).performClick();
		// showedToast checks every toast shown, not only the latest, because another toast follows
		// the success one.
		AppRunner.waitFor(() -> ShadowToast.showedToast("签到成功"));
		JSONObject day = app.server.find("attendances", "accountid", ZHANG);
		// The stored day has checkonstate 1 and the latitude exactly as sent.
		assertEquals(1, day.getIntValue("checkonstate"));
		assertEquals("30.2705", day.getString("checkonlat"));
		// The already-signed toast that follows the success is taken as the record being kept
		// once.
		AppRunner.waitFor(() -> "已签到".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theMonthsHistoryListsEachSignWithItsPhotoAndTheReminderCanBeSwitchedOff() throws Exception {
		// The photo bytes are put on the server so the history row can link to them, and a record
		// for today with checkonstate 2 is added by hand.
		app.server.files.put("zhrl/upload/1_sign.jpg", new byte[] { 1, 2, 3 });
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		app.server.add("attendances", JSONObject.parseObject("{attendanceid:9,accountid:'" + ZHANG + "',date:'" + today + "',bcid:1,checkon:1,checkonstate:2,"
				+ "checkontime:'08:55:00',checkonlat:'30.30',checkonlng:'120.15',checkondetail:'拍照签到',checkoninfo:'外出培训',"
				+ "checkonpic:'zhrl/upload/1_sign.jpg',checkoncompresspic:'zhrl/upload/1_sign.jpg'}"));
		Intent opened = app.openFromHome("13800000001", "123456", "我的考勤");
		CheckingInOutActivity1 screen = Robolectric.buildActivity(CheckingInOutActivity1.class, opened).setup().visible().get();
		screen.findViewById(R.id.title_right_img_1).performClick();
		HistoryListActivity history = Robolectric.buildActivity(HistoryListActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
		final android.widget.ListView days = (android.widget.ListView) history.findViewById(R.id.listview);
		AppRunner.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
		android.view.View row = days.getAdapter().getView(0, null, days);
		assertEquals("08:55:00", ((TextView) row.findViewById(R.id.zao1_time)).getText().toString());
		// A checkonstate of 2 shows as the wrong-place text joined with the stored checkoninfo.
		assertEquals("签到地点错误,外出培训", ((TextView) row.findViewById(R.id.on_info)).getText().toString());
		row.findViewById(R.id.pic1).performClick();
		Intent photo = shadowOf(history).getNextStartedActivity();
		// Clicking the photo opens SpaceImageDetailActivity with the stored path made into a full
		// URL on the server's host.
		assertEquals(SpaceImageDetailActivity.class.getName(), photo.getComponent().getClassName());
		SpaceImageDetailActivity big = Robolectric.buildActivity(SpaceImageDetailActivity.class, photo).setup().visible().get();
		assertEquals("http://" + app.server.hostPort() + "/zhrl/upload/1_sign.jpg", big.getIntent().getStringExtra("url"));

		history.findViewById(R.id.title_right_img_1).performClick();
		CheckingSetActivity remind = Robolectric.buildActivity(CheckingSetActivity.class, shadowOf(history).getNextStartedActivity()).setup().visible().get();
		remind.findViewById(R.id.check).performClick();
		AppRunner.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Clicking the check box on the reminder screen saves checkremind as 1 on the account.
		assertEquals("1", app.server.account(ZHANG).getString("checkremind"));
	}

	@Test
	public void aFieldPunchIsKeptWithItsPlaceAndListedForTheDay() throws Exception {
		Intent opened = app.openFromHome("13800000001", "123456", "外勤登记");
		AppRunner.locate(30.28, 120.16);
		final PunchCardActivity1 punch = Robolectric.buildActivity(PunchCardActivity1.class, opened).setup().visible().get();
		// The punch screen is ready once the person field has been filled from the server.
		AppRunner.waitFor(() -> "安全科".equals(((TextView) punch.findViewById(R.id.person)).getText().toString()));
		((android.widget.EditText) punch.findViewById(R.id.beizhu)).setText("巡检三号井");
		punch.findViewById(R.id.punchcard).performClick();
		AppRunner.waitFor(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject kept = app.server.list("punches").get(0);
		// The punch is stored with the account's group g-102 and with the latitude that was sent.
		assertEquals("g-102", kept.getString("groupid"));
		assertEquals("30.28", kept.getString("lat"));

		punch.findViewById(R.id.title_right_img_1).performClick();
		PunchCardHistoryActivity history = Robolectric.buildActivity(PunchCardHistoryActivity.class, shadowOf(punch).getNextStartedActivity()).setup().visible().get();
		final android.widget.ListView rows = (android.widget.ListView) history.findViewById(R.id.history);
		AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		// The day's history lists that single punch with its remark.
		assertEquals("巡检三号井", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void aLeaderSetsAPlaceAndSignsThroughTheMapAndPhotoScreens() throws Exception {
		Intent opened = app.openFromHome("13800000002", "654321", "我的考勤");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
		final android.view.View addPlace = settings.findViewById(R.id.add_checkplace_btn);
		// The add-place button turns visible only after the settings screen has loaded, so the
		// test waits before it clicks.
		AppRunner.waitFor(() -> addPlace.getVisibility() == android.view.View.VISIBLE);
		addPlace.performClick();
		AppRunner.locate(30.25, 120.10);
		CheckPlaceActivity place = Robolectric.buildActivity(CheckPlaceActivity.class, shadowOf(settings).getNextStartedActivity()).setup().visible().get();
		// Idling the main looper lets the place screen take in the location set just before it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((android.widget.EditText) place.findViewById(R.id.et_checkplace_beizhu_edittext)).setText("二号工地");
		((android.widget.EditText) place.findViewById(R.id.et_checkplace_RangeAccuracy_edittext)).setText("200");
		place.findViewById(R.id.tv_checkplace_punchcard_textview).performClick();
		AppRunner.waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The place is saved with the set latitude; saving the same name again, even with a new
		// range, is refused with the name-in-use toast.
		assertEquals("30.25", app.server.find("checkpoints", "name", "二号工地").getString("latitude"));
		((android.widget.EditText) place.findViewById(R.id.et_checkplace_beizhu_edittext)).setText("二号工地");
		((android.widget.EditText) place.findViewById(R.id.et_checkplace_RangeAccuracy_edittext)).setText("100");
		place.findViewById(R.id.tv_checkplace_punchcard_textview).performClick();
		AppRunner.waitFor(() -> "该地址名称已经被使用！".equals(ShadowToast.getTextOfLatestToast()));

		AppRunner.locate(30.2705, 120.15);
		// The check-in screen is built from the intent that openFromHome returned at the start,
		// after the place work is done.
		final CheckingInOutActivity1 screen = Robolectric.buildActivity(CheckingInOutActivity1.class, opened).setup().visible().get();
		AppRunner.waitFor(() -> "56米".equals(((TextView) screen.findViewById(R.id.tv_checkin_distance_textview)).getText().toString()));
		screen.findViewById(R.id.rl_checkin_map_relativelayout).performClick();
		final MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
		AppRunner.locate(30.2705, 120.15);
		final TextView signIn = (TextView) map.findViewById(R.id.tv_att_checkin_textview);
		// The location is set again once the map screen exists, and the click waits until the
		// sign-in view is no longer selected.
		AppRunner.waitFor(() -> !signIn.isSelected());
		signIn.performClick();
		AppRunner.waitFor(() -> ShadowToast.showedToast("签到成功"));
		String li = "a1000000-0000-0000-0000-000000000002";
		assertEquals(1, app.server.find("attendances", "accountid", li).getIntValue("checkon"));

		screen.findViewById(R.id.rl_checkin_camera_relativelayout).performClick();
		AttendanceCameraActivity camera = Robolectric.buildActivity(AttendanceCameraActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
		camera.findViewById(R.id.title_right).performClick();
		AppRunner.waitFor(() -> "签退成功".equals(ShadowToast.getTextOfLatestToast()));
		// The camera screen's title button signs off, and the leader's record then has checkoff 1.
		assertEquals(1, app.server.find("attendances", "accountid", li).getIntValue("checkoff"));
	}
}
