/*
 * Walks the task feature end to end against AppRunner's back end. It creates a task and finds it
 * as a member, reports progress from a message, posts a notice, rates the member and closes the
 * task, starts a sub-task and cancels, and handles a cooperator request. Most tests seed one
 * running task with task() and then log in as its creator or member. Each screen is built from the
 * Intent the previous one queued, read with getNextStartedActivity, so the chain follows the app's
 * own navigation. Results are checked in the back end's stored JSON and in lists that fill
 * asynchronously, hence the waitFor calls.
 */
package com.cyleren.hong.mytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyleren.hong.mytask.activity.MyProgressActivity;
import com.cyleren.hong.mytask.activity.ProgressCreateActivity;
import com.cyleren.hong.mytask.activity.TaskCreateActivity;
import com.cyleren.hong.mytask.activity.TaskDetailActivity;
import com.cyleren.hong.mytask.activity.TaskInfoCreateActivity;
import com.cyleren.hong.mytask.activity.TaskInfomationActivity;
import com.cyleren.hong.mytask.activity.TaskJugeActivity;
import com.cyleren.hong.mytask.activity.TaskMainActivity;
import com.cyleren.hong.mytask.activity.TaskMessageAcceptActivity;
import com.cyleren.hong.mytask.activity.TaskMessageActivity;
import com.cyleren.zhu.tool.DBManager;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
	/**
	 * Account ids used in task JSON. The logins below pair 13800000001 with ZHANG, 13800000002
	 * with LI and 13800000003 with WANG.
	 */
	private static final String ZHANG = "a1000000-0000-0000-0000-000000000001";
	private static final String LI = "a1000000-0000-0000-0000-000000000002";
	private static final String WANG = "a2000000-0000-0000-0000-000000000003";
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** A running task of 李华's with 张明 as its member. */
	private JSONObject task() {
		// Uses the same pattern as the task's time strings. Begin is one day before now and end
		// five days after, so the task is running whenever the test runs.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar begin = Calendar.getInstance();
		begin.add(Calendar.DAY_OF_MONTH, -1);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, 5);
		// The task id is the number 1, but screens are opened with the string extra "1", and
		// back-end lookups use the number.
		JSONObject task = JSONObject.parseObject("{taskid:1,creatorid:'" + LI + "',tasktitle:'三号井巡检',begintime:'" + format.format(begin.getTime())
				+ "',endtime:'" + format.format(end.getTime()) + "',location:'三号井',level:'重要',contenttype:0,contenttext:'检查通风',contentaudio:'',"
				+ "leader:[],people:['" + ZHANG + "'],coordination:[],fathertaskid:'0',state:0,is_marking:0,progress:0,notices:[],schedules:[],comments:[]}");
		// The returned object is the one handed to app.server.add. The rating test reads
		// is_marking and comments from it directly, so it relies on the back end updating this
		// same instance.
		app.server.add("tasks", task);
		return task;
	}

	/** Taps the item with this label in the menu that the screen shows in this root. */
	private static void choose(View root, String label) {
		// A ListView with an adapter is treated as the menu: each row is built fresh through
		// getView, and every row whose menu_item text matches is clicked, with no early stop. Any
		// other ViewGroup, including a ListView without an adapter, is searched child by child.
		if (root instanceof ListView && ((ListView) root).getAdapter() != null) {
			ListView menu = (ListView) root;
			for (int i = 0; i < menu.getAdapter().getCount(); i++) {
				View item = menu.getAdapter().getView(i, null, menu).findViewById(R.id.menu_item);
				if (item != null && label.equals(((TextView) item).getText().toString())) {
					item.performClick();
				}
			}
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				choose(((ViewGroup) root).getChildAt(i), label);
			}
		}
	}

	/**
	 * Builds the detail screen from the given Intent and returns only once the task name has text,
	 * meaning the task's details have loaded.
	 */
	private static TaskDetailActivity detail(Intent opened) throws Exception {
		final TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, opened).setup().visible().get();
		AppRunner.waitFor(() -> ((TextView) detail.findViewById(R.id.task_name)).getText().length() > 0);
		return detail;
	}

	@Test
	public void aLeaderCreatesATaskThatItsMemberFindsInTheRunningList() throws Exception {
		// The Intent comes from app.openFromHome with the second account's phone, password and the
		// home item's name.
		Intent opened = app.openFromHome("13800000002", "654321", "我的任务");
		TaskMainActivity mine = Robolectric.buildActivity(TaskMainActivity.class, opened).setup().visible().get();
		mine.findViewById(R.id.title_right_img).performClick();
		final TaskCreateActivity form = Robolectric.buildActivity(TaskCreateActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
		((EditText) form.findViewById(R.id.task_name)).setText("三号井巡检");
		((EditText) form.findViewById(R.id.workplace)).setText("三号井");
		Calendar begin = Calendar.getInstance();
		begin.add(Calendar.HOUR_OF_DAY, -1);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, 2);
		// Submitting before any time is picked must give the time toast. Submitting again after
		// the times gives the importance toast, so each check is met in the order the form
		// validates.
		form.findViewById(R.id.submit).performClick();
		assertEquals("请输入正确的时间", ShadowToast.getTextOfLatestToast());
		AppRunner.pick(form, R.id.starttime, begin);
		AppRunner.pick(form, R.id.endtime, end);
		form.findViewById(R.id.submit).performClick();
		assertEquals("请选择重要程度", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.important_level).performClick();
		// Clicking the importance field opens a menu under menu_root, and choose taps its matching
		// entry.
		choose(form.findViewById(R.id.menu_root), "重要");
		((EditText) form.findViewById(R.id.record_input)).setText("检查通风和瓦斯");
		// The add button starts the member picker. Its answer is fed back with receiveResult as a
		// map from account id to display name.
		form.findViewById(R.id.select_member_frame).findViewById(R.id.add).performClick();
		HashMap<String, String> people = new HashMap<String, String>();
		people.put(ZHANG, "张明");
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("map", people));
		form.findViewById(R.id.submit).performClick();
		// Submitting posts asynchronously, and the form finishes only after the back end accepts
		// the task.
		AppRunner.waitFor(() -> form.isFinishing());
		// This test seeds no task, so the first stored task is the one just created.
		JSONObject task = app.server.list("tasks").get(0);
		assertEquals("[\"" + ZHANG + "\"]", task.getJSONArray("people").toJSONString());
		assertEquals("检查通风和瓦斯", task.getString("contenttext"));
		assertEquals("", task.getString("contentaudio"));
		// Creating the task also writes a local schedule entry, keyed by the begin date in
		// yyyy-MM-dd, whose detail is the task's title.
		assertEquals("三号井巡检", new DBManager(form).query(new SimpleDateFormat("yyyy-MM-dd").format(begin.getTime())).get(0).getDetail());

		app.login("13800000001", "123456");
		TaskMainActivity his = Robolectric.buildActivity(TaskMainActivity.class).setup().visible().get();
		// The first fragment of the task screen holds the running list. Its adapter is set
		// asynchronously, so the wait checks for null before the count.
		final ListView running = (ListView) his.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
		AppRunner.waitFor(() -> running.getAdapter() != null && running.getAdapter().getCount() == 3);
		assertEquals("三号井巡检", ((TextView) running.getAdapter().getView(1, null, running).findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void aMemberOpensTheTaskFromItsMessageAndReportsProgress() throws Exception {
		task();
		// Seeds a message for ZHANG with these values and text. The detail is then opened with
		// messageid 1, as if from that message.
		app.server.notify(ZHANG, 3, 1, "任务", "李华给您分配了任务：三号井巡检");
		app.login("13800000001", "123456");
		TaskDetailActivity detail = detail(new Intent().putExtra("taskid", "1").putExtra("messageid", 1));
		assertEquals("三号井巡检", ((TextView) detail.findViewById(R.id.task_name)).getText().toString());
		assertEquals("http://" + app.server.hostPort() + "/zhrl/css/task/zong.html", shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		// Opening the detail with a messageid must mark that message read in the back end.
		AppRunner.waitFor(() -> app.server.find("messages", "newsid", 1).getIntValue("hasread") == 1);
		detail.findViewById(R.id.title_right_img).performClick();
		// The menu entry for the member's own progress leads to MyProgressActivity, and its title
		// button opens the report form.
		choose(detail.findViewById(R.id.menu_root), "我的进度");
		MyProgressActivity progress = Robolectric.buildActivity(MyProgressActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
		progress.findViewById(R.id.title_right_img).performClick();
		final ProgressCreateActivity report = Robolectric.buildActivity(ProgressCreateActivity.class, shadowOf(progress).getNextStartedActivity()).setup().visible().get();
		((EditText) report.findViewById(R.id.content)).setText("通风已查完");
		report.findViewById(R.id.submit).performClick();
		AppRunner.waitFor(() -> report.isFinishing());
		assertEquals("通风已查完", app.server.find("tasks", "taskid", 1).getJSONArray("schedules").getJSONObject(0).getString("content"));
		// Reopening with only the task id checks that the new report is loaded into the list.
		MyProgressActivity again = Robolectric.buildActivity(MyProgressActivity.class, new Intent().putExtra("taskid", "1")).setup().visible().get();
		final ListView reports = (ListView) again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
		AppRunner.waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() >= 1);
	}

	@Test
	public void theCreatorPostsANoticeRatesTheMemberAndClosesTheTask() throws Exception {
		final JSONObject task = task();
		app.login("13800000002", "654321");
		TaskDetailActivity detail = detail(new Intent().putExtra("taskid", "1"));
		detail.findViewById(R.id.task_infomation).performClick();
		TaskInfomationActivity notices = Robolectric.buildActivity(TaskInfomationActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
		notices.findViewById(R.id.title_right_img).performClick();
		final TaskInfoCreateActivity post = Robolectric.buildActivity(TaskInfoCreateActivity.class, shadowOf(notices).getNextStartedActivity()).setup().visible().get();
		((EditText) post.findViewById(R.id.content)).setText("周五前完成");
		post.findViewById(R.id.submit).performClick();
		AppRunner.waitFor(() -> post.isFinishing());
		// The notice list is reopened with the charactor extra as 0 to check that the posted
		// notice is loaded.
		TaskInfomationActivity again = Robolectric.buildActivity(TaskInfomationActivity.class, new Intent().putExtra("taskid", "1").putExtra("charactor", 0)).setup().visible().get();
		final ListView list = (ListView) again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
		AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);

		detail.findViewById(R.id.title_right_img).performClick();
		choose(detail.findViewById(R.id.menu_root), "标记完成");
		final TaskJugeActivity rate = Robolectric.buildActivity(TaskJugeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
		final ListView members = (ListView) rate.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
		AppRunner.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() >= 1);
		// Submitting before any member is rated must give the toast asking for a comment.
		rate.findViewById(R.id.title_right).performClick();
		assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
		// The ListView adapter counts header views first, so passing getHeaderViewsCount as the
		// position reads the first member row.
		View row = members.getAdapter().getView(members.getHeaderViewsCount(), null, members);
		((android.widget.RatingBar) row.findViewById(R.id.rating)).setRating(4);
		((EditText) row.findViewById(R.id.comment)).setText("认真负责 & 及时");
		rate.findViewById(R.id.title_right).performClick();
		AppRunner.waitFor(() -> rate.isFinishing());
		assertEquals(1, task.getIntValue("is_marking"));
		assertEquals("认真负责 & 及时", task.getJSONArray("comments").getJSONObject(0).getString("comment"));
		assertEquals(4.0, task.getJSONArray("comments").getJSONObject(0).getDoubleValue("score"), 0.01);

		// A fresh detail screen for the rated task offers the menu entry for viewing the scores,
		// which opens TaskJugeActivity again.
		TaskDetailActivity closed = detail(new Intent().putExtra("taskid", "1"));
		closed.findViewById(R.id.title_right_img).performClick();
		choose(closed.findViewById(R.id.menu_root), "查看评分");
		TaskJugeActivity ratings = Robolectric.buildActivity(TaskJugeActivity.class, shadowOf(closed).getNextStartedActivity()).setup().visible().get();
		final ListView given = (ListView) ratings.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
		AppRunner.waitFor(() -> given.getAdapter() != null && given.getAdapter().getCount() >= 1);
	}

	@Test
	public void theCreatorStartsASubTaskAndCancelsTheTask() throws Exception {
		task();
		app.login("13800000002", "654321");
		TaskDetailActivity detail = detail(new Intent().putExtra("taskid", "1"));
		// The sub-task form opens pre-filled with the parent's title, so submitting it unchanged
		// creates task 2 with parent id "1".
		detail.findViewById(R.id.create_subtask).performClick();
		final TaskCreateActivity sub = Robolectric.buildActivity(TaskCreateActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
		assertEquals("三号井巡检", ((TextView) sub.findViewById(R.id.task_name)).getText().toString());
		sub.findViewById(R.id.submit).performClick();
		AppRunner.waitFor(() -> sub.isFinishing());
		assertEquals("1", app.server.find("tasks", "taskid", 2).getString("fathertaskid"));
		// The creator opens the menu and leaves the task with it still open.
		detail.findViewById(R.id.title_right_img).performClick();
		// Leaving with the menu still open must not keep the next detail screen from working.
		detail.onBackPressed();

		TaskDetailActivity again = detail(new Intent().putExtra("taskid", "1"));
		final ViewGroup children = (ViewGroup) again.findViewById(R.id.listview);
		// Once loaded, the reopened detail lists one child view, for the sub-task just created.
		AppRunner.waitFor(() -> children.getChildCount() == 1);
		again.findViewById(R.id.title_right_img).performClick();
		choose(again.findViewById(R.id.menu_root), "取消任务");
		AppRunner.waitFor(() -> again.isFinishing());
		// After cancelling, the detail finishes itself and the stored task's state becomes 2.
		assertEquals(2, app.server.find("tasks", "taskid", 1).getIntValue("state"));
	}

	@Test
	public void aCooperatorRequestIsApprovedAndTheInvitedAccepts() throws Exception {
		task();
		// A request by ZHANG to bring WANG into task 1, still open and not approved, which the
		// creator answers below.
		JSONObject request = JSONObject.parseObject("{coordinationid:1,taskid:1,requesterid:'" + ZHANG + "',userid:'" + WANG + "',state:0,approved:false,remark:''}");
		app.server.add("coordinations", request);
		app.login("13800000002", "654321");
		// The creator opens the request by coordination id 1. Its accept and refuse buttons become
		// visible only once the request has loaded.
		final TaskMessageActivity approve = Robolectric.buildActivity(TaskMessageActivity.class, new Intent().putExtra("id", 1).putExtra("messageid", 0)).setup().visible().get();
		AppRunner.waitFor(() -> approve.findViewById(R.id.btn_container).getVisibility() == View.VISIBLE);
		approve.findViewById(R.id.accept).performClick();
		AppRunner.waitFor(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
		// Approving sends WANG a message of type 3. This test seeds no other messages, so find
		// returns that one.
		assertEquals(WANG, app.server.find("messages", "type", 3).getString("accountid"));

		app.login("13800000001", "123456");
		// The requester's answer message, of type 21, gives the id and message id used to open the
		// acceptance screen.
		JSONObject answer = app.server.find("messages", "type", 21);
		final TaskMessageAcceptActivity mine = Robolectric.buildActivity(TaskMessageAcceptActivity.class,
				new Intent().putExtra("id", answer.getIntValue("proid")).putExtra("messageid", answer.getIntValue("newsid"))).setup().visible().get();
		AppRunner.waitFor(() -> "已同意你的请求".equals(((TextView) mine.findViewById(R.id.solve)).getText().toString()));

		// WANG then sees the invitation on the task's detail. Accepting needs the confirm button
		// of the dialog that follows, after which the back end lists WANG under coordination.
		app.login("13800000003", "111111", 0);
		TaskDetailActivity invited = detail(new Intent().putExtra("taskid", "1"));
		assertEquals(View.VISIBLE, invited.findViewById(R.id.btn_container).getVisibility());
		invited.findViewById(R.id.accept).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		AppRunner.waitFor(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(app.server.find("tasks", "taskid", 1).getJSONArray("coordination").contains(WANG));
	}
}
