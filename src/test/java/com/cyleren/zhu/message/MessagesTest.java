package com.cyleren.zhu.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
	private static final String LI = "a1000000-0000-0000-0000-000000000002";
	private AppRunner app;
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

	private static Intent push(String customContent) {
		return new Intent().putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
	}

	@Test
	public void pushesRingLogOutAndOpenTheScreenForTheirType() throws Exception {
		app.login("13800000001", "123456");
		Application context = RuntimeEnvironment.getApplication();
		Robolectric.buildService(XGMusicService.class).create();
		context.sendBroadcast(push("{}").setAction(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK, XGPushBaseReceiver.FEEDBACK_SHOWED));
		AppRunner.waitFor(() -> shadowOf(XGMusicService.soundPool).wasResourcePlayed(R.raw.ring));

		context.sendBroadcast(push("{\"type\":12}").setAction(XGPushBaseReceiver.ACTION_PUSH_MESSAGE));
		AppRunner.waitFor(() -> "有人在别处登录了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(context.getSharedPreferences("config", 0).getBoolean("isLogin", true));
		assertEquals(MainActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

		HuanXActivity click = Robolectric.buildActivity(HuanXActivity.class, push("{\"type\":\"2\",\"proid\":\"4\",\"messageid\":\"9\"}")).setup().get();
		Intent open = shadowOf(click).getNextStartedActivity();
		assertEquals(SecuritySceneDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("4", open.getStringExtra("secureid"));
		assertTrue(click.isFinishing());
		click = Robolectric.buildActivity(HuanXActivity.class, push("{\"type\":\"2\"}")).setup().get();
		assertNull(shadowOf(click).getNextStartedActivity());
		assertTrue(click.isFinishing());
	}

	@Test
	public void aMessageOpensItsScreenAndIsReadAndDeleted() throws Exception {
		app.server.notify(LI, 17, 1, "请假审批", "张明的请假申请");
		app.server.notify(LI, 1, 1, "事故报告", "张明的事故报告");
		app.login("13800000002", "654321");
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		final TextView badge = (TextView) main.get().findViewById(R.id.message_count);
		main.get().findViewById(R.id.tab_message).performClick();
		final ListView rows = (ListView) main.get().findViewById(R.id.listView);
		AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 1 + 2 && "2".equals(badge.getText().toString()));
		assertEquals("事故报告", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.title)).getText().toString());

		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		assertEquals("1", badge.getText().toString());
		Intent open = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(HolidayCheckDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("vacationid", 0));
		Robolectric.buildActivity(HolidayCheckDetailActivity.class, open).setup();
		final JSONObject leaveMessage = app.server.find("messages", "newsid", 1);
		AppRunner.waitFor(() -> leaveMessage.getIntValue("hasread") == 1);

		int shown = rows.getAdapter().getCount();
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		AppRunner.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", badge.getText().toString());
		assertEquals(1, app.server.list("messages").size());
		assertEquals(shown - 1, rows.getAdapter().getCount());
	}
}
