package com.cyleren.hong.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.cyleren.hong.holiday.activity.ApplyHolidayActivity;
import com.cyleren.hong.holiday.activity.HolidayActivity;
import com.cyleren.hong.holiday.activity.HolidayDetailActivity;
import com.cyleren.hong.holidaycheck.HolidayCheckActivity;
import com.cyleren.hong.holidaycheck.HolidayCheckDetailActivity;
import com.cyleren.hong.javabean.TopGridItem;
import com.cyleren.hong.main.MainActivity;
import com.example.cyleren.R;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	private static final String ZHANG = "a1000000-0000-0000-0000-000000000001";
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
		app.server.stop();
	}

	/** Logs in and taps the home grid item with this name; returns the screen it asks for. */
	private Intent openFromHome(String mobile, String password, String name) throws Exception {
		if (main != null) {
			main.pause().stop().destroy();
		}
		app.login(mobile, password);
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		GridView home = (GridView) main.get().findViewById(R.id.gv_item_list_gridview);
		for (int i = 0; i < home.getCount(); i++) {
			if (name.equals(((TopGridItem) home.getAdapter().getItem(i)).getGridName())) {
				home.performItemClick(home.getChildAt(i), i, i);
			}
		}
		return shadowOf(main.get()).getNextStartedActivity();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the view that opens the date-time picker stand-in and sets it to the given time. */
	private static void pick(FragmentActivity activity, int tap, Calendar time) throws Exception {
		final android.support.v4.app.FragmentManager fragments = activity.getSupportFragmentManager();
		activity.findViewById(tap).performClick();
		AppRunner.waitFor(() -> fragments.findFragmentByTag(SlideDateTimePicker.TAG) != null
				&& ((DialogFragment) fragments.findFragmentByTag(SlideDateTimePicker.TAG)).getDialog() != null);
		AlertDialog dialog = (AlertDialog) ((DialogFragment) fragments.findFragmentByTag(SlideDateTimePicker.TAG)).getDialog();
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
		TimePicker clock = find(dialog.getWindow().getDecorView(), TimePicker.class);
		clock.setHour(time.get(Calendar.HOUR_OF_DAY));
		clock.setMinute(time.get(Calendar.MINUTE));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(() -> fragments.findFragmentByTag(SlideDateTimePicker.TAG) == null);
	}

	private static Calendar day(int fromToday, int hour) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.DAY_OF_MONTH, fromToday);
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, 0);
		return time;
	}

	/** 张明 applies for a two-day leave; his superior 李华 is found from his department. */
	private ApplyHolidayActivity apply(String reason) throws Exception {
		Intent holiday = openFromHome("13800000001", "123456", "我的休假");
		HolidayActivity list = Robolectric.buildActivity(HolidayActivity.class, holiday).setup().get();
		list.findViewById(R.id.title_right_img).performClick();
		final ApplyHolidayActivity form = Robolectric.buildActivity(ApplyHolidayActivity.class, shadowOf(list).getNextStartedActivity()).setup().visible().get();
		GridView types = (GridView) form.findViewById(R.id.gridview);
		types.performItemClick(types.getChildAt(1), 1, 1);
		pick(form, R.id.starttime_wrap, day(1, 9));
		pick(form, R.id.endtime_wrap, day(2, 18));
		((EditText) form.findViewById(R.id.description)).setText(reason);
		form.findViewById(R.id.apply).performClick();
		return form;
	}

	@Test
	public void anEmployeeAppliesAndFindsTheLeaveUnderReview() throws Exception {
		final ApplyHolidayActivity form = apply("家中有事");
		AppRunner.waitFor(() -> "假条上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());
		JSONObject leave = app.server.list("vacations").get(0);
		assertEquals(ZHANG, leave.getString("applymanid"));
		assertEquals("a1000000-0000-0000-0000-000000000002", leave.getString("checkid"));
		assertEquals("家中有事", leave.getString("content"));
		assertEquals(1, leave.getIntValue("type"));

		ActivityController<HolidayActivity> list = Robolectric.buildActivity(HolidayActivity.class).setup().visible();
		final ListView rows = (ListView) list.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
		AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1 + 2);
		assertEquals("李华", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.checkname)).getText().toString().replace("审核人：", ""));
		rows.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(HolidayDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("vacationid", 0));
	}

	@Test
	public void aLeaveEndingBeforeItStartsOrWithoutAReasonIsRefusedByTheForm() throws Exception {
		ApplyHolidayActivity form = apply("");
		assertEquals("请输入请假理由", ShadowToast.getTextOfLatestToast());
		pick(form, R.id.endtime_wrap, day(1, 8));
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
		AppRunner.waitFor(() -> "撤回申请".equals(cancel.getText().toString()));
		cancel.performClick();
		AppRunner.waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, app.server.list("vacations").get(0).getIntValue("state"));

		apply("第二次");
		AppRunner.waitFor(() -> app.server.list("vacations").size() == 2);
		Intent inbox = openFromHome("13800000002", "654321", "审批管理");
		ActivityController<HolidayCheckActivity> check = Robolectric.buildActivity(HolidayCheckActivity.class, inbox).setup().visible();
		final ListView rows = (ListView) check.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
		AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1 + 2);
		rows.performItemClick(null, 1, 1);
		Intent open = shadowOf(check.get()).getNextStartedActivity();
		assertEquals(HolidayCheckDetailActivity.class.getName(), open.getComponent().getClassName());
		final HolidayCheckDetailActivity review = Robolectric.buildActivity(HolidayCheckDetailActivity.class, open).setup().visible().get();
		final View agree = review.findViewById(R.id.agree);
		AppRunner.waitFor(() -> agree.isShown());
		((EditText) review.findViewById(R.id.note_edit)).setText("同意");
		agree.performClick();
		AppRunner.waitFor(() -> "处理成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject leave = app.server.find("vacations", "vacationid", 2);
		assertEquals(1, leave.getIntValue("state"));
		assertEquals("同意", leave.getString("note"));
	}
}
