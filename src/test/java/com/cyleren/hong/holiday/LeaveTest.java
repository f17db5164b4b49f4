/*
 * Drives the leave workflow end to end through the app's activities, with an AppRunner whose
 * server records, such as "vacations" and "changemobile", the tests read and edit directly.
 * Helpers log the applicant in, open the leave form from the home grid, pick a type and a span
 * from tomorrow 9:00 to the day after at 18:00, and either stop before submitting or press apply.
 * Tests then check the stored leave and drive the applicant's list and detail screens, or the
 * superior's review screens to refuse, return, forward and agree. Setting a record's "state",
 * "checkid" or "vstate" by hand between steps puts a leave in the stage the next screen needs, and
 * AppRunner.waitFor holds each step until its asynchronous answer has arrived.
 */
package com.cyleren.hong.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyleren.hong.holiday.activity.ApplyHolidayActivity;
import com.cyleren.hong.holiday.activity.HolidayActivity;
import com.cyleren.hong.holiday.activity.HolidayDetailActivity;
import com.cyleren.hong.holidaycheck.HolidayCheckActivity;
import com.cyleren.hong.holidaycheck.HolidayCheckDetailActivity;
import com.cyleren.hong.javabean.TopGridItem;
import com.cyleren.hong.view.MySpinnerDialog;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	/**
	 * Account id the submitted leave must carry as its applicant.
	 */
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

	/**
	 * Seconds are not reset. For example, day(1, 9) is tomorrow at 9:00 and day(2, 18) is the day
	 * after at 18:00, the span every form submits.
	 */
	private static Calendar day(int fromToday, int hour) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.DAY_OF_MONTH, fromToday);
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, 0);
		return time;
	}

	/** Taps the view that opens a MySpinnerView popup and picks its first row. */
	private static void chooseFirst(View opener) {
		opener.performClick();
		// The list is taken from the latest popup window the shadow application recorded, so the
		// opener's click must have shown that popup.
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		// Position 0 is clicked with a null row view.
		choices.performItemClick(null, 0, 0);
	}

	/** Picks the first department and superior in the chooser that is showing, once the lookups are answered, and confirms. */
	private static void chooseGroupAndSuperior() throws Exception {
		// Blocks until the chooser is the latest dialog, then keeps its own reference because
		// later dialogs replace the latest one.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MySpinnerDialog);
		final Dialog chooser = ShadowDialog.getLatestDialog();
		chooseFirst(chooser.findViewById(R.id.group));
		// The superior spinner is used only after whatever dialog the department pick opened is no
		// longer showing.
		AppRunner.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		chooseFirst(chooser.findViewById(R.id.super_name));
		chooser.findViewById(R.id.sure).performClick();
	}

	private static <T extends android.app.Activity> T screen(Class<T> type, int vacationid) throws Exception {
		// The leave id goes in as the "vacationid" extra, and the caller gets the screen only
		// after its description text is non-empty.
		final T screen = Robolectric.buildActivity(type, new Intent().putExtra("vacationid", vacationid)).setup().visible().get();
		AppRunner.waitFor(() -> ((TextView) screen.findViewById(R.id.description)).getText().length() > 0);
		return screen;
	}

	/** The applicant's list under one tab (0 under review, 1 agreed, 2 refused, 3 returned). */
	private static ListView myLeaves(int tab) throws Exception {
		// Row 0 is not a leave: callers read the first leave at position 1, and the resubmit test
		// subtracts 2 from the adapter count to count leaves.
		return AppRunner.rows(Robolectric.buildActivity(HolidayActivity.class).setup().visible().get(), tab, 1 + 2);
	}

	/** 张明 applies for a two-day leave; his superior 李华 is found from his department. */
	private ApplyHolidayActivity apply(String reason) throws Exception {
		ApplyHolidayActivity form = fill(reason);
		form.findViewById(R.id.apply).performClick();
		return form;
	}

	private ApplyHolidayActivity fill(String reason) throws Exception {
		// Logs in as the applicant and gets the Intent that the home item "我的休假" starts.
		Intent holiday = app.openFromHome("13800000001", "123456", "我的休假");
		HolidayActivity list = Robolectric.buildActivity(HolidayActivity.class, holiday).setup().get();
		// The title's right image starts the form, and its Intent is taken from the shadow to
		// build the form activity.
		list.findViewById(R.id.title_right_img).performClick();
		final ApplyHolidayActivity form = Robolectric.buildActivity(ApplyHolidayActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
		GridView types = (GridView) form.findViewById(R.id.gridview);
		// Leave type at grid position 1; the first test checks that the stored "type" is 1.
		types.performItemClick(types.getChildAt(1), 1, 1);
		AppRunner.pick(form, R.id.starttime_wrap, day(1, 9));
		AppRunner.pick(form, R.id.endtime_wrap, day(2, 18));
		((EditText) form.findViewById(R.id.description)).setText(reason);
		return form;
	}

	@Test
	public void anEmployeeAppliesAndFindsTheLeaveUnderReview() throws Exception {
		final ApplyHolidayActivity form = fill("家中有事");
		// add_pic opens a dialog whose row1 starts a picker. The test answers that picker with
		// RESULT_OK and a "files" list of two cache files it writes itself.
		form.findViewById(R.id.add_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.row1).performClick();
		ArrayList<String> files = new ArrayList<String>();
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			// Each file's content is its own name; the files only need to exist.
			Files.write(file.toPath(), name.getBytes());
			files.add(file.getPath());
		}
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", files));
		LinearLayout pictures = (LinearLayout) form.findViewById(R.id.pic_content);
		// Long-pressing the first picture and confirming removes it, leaving 2 - 1 = 1 picture,
		// which is also the count the server stores.
		pictures.getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertEquals(1, pictures.getChildCount());
		form.findViewById(R.id.apply).performClick();
		form.findViewById(R.id.apply).performClick();
		// The success toast arrives asynchronously, and the form finishes once the upload
		// succeeds.
		AppRunner.waitFor(() -> "假条上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());
		JSONObject leave = app.server.list("vacations").get(0);
		assertEquals(ZHANG, leave.getString("applymanid"));
		// The checker is set to the superior of the applicant's department without any choice on
		// the form.
		assertEquals("a1000000-0000-0000-0000-000000000002", leave.getString("checkid"));
		assertEquals("家中有事", leave.getString("content"));
		assertEquals(1, leave.getIntValue("type"));
		assertEquals(1, leave.getJSONArray("picture").size());

		ActivityController<HolidayActivity> list = Robolectric.buildActivity(HolidayActivity.class).setup().visible();
		final ListView rows = AppRunner.rows(list.get(), 0, 1 + 2);
		// Row 1 holds the first leave, and its "审核人：" prefix is stripped before the checker name
		// is compared.
		assertEquals("李华", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.checkname)).getText().toString().replace("审核人：", ""));
		rows.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(HolidayDetailActivity.class.getName(), detail.getComponent().getClassName());
		// vacationid 1 is the id the server gave the first stored leave.
		assertEquals(1, detail.getIntExtra("vacationid", 0));

		// Marks the leave agreed on the server, pulls to refresh, and waits until the under-review
		// tab's adapter count is 1.
		leave.put("state", 1);
		AppRunner.pull(rows);
		AppRunner.waitFor(() -> rows.getAdapter().getCount() == 1);
	}

	@Test
	public void leaveListsThatCannotLoadStopLoadingAndAScreenLeftEarlyTakesNoAnswer() throws Exception {
		app.login("13800000001", "123456");
		for (Class<? extends FragmentActivity> screen : Arrays.asList(HolidayActivity.class, HolidayCheckActivity.class)) {
			// For each list screen, AppRunner.leaveBeforeFailure gets the list request path and a
			// task that takes a first instance through pause, stop and destroy. A second instance
			// must then stop loading, show its content and toast "网络连接失败".
			app.leaveBeforeFailure("vacation/getVacationList", () -> Robolectric.buildActivity(screen).setup().visible().pause().stop().destroy());
			FragmentActivity list = Robolectric.buildActivity(screen).setup().visible().get();
			// Reaches the view named content inside the first fragment; it becoming visible is the
			// signal that loading ended.
			final View content = list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.content);
			AppRunner.waitFor(() -> content.getVisibility() == View.VISIBLE);
			assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aLeaveEndingBeforeItStartsOrWithoutAReasonIsRefusedByTheForm() throws Exception {
		// An empty reason is refused first. Moving the end time to tomorrow 8:00, an hour before
		// the 9:00 start, is then refused too, and neither attempt stores a leave.
		ApplyHolidayActivity form = apply("");
		assertEquals("请输入请假理由", ShadowToast.getTextOfLatestToast());
		AppRunner.pick(form, R.id.endtime_wrap, day(1, 8));
		((EditText) form.findViewById(R.id.description)).setText("家中有事");
		form.findViewById(R.id.apply).performClick();
		assertEquals("请选择合理的请假时间", ShadowToast.getTextOfLatestToast());
		assertTrue(app.server.list("vacations").isEmpty());
	}

	@Test
	public void theApplicantWithdrawsAndTheSuperiorAgreesToAnother() throws Exception {
		apply("第一次");
		AppRunner.waitFor(() -> app.server.list("vacations").size() == 1);
		Intent intent = new Intent().putExtra("vacationid", 1);
		final HolidayDetailActivity detail = Robolectric.buildActivity(HolidayDetailActivity.class, intent).setup().visible().get();
		final TextView cancel = (TextView) detail.findViewById(R.id.cancel);
		// While the leave is under review, the cancel button reads "撤回申请". Using it sets the
		// stored state to 4.
		AppRunner.waitFor(() -> "撤回申请".equals(cancel.getText().toString()));
		cancel.performClick();
		AppRunner.waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, app.server.list("vacations").get(0).getIntValue("state"));

		apply("第二次");
		AppRunner.waitFor(() -> app.server.list("vacations").size() == 2);
		// A phone-change request for the same reviewer is added next to the second leave, so the
		// approvals badge on the home grid counts 2.
		app.server.add("changemobile", JSONObject.parseObject("{id:'1',mobile:'13800000005',reviewer:'a1000000-0000-0000-0000-000000000002',mType:'1',reason:'换了新手机',state:0}"));
		final GridView home = app.home("13800000002", "654321");
		// Position 10 of the home grid is the approvals item, checked by name before its push
		// count is read.
		final int approvals = 10;
		assertEquals("审批管理", ((TopGridItem) home.getAdapter().getItem(approvals)).getGridName());
		AppRunner.waitFor(() -> ((TopGridItem) home.getAdapter().getItem(approvals)).getPushNum() > 0);
		assertEquals("2", ((TextView) home.getAdapter().getView(approvals, null, home).findViewById(R.id.iv_grid_push_unread_num_textview)).getText().toString());
		Intent inbox = app.openFromHome("13800000002", "654321", "审批管理");
		ActivityController<HolidayCheckActivity> check = Robolectric.buildActivity(HolidayCheckActivity.class, inbox).setup().visible();
		ListView rows = AppRunner.rows(check.get(), 0, 1 + 2 + 1);
		// The order of the two inbox rows is not fixed: checktype 0 at position 1 means the leave
		// is there, otherwise it is at 2. 3 - leaveRow is then the other row's position.
		int leaveRow = ((Map<?, ?>) rows.getAdapter().getItem(1)).get("checktype").equals(0) ? 1 : 2;
		// The other row is built first and then passed back as convertView for the leave row. The
		// "zhi" view it had hidden must show again when the view is reused.
		View reused = rows.getAdapter().getView(3 - leaveRow, null, rows);
		assertEquals(View.GONE, reused.findViewById(R.id.zhi).getVisibility());
		reused = rows.getAdapter().getView(leaveRow, reused, rows);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.zhi).getVisibility());
		// Tomorrow 9:00 to the day after at 18:00 is shown as "2 天".
		assertEquals("2 天", ((TextView) reused.findViewById(R.id.days)).getText().toString());
		rows.performItemClick(null, leaveRow, leaveRow);
		Intent open = shadowOf(check.get()).getNextStartedActivity();
		assertEquals(HolidayCheckDetailActivity.class.getName(), open.getComponent().getClassName());
		final HolidayCheckDetailActivity review = Robolectric.buildActivity(HolidayCheckDetailActivity.class, open).setup().visible().get();
		final View agree = review.findViewById(R.id.agree);
		AppRunner.waitFor(() -> agree.isShown());
		((EditText) review.findViewById(R.id.note_edit)).setText("同意");
		agree.performClick();
		AppRunner.waitFor(() -> "处理成功".equals(ShadowToast.getTextOfLatestToast()));
		// The second leave has vacationid 2; agreeing sets its state to 1 and stores the typed
		// note.
		JSONObject leave = app.server.find("vacations", "vacationid", 2);
		assertEquals(1, leave.getIntValue("state"));
		assertEquals("同意", leave.getString("note"));
	}

	@Test
	public void theApplicantGivesUpAnAgreedLeaveAndResubmitsAReturnedOne() throws Exception {
		apply("家中有事");
		AppRunner.waitFor(() -> app.server.list("vacations").size() == 1);
		JSONObject leave = app.server.list("vacations").get(0);
		// State 1 (agreed) makes the detail's button read "取消休假". Using it gives the leave up, and
		// the agreed tab then labels the leave "放弃休假".
		leave.put("state", 1);
		TextView cancel = (TextView) screen(HolidayDetailActivity.class, 1).findViewById(R.id.cancel);
		assertEquals("取消休假", cancel.getText().toString());
		cancel.performClick();
		AppRunner.waitFor(() -> "放弃成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("放弃休假", ((TextView) myLeaves(1).getAdapter().getView(1, null, null).findViewById(R.id.vstate)).getText().toString());

		// State 3 (returned) with a different checker makes the button read "申请". Resubmitting
		// goes through the department and superior chooser, resets the state to 0 and sets the
		// checker back to the department superior.
		leave.put("state", 3);
		leave.put("checkid", "a2000000-0000-0000-0000-000000000003");
		cancel = (TextView) screen(HolidayDetailActivity.class, 1).findViewById(R.id.cancel);
		assertEquals("申请", cancel.getText().toString());
		cancel.performClick();
		chooseGroupAndSuperior();
		AppRunner.waitFor(() -> "申请发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, leave.getIntValue("state"));
		assertEquals("a1000000-0000-0000-0000-000000000002", leave.getString("checkid"));
		// Exactly one leave under review once the two non-leave rows are subtracted.
		assertEquals(1, myLeaves(0).getAdapter().getCount() - 2);
	}

	@Test
	public void theSuperiorRefusesReturnsForwardsAndAgreesToEndALeave() throws Exception {
		apply("家中有事");
		AppRunner.waitFor(() -> app.server.list("vacations").size() == 1);
		JSONObject leave = app.server.list("vacations").get(0);
		// From here on the superior reviews leave 1.
		app.login("13800000002", "654321");
		HolidayCheckDetailActivity review = screen(HolidayCheckDetailActivity.class, 1);
		// Refusing with an empty note is blocked by a toast. With a note, the state becomes 2 and
		// the note is stored.
		review.findViewById(R.id.disagree).performClick();
		assertEquals("请输入理由!", ShadowToast.getTextOfLatestToast());
		((EditText) review.findViewById(R.id.note_edit)).setText("人手不足");
		review.findViewById(R.id.disagree).performClick();
		AppRunner.waitFor(() -> "处理成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, leave.getIntValue("state"));
		assertEquals("人手不足", leave.getString("note"));

		// Back to state 0 so the same leave can be returned. The title's right image offers the
		// back action, and the main looper is idled a second before the "退回成功" toast is awaited.
		leave.put("state", 0);
		review = screen(HolidayCheckDetailActivity.class, 1);
		((EditText) review.findViewById(R.id.note_edit)).setText("请补充病历");
		review.findViewById(R.id.title_right_img).performClick();
		review.findViewById(R.id.back).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppRunner.waitFor(() -> "退回成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, leave.getIntValue("state"));
		assertEquals("请补充病历", leave.getString("note"));

		leave.put("state", 0);
		review = screen(HolidayCheckDetailActivity.class, 1);
		review.findViewById(R.id.title_right_img).performClick();
		// Forwarding through the chooser changes the checker to the superior picked there.
		review.findViewById(R.id.turn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		chooseGroupAndSuperior();
		AppRunner.waitFor(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("a2000000-0000-0000-0000-000000000003", leave.getString("checkid"));

		// Puts the first superior back as checker with state 1 and vstate 1, so the review offers
		// "同意销假". Agreeing sets vstate to 3, which the applicant's agreed tab shows as "已结束".
		leave.put("checkid", "a1000000-0000-0000-0000-000000000002");
		leave.put("state", 1);
		leave.put("vstate", 1);
		TextView end = (TextView) screen(HolidayCheckDetailActivity.class, 1).findViewById(R.id.cancel);
		assertEquals("同意销假", end.getText().toString());
		end.performClick();
		AppRunner.waitFor(() -> leave.getIntValue("vstate") == 3);
		app.login("13800000001", "123456");
		assertEquals("已结束", ((TextView) myLeaves(1).getAdapter().getView(1, null, null).findViewById(R.id.vstate)).getText().toString());
	}
}
