/*
 * Drives the schedule screens under Robolectric against the back end held by AppRunner. Each test
 * builds every activity from the intent the previous screen started, acts on its views, waits for
 * asynchronous work with AppRunner.waitFor, then checks both the views and the records in
 * app.server. A new AppRunner is made before each test and stopped after it, so server records and
 * login do not carry over between tests. The tests cover creating a schedule with its alarm and
 * reminder, editing and deleting it, tags, progress notes with photos, and keeping the repeat
 * value on save.
 */
package com.cyleren.zhu.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	/**
	 * Made anew in setUp and stopped in tearDown; its server field holds the records the app reads
	 * and writes.
	 */
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void aNewScheduleGetsItsAlarmShowsOnItsDayAndIsEditedAndDeleted() throws Exception {
		// openFromHome takes the account credentials and the label of a home entry, and returns
		// the intent that opens the calendar, so the calendar starts with the same extras the app
		// passes.
		Intent calendarIntent = app.openFromHome("13800000001", "123456", "我的日程");
		ActivityController<ScheduleCalendarActivity> calendar = Robolectric.buildActivity(ScheduleCalendarActivity.class, calendarIntent).setup().visible();
		calendar.get().findViewById(R.id.add_schedule).performClick();
		// The form is built from the intent the add button started, so this line fails if the
		// button starts nothing.
		final NewScheduleActivity form = Robolectric.buildActivity(NewScheduleActivity.class, shadowOf(calendar.get()).getNextStartedActivity()).setup().visible().get();
		// Submitting before anything is filled in checks the empty-content toast first.
		form.findViewById(R.id.tv_create).performClick();
		assertEquals("任务内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_description)).setText("安全周例会");
		// Start is today at 23:00, so the 15-minute reminder falls at 22:45 of the same day and
		// the begintime check below can use today's date.
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 23);
		start.set(Calendar.MINUTE, 0);
		AppRunner.pick(form, R.id.tv_time, start);
		// End is a clone set to 23:30; changing the minutes on start itself would move the start
		// time too.
		Calendar end = (Calendar) start.clone();
		end.set(Calendar.MINUTE, 30);
		AppRunner.pick(form, R.id.tv_end_time, end);
		// With both times set but no reminder minutes typed, the form stops at the reminder-time
		// toast.
		form.findViewById(R.id.tv_create).performClick();
		assertEquals("请输入提醒时间", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_time)).setText("15");
		form.findViewById(R.id.tv_create).performClick();
		// Saving is asynchronous, so the test waits for the form to finish before reading the
		// server.
		AppRunner.waitFor(() -> form.isFinishing());
		// This is the only schedule at this point, so index 0 is the one just created.
		JSONObject schedule = app.server.list("schedules").get(0);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(start.getTime());
		assertEquals(today + " 23:00", schedule.getString("begintime"));
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Both sides are whole minutes since the epoch: 23:00 minus 15 gives the 22:45 trigger,
		// and the division by 60000 drops the seconds and milliseconds that Calendar.getInstance
		// left in start.
		assertEquals(start.getTimeInMillis() / 60000 - 15, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime / 60000);
		// Fires the alarm by hand: the intent saved in the scheduled PendingIntent goes straight
		// to AlarmReceiver, which must post the reminder.
		Intent alarm = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
		new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), alarm);
		android.app.NotificationManager notices = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification reminder = shadowOf(notices).getAllNotifications().get(0);
		// The reminder text carries the same 15 minutes typed into et_time.
		assertEquals("离日程开始还有15分钟", shadowOf(reminder).getContentText().toString());
		// Tapping the reminder must open the detail screen for this schedule, which is identified
		// by its server schedule_id in the scheduleId extra.
		assertEquals(ScheduleDetailActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(schedule.getIntValue("schedule_id"), shadowOf(reminder.contentIntent).getSavedIntent().getIntExtra("scheduleId", -1));

		// The calendar is expected to reload on resume; the list for today then holds the single
		// new schedule.
		calendar.pause().resume();
		ListView day = (ListView) calendar.get().findViewById(R.id.lv_schedule);
		assertEquals(1, day.getAdapter().getCount());
		day.performItemClick(null, 0, 0);
		// open is kept so that the same detail screen can be built again after the edit.
		Intent open = shadowOf(calendar.get()).getNextStartedActivity();
		final ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, open).setup().visible().get();
		final EditText text = (EditText) detail.findViewById(R.id.et_description);
		// Waits until the loaded description shows before the text is edited.
		AppRunner.waitFor(() -> "安全周例会".equals(text.getText().toString()));
		text.setText("安全月度例会");
		detail.findViewById(R.id.tv_save).performClick();
		AppRunner.waitFor(() -> detail.isFinishing());
		// The assertion reads the object fetched before the edit, so it relies on the server
		// updating that same record object.
		assertEquals("安全月度例会", schedule.getString("detail"));

		// A second detail screen built from the same intent must load the edited text back before
		// the delete is tried.
		final ScheduleDetailActivity again = Robolectric.buildActivity(ScheduleDetailActivity.class, open).setup().visible().get();
		AppRunner.waitFor(() -> "安全月度例会".equals(((EditText) again.findViewById(R.id.et_description)).getText().toString()));
		again.findViewById(R.id.tv_delete).performClick();
		AppRunner.waitFor(() -> again.isFinishing());
		// Deleting removes the record, which leaves the schedules list empty.
		assertTrue(app.server.list("schedules").isEmpty());
	}

	@Test
	public void tagsTypedForAScheduleAreKeptAndAProgressNoteIsAdded() throws Exception {
		app.login("13800000001", "123456");
		// The schedule is added directly under the logged-in account's id, with empty tags and
		// progresses, so the first new entry of each can be checked at index 0.
		app.server.add("schedules", JSONObject.parseObject("{schedule_id:1,accountid:'a1000000-0000-0000-0000-000000000001',detail:'巡检',"
				+ "begintime:'2026-12-20 09:00',endtime:'2026-12-20 10:00',notification:0,repeat1:0,flag:'0',tags:[],progresses:[]}"));
		// The scheduleId extra is all the detail screen needs to load a record.
		ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, new Intent().putExtra("scheduleId", 1)).setup().visible().get();
		final EditText text = (EditText) detail.findViewById(R.id.et_description);
		AppRunner.waitFor(() -> "巡检".equals(text.getText().toString()));

		detail.findViewById(R.id.iv_add).performClick();
		final AddTagActivity tags = Robolectric.buildActivity(AddTagActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
		((EditText) tags.findViewById(R.id.et_input)).setText("安全");
		// click adds the typed text as a chosen tag; title_right_img then confirms and closes the
		// tag screen.
		tags.findViewById(R.id.click).performClick();
		tags.findViewById(R.id.title_right_img).performClick();
		final JSONObject account = app.server.account("a1000000-0000-0000-0000-000000000001");
		// Waits on both conditions, because the screen finishing does not by itself prove that the
		// account's tags were written.
		AppRunner.waitFor(() -> tags.isFinishing() && account.getJSONArray("tags") != null);
		assertEquals("[\"安全\"]", account.getJSONArray("tags").toJSONString());
		// The result intent also carries the tags back to the detail screen.
		assertTrue(shadowOf(tags).getResultIntent().getStringArrayListExtra("tags").contains("安全"));

		detail.findViewById(R.id.tv_addprogress).performClick();
		ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
		((EditText) progress.findViewById(R.id.et_content)).setText("已完成一半");
		progress.findViewById(R.id.tv_sumbit).performClick();
		// The success toast is the sign that the upload's reply has arrived.
		AppRunner.waitFor(() -> "进度上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// find looks the schedule up by schedule_id, so the note must sit under that schedule's
		// progresses.
		assertEquals("已完成一半", app.server.find("schedules", "schedule_id", 1).getJSONArray("progresses").getJSONObject(0).getString("content"));
	}

	@Test
	public void twoTypedTagsRemovedInTheOrderTypedAreNeitherKeptNorSent() throws Exception {
		app.login("13800000001", "123456");
		// Built with no intent, so the tag screen starts with nothing chosen.
		final AddTagActivity tags = Robolectric.buildActivity(AddTagActivity.class).setup().visible().get();
		for (String tag : new String[] { "安全", "质量" }) {
			((EditText) tags.findViewById(R.id.et_input)).setText(tag);
			tags.findViewById(R.id.click).performClick();
		}
		android.view.ViewGroup chosen = (android.view.ViewGroup) tags.findViewById(R.id.tag_selected);
		// Each click on the first chip removes it, so two clicks at index 0 remove the first tag
		// and then the second, in the order they were typed.
		chosen.getChildAt(0).performClick();
		chosen.getChildAt(0).performClick();
		assertEquals(0, chosen.getChildCount());
		tags.findViewById(R.id.title_right_img).performClick();
		AppRunner.waitFor(() -> tags.isFinishing());
		assertEquals("[, ]", shadowOf(tags).getResultIntent().getStringArrayListExtra("tags").toString());
		// The account's tags stay unset, so no tag list was saved for it.
		assertNull(app.server.account("a1000000-0000-0000-0000-000000000001").getJSONArray("tags"));
	}

	@Test
	public void savingAScheduleKeepsItsRepeat() throws Exception {
		app.login("13800000001", "123456");
		// repeat1 is set to 2, so a save that reset it to the 0 used elsewhere would be caught.
		app.server.add("schedules", JSONObject.parseObject("{schedule_id:1,accountid:'a1000000-0000-0000-0000-000000000001',detail:'周检',"
				+ "begintime:'2026-12-20 09:00',endtime:'2026-12-20 10:00',notification:0,repeat1:2,flag:'0',tags:[],progresses:[]}"));
		final ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, new Intent().putExtra("scheduleId", 1)).setup().visible().get();
		AppRunner.waitFor(() -> "周检".equals(((EditText) detail.findViewById(R.id.et_description)).getText().toString()));
		// Saves without changing anything, so the only thing checked is that repeat1 survives.
		detail.findViewById(R.id.tv_save).performClick();
		AppRunner.waitFor(() -> detail.isFinishing());
		assertEquals(2, app.server.find("schedules", "schedule_id", 1).getIntValue("repeat1"));
	}

	@Test
	public void aProgressNoteCarriesThePhotosPickedFromTheAlbum() throws Exception {
		// The album is given one photo before login, so the picker has a single bucket with a
		// single image.
		AppRunner.album(AppRunner.photo("site.png"));
		app.login("13800000001", "123456");
		app.server.add("schedules", JSONObject.parseObject("{schedule_id:1,accountid:'a1000000-0000-0000-0000-000000000001',detail:'巡检',"
				+ "begintime:'2026-12-20 09:00',endtime:'2026-12-20 10:00',notification:0,repeat1:0,flag:'0',tags:[],progresses:[]}"));
		final ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, new Intent().putExtra("scheduleId", 1)).setup().visible().get();
		AppRunner.waitFor(() -> "巡检".equals(((EditText) detail.findViewById(R.id.et_description)).getText().toString()));
		detail.findViewById(R.id.tv_addprogress).performClick();
		ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
		((EditText) progress.findViewById(R.id.et_content)).setText("现场照片");
		((android.widget.GridView) progress.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// Tapping the first grid cell opens a popup window, found through the application's
		// shadow, whose Photo item starts the album picker.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		com.cyleren.zhu.multiphotopicker.view.ImageBucketChooseActivity picker = Robolectric.buildActivity(com.cyleren.zhu.multiphotopicker.view.ImageBucketChooseActivity.class,
				shadowOf(progress).getNextStartedActivity()).setup().visible().get();
		((ListView) picker.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		((android.widget.GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// Confirming in the picker starts ProgressActivity again; the new instance must still show
		// the typed text, so the content survives the round trip.
		picker.findViewById(R.id.title_right).performClick();
		final ProgressActivity withPhoto = Robolectric.buildActivity(ProgressActivity.class, shadowOf(picker).getNextStartedActivity()).setup().visible().get();
		assertEquals("现场照片", ((EditText) withPhoto.findViewById(R.id.et_content)).getText().toString());
		withPhoto.findViewById(R.id.tv_sumbit).performClick();
		AppRunner.waitFor(() -> "进度上传成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject note = app.server.find("schedules", "schedule_id", 1).getJSONArray("progresses").getJSONObject(0);
		// The stored note holds exactly the one picked photo.
		assertEquals(1, note.getJSONArray("pictures").size());
	}
}
