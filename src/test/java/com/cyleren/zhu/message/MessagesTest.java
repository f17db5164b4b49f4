/*
 * Covers messages and pushes under Robolectric against the server object held by AppRunner. Push
 * broadcasts play a ring, handle a forced logout and route a tapped notification to its screen.
 * The message tab shows unread counts, opens a message's screen, marks it read and deletes it. A
 * notice screen marks its message read. A team join request is answered by two accounts, only one
 * of which the server accepts. The IM kit's chat title buttons open a person or team, and a
 * disconnect sends the user to login. The main-screen controller is kept in a field so tearDown
 * can destroy it before the runner stops.
 */
package com.cyleren.zhu.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyleren.hong.holidaycheck.HolidayCheckDetailActivity;
import com.cyleren.hong.main.MainActivity;
import com.cyleren.hong.securityscene.SecuritySceneDetailActivity;
import com.cyleren.hong.service.XGMusicService;
import com.example.cyleren.R;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * The account behind 13800000002: messages notified to it are the ones that login sees, and it
	 * creates the seeded teams.
	 */
	private static final String LI = "a1000000-0000-0000-0000-000000000002";
	private AppRunner app;
	/**
	 * Set only by tests that build the main screen. Otherwise it stays null and tearDown skips it.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		if (main != null) {
			main.pause().stop().destroy();
		}
		app.stop();
	}

	/**
	 * Builds an intent carrying the JSON as the push receiver's custom-content extra. Callers add
	 * the action, or use the intent directly to launch HuanXActivity.
	 */
	private static Intent push(String customContent) {
		return new Intent().putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
	}

	@Test
	public void pushesRingLogOutAndOpenTheScreenForTheirType() throws Exception {
		app.login("13800000001", "123456");
		Application context = RuntimeEnvironment.getApplication();
		// The music service is created first so its sound pool exists before the "shown" feedback
		// broadcast asks for the ring.
		Robolectric.buildService(XGMusicService.class).create();
		context.sendBroadcast(push("{}").setAction(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK, XGPushBaseReceiver.FEEDBACK_SHOWED));
		AppRunner.waitFor(() -> shadowOf(XGMusicService.soundPool).wasResourcePlayed(R.raw.ring));

		// A type 12 push logs the user out. getBoolean defaults to true, so reading false shows
		// the flag was written, and MainActivity is started.
		context.sendBroadcast(push("{\"type\":12}").setAction(XGPushBaseReceiver.ACTION_PUSH_MESSAGE));
		AppRunner.waitFor(() -> "有人在别处登录了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(context.getSharedPreferences("config", 0).getBoolean("isLogin", true));
		assertEquals(MainActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

		// A type "2" push with proid "4" opens the security scene detail, passing proid on as
		// "secureid", and the relay activity finishes.
		HuanXActivity click = Robolectric.buildActivity(HuanXActivity.class, push("{\"type\":\"2\",\"proid\":\"4\",\"messageid\":\"9\"}")).setup().get();
		Intent open = shadowOf(click).getNextStartedActivity();
		assertEquals(SecuritySceneDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("4", open.getStringExtra("secureid"));
		assertTrue(click.isFinishing());
		// Without a proid, nothing is started, but the activity still finishes.
		click = Robolectric.buildActivity(HuanXActivity.class, push("{\"type\":\"2\"}")).setup().get();
		assertNull(shadowOf(click).getNextStartedActivity());
		assertTrue(click.isFinishing());
	}

	@Test
	public void aMessageOpensItsScreenAndIsReadAndDeleted() throws Exception {
		// Two unread messages for LI, both with proid 1: type 17 first, then type 1. The list
		// shows the later one first, at row 1 after one leading row.
		app.server.notify(LI, 17, 1, "请假审批", "张明的请假申请");
		app.server.notify(LI, 1, 1, "事故报告", "张明的事故报告");
		app.login("13800000002", "654321");
		// The list's own unread count answers after the list; a tap before it would be overwritten.
		com.cyleren.zhu.tool.Values.unreadnum = 0;
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		final TextView badge = (TextView) main.get().findViewById(R.id.message_count);
		main.get().findViewById(R.id.tab_message).performClick();
		final ListView rows = (ListView) main.get().findViewById(R.id.listView);
		// The wait covers the list, the badge and the shared unread count together, since each
		// updates asynchronously.
		AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 1 + 2 && "2".equals(badge.getText().toString())
				&& com.cyleren.zhu.tool.Values.unreadnum == 2);
		assertEquals("事故报告", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.title)).getText().toString());

		// Row 2 is the type 17 message. Tapping it marks it read (badge 2 → 1) and opens the
		// holiday check screen with proid 1 as "vacationid".
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		assertEquals("1", badge.getText().toString());
		Intent open = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(HolidayCheckDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("vacationid", 0));
		Robolectric.buildActivity(HolidayCheckDetailActivity.class, open).setup();
		// This is the message notified first; building the detail screen is what makes the server
		// mark it read.
		final JSONObject leaveMessage = app.server.find("messages", "newsid", 1);
		AppRunner.waitFor(() -> leaveMessage.getIntValue("hasread") == 1);

		int shown = rows.getAdapter().getCount();
		// The long-click listener is called directly on row 1, the still-unread type 1 message.
		// Deleting it lowers the badge from 1 to 0 and leaves one message on the server.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		AppRunner.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", badge.getText().toString());
		assertEquals(1, app.server.list("messages").size());
		assertEquals(shown - 1, rows.getAdapter().getCount());
	}

	@Test
	public void aNoticeOpensInTheNoticeScreenAndItsMessageIsRead() throws Exception {
		app.login("13800000001", "123456");
		// A type 7 notice for the logged-in account; messageid 1 and proid 1 below point at it.
		app.server.notify("a1000000-0000-0000-0000-000000000001", 7, 1, "公告", "关于年度安全检查的通知");
		final TongzhiActivity notice = Robolectric.buildActivity(TongzhiActivity.class, new Intent().putExtra("proid", 1).putExtra("messageid", 1)).setup().visible().get();
		AppRunner.waitFor(() -> "关于年度安全检查的通知".equals(((TextView) notice.findViewById(R.id.title)).getText().toString()));
		// The time is shown as the server keeps it, not reformatted.
		assertEquals("2026-12-01 09:30:00", ((TextView) notice.findViewById(R.id.time)).getText().toString());
		// Opening the notice also marks its message read, checked through the server once the
		// asynchronous call lands.
		AppRunner.waitFor(() -> app.server.find("messages", "newsid", 1).getIntValue("hasread") == 1);
	}

	@Test
	public void aTeamRequestShowsItsAnswerOnlyOnceTheServerTakesIt() throws Exception {
		String zhang = "a1000000-0000-0000-0000-000000000001";
		// Team v-1 is created by LI. Its apply row from zhang starts unchecked (checkresult 0),
		// and LI is told of it by a type 9 message.
		app.server.add("teams", JSONObject.parseObject("{groupid:'v-1',compid:1,creatorid:'" + LI + "',tribeid:9001,groupname:'巡查队',detail:'',"
				+ "leaders:[],companyleaders:[],peoples:[]}"));
		app.server.add("applies", JSONObject.parseObject("{virtualgroupApplyid:1,applyuserid:'" + zhang + "',applyusername:'张明',applytime:'2026-12-17 09:00',"
				+ "applyinfo:'想加入',virtualgroupid:'v-1',checkresult:0,checkinfo:''}"));
		app.server.notify(LI, 9, 1, "虚拟团队加入申请", "张明申请加入巡查队");
		// Both accounts review the same request in turn, each with a fresh screen built from the
		// same message and proid.
		for (String mobile : new String[] { "13800000001", "13800000002" }) {
			app.login(mobile, mobile.endsWith("1") ? "123456" : "654321");
			final VirtualGroupApplyJoinActivity review = Robolectric.buildActivity(VirtualGroupApplyJoinActivity.class,
					new Intent().putExtra("messageid", 1).putExtra("proid", 1)).setup().visible().get();
			AppRunner.waitFor(() -> "巡查队".equals(((TextView) review.findViewById(R.id.virtualname)).getText().toString()));
			review.findViewById(R.id.title_right).performClick();
			review.findViewById(R.id.refuse).performClick();
			((EditText) review.findViewById(R.id.reason)).setText("人员已满");
			// The server counts its answers per path. Waiting for this count to rise by one shows
			// the refusal was sent by either account, whatever the outcome.
			final int answered = app.server.answered.getOrDefault("person/checkApplyInGroup", 0);
			review.findViewById(R.id.queding).performClick();
			AppRunner.waitFor(() -> app.server.answered.getOrDefault("person/checkApplyInGroup", 0) == answered + 1);
			// Only the team's creator may answer: for anyone else the screen keeps its choices.
			if (mobile.endsWith("1")) {
				final long sent = System.currentTimeMillis();
				// The 300 ms wait gives a late screen update time to show before asserting that
				// the result panel is still hidden.
				AppRunner.waitFor(() -> System.currentTimeMillis() - sent > 300);
				assertEquals(View.GONE, review.findViewById(R.id.resultview).getVisibility());
			} else {
				AppRunner.waitFor(() -> review.findViewById(R.id.resultview).getVisibility() == View.VISIBLE);
			}
		}
		// Only the creator's refusal is kept: the apply row ends with checkresult 2, and the
		// applicant gets a type 11 message.
		assertEquals(2, app.server.find("applies", "virtualgroupApplyid", 1).getIntValue("checkresult"));
		assertEquals(zhang, app.server.find("messages", "type", 11).getString("accountid"));
	}

	@Test
	public void theImKicksTheUserToLoginAndAChatsTitleOpensItsPersonOrTeam() throws Exception {
		// Tribe 9001 is linked to team v-1, and the first account is among its members.
		app.server.add("teams", JSONObject.parseObject("{groupid:'v-1',compid:1,creatorid:'" + LI + "',tribeid:9001,groupname:'巡查队',detail:'',"
				+ "leaders:[],companyleaders:[],peoples:['a1000000-0000-0000-0000-000000000001']}"));
		app.login("13800000001", "123456");
		com.alibaba.mobileim.YWIMKit kit = com.cyleren.zhu.view.LoginSampleHelper.getInstance().getIMKit();

		// The tribe chat's title button maps tribe id 9001 back to team v-1 and opens
		// VTeamActivity with that groupid.
		com.alibaba.mobileim.IMStandInActivity tribe = Robolectric.buildActivity(com.alibaba.mobileim.IMStandInActivity.class, kit.getTribeChattingActivityIntent(9001)).setup().visible().get();
		tribe.findViewById(R.id.title_right_img).performClick();
		AppRunner.waitFor(() -> shadowOf(tribe).peekNextStartedActivity() != null);
		Intent team = shadowOf(tribe).getNextStartedActivity();
		assertEquals(com.cyleren.hong.contacts.VTeamActivity.class.getName(), team.getComponent().getClassName());
		assertEquals("v-1", team.getStringExtra("groupid"));

		// The person chat is opened with LI's id without dashes. Its title button starts a screen
		// with the dashed id, recorded on the application rather than the chat activity.
		com.alibaba.mobileim.IMStandInActivity chat = Robolectric.buildActivity(com.alibaba.mobileim.IMStandInActivity.class, kit.getChattingActivityIntent(LI.replace("-", ""))).setup().visible().get();
		chat.findViewById(R.id.title_right_img).performClick();
		assertEquals(LI, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("userid"));

		// The private listener list is read by reflection so every connection listener can be sent
		// the disconnect.
		java.lang.reflect.Field listeners = com.alibaba.mobileim.YWIMCore.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		// The list is copied first, so the loop is unaffected if a listener changes it while
		// handling the call.
		for (Object listener : new java.util.ArrayList<Object>((java.util.List<?>) listeners.get(kit.getIMCore()))) {
			((com.alibaba.mobileim.login.IYWConnectionListener) listener).onDisconnect(-3, "另一台设备登录");
		}
		// Code -3 shows the kicked-offline toast and starts the login screen.
		assertEquals("被踢下线", ShadowToast.getTextOfLatestToast());
		assertEquals(com.cyleren.hong.main.LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
