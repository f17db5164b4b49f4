package com.cyleren.zhu.checkingIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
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
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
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

	/** The position that the screen's next location request gets. */
	static void locate(Activity screen, double lat, double lon) {
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lon);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	@Test
	public void signingInNeedsTheCompanyPlaceAndIsKeptOnce() throws Exception {
		Intent opened = app.openFromHome("13800000001", "123456", "我的考勤");
		final CheckingInOutActivity1 screen = Robolectric.buildActivity(CheckingInOutActivity1.class, opened).setup().visible().get();
		locate(screen, 30.30, 120.15);
		AppRunner.waitFor(() -> "未在公司半径范围内".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((TextView) screen.findViewById(R.id.tv_checkin_distance_textview)).getText().toString().startsWith("33"));

		locate(screen, 30.2705, 120.15);
		screen.findViewById(R.id.rl_checkin_refresh_relativelayout).performClick();
		AppRunner.waitFor(() -> "56米".equals(((TextView) screen.findViewById(R.id.tv_checkin_distance_textview)).getText().toString()));
		screen.findViewById(R.id.iv_checkin_imageview).performClick();
		AppRunner.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject day = app.server.find("attendances", "accountid", ZHANG);
		assertEquals(1, day.getIntValue("checkonstate"));
		assertEquals("30.2705", day.getString("checkonlat"));
		AppRunner.waitFor(() -> "已签到".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theMonthsHistoryListsEachSignWithItsPhotoAndTheReminderCanBeSwitchedOff() throws Exception {
		Intent opened = app.openFromHome("13800000001", "123456", "我的考勤");
		CheckingInOutActivity1 screen = Robolectric.buildActivity(CheckingInOutActivity1.class, opened).setup().visible().get();
		app.server.files.put("zhrl/upload/1_sign.jpg", new byte[] { 1, 2, 3 });
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		app.server.add("attendances", JSONObject.parseObject("{attendanceid:9,accountid:'" + ZHANG + "',date:'" + today + "',bcid:1,checkon:1,checkonstate:2,"
				+ "checkontime:'08:55:00',checkonlat:'30.30',checkonlng:'120.15',checkondetail:'拍照签到',checkoninfo:'外出培训',"
				+ "checkonpic:'zhrl/upload/1_sign.jpg',checkoncompresspic:'zhrl/upload/1_sign.jpg'}"));
		screen.findViewById(R.id.title_right_img_1).performClick();
		HistoryListActivity history = Robolectric.buildActivity(HistoryListActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
		final android.widget.ListView days = (android.widget.ListView) history.findViewById(R.id.listview);
		AppRunner.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
		android.view.View row = days.getAdapter().getView(0, null, days);
		assertEquals("08:55:00", ((TextView) row.findViewById(R.id.zao1_time)).getText().toString());
		assertEquals("签到地点错误,外出培训", ((TextView) row.findViewById(R.id.on_info)).getText().toString());
		row.findViewById(R.id.pic1).performClick();
		Intent photo = shadowOf(history).getNextStartedActivity();
		assertEquals(SpaceImageDetailActivity.class.getName(), photo.getComponent().getClassName());
		SpaceImageDetailActivity big = Robolectric.buildActivity(SpaceImageDetailActivity.class, photo).setup().visible().get();
		assertEquals("http://" + app.server.hostPort() + "/zhrl/upload/1_sign.jpg", big.getIntent().getStringExtra("url"));

		history.findViewById(R.id.title_right_img_1).performClick();
		CheckingSetActivity remind = Robolectric.buildActivity(CheckingSetActivity.class, shadowOf(history).getNextStartedActivity()).setup().visible().get();
		remind.findViewById(R.id.check).performClick();
		AppRunner.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", app.server.account(ZHANG).getString("checkremind"));
	}
}
