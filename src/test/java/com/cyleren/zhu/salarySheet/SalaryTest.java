/*
 * Checks the salary sheet under Robolectric against the server object held by AppRunner. The test
 * opens the sheet from home, then checks the total and the month groups with their items. It then
 * sends feedback, reads it back from the history, and pulls the history to show a newly added
 * entry. The row helper turns a group or child view of the expandable list into "type amount" text
 * for comparison.
 */
package com.cyleren.zhu.salarySheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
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
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class SalaryTest {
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
	 * A negative child index selects the group view, and any other value selects that child. The
	 * type text is trimmed and joined to the amount text with one space, so row(months, 0, 5,
	 * list) gives the sixth item of the first month.
	 */
	private static String row(ExpandableListAdapter adapter, int group, int child, ExpandableListView parent) {
		android.view.View row = child < 0 ? adapter.getGroupView(group, false, null, parent) : adapter.getChildView(group, child, false, null, parent);
		return ((TextView) row.findViewById(R.id.type)).getText().toString().trim() + " " + ((TextView) row.findViewById(R.id.account)).getText();
	}

	@Test
	public void salarySlipsShowTheirTotalAndRankedItemsAndFeedbackIsKept() throws Exception {
		Intent slips = app.openFromHome("13800000001", "123456", "工资条");
		SalarySheetActivity sheet = Robolectric.buildActivity(SalarySheetActivity.class, slips).setup().visible().get();
		final TextView sum = (TextView) sheet.findViewById(R.id.sum);
		// The total is filled asynchronously, so the test waits for the exact text rather than
		// reading it once.
		AppRunner.waitFor(() -> "13150.5".equals(sum.getText().toString()));
		ExpandableListView list = (ExpandableListView) sheet.findViewById(R.id.listview);
		ExpandableListAdapter months = list.getExpandableListAdapter();
		assertEquals(2, months.getGroupCount());
		assertEquals("2026-11 实发 6650.00", row(months, 0, -1, list));
		// The first month holds six items; children 4 and 5 are its last two.
		assertEquals(6, months.getChildrenCount(0));
		assertEquals("基本工资 6000", row(months, 0, 4, list));
		assertEquals("绩效 2200", row(months, 0, 5, list));

		sheet.findViewById(R.id.title_right).performClick();
		final ResponseActivity feedback = Robolectric.buildActivity(ResponseActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().visible().get();
		feedback.findViewById(R.id.submit).performClick();
		// An empty submit only shows this toast; nothing is stored until content is typed.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.content)).setText("十一月绩效少算");
		feedback.findViewById(R.id.submit).performClick();
		AppRunner.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject kept = app.server.list("salaryfeedback").get(0);
		assertEquals("十一月绩效少算", kept.getString("content"));

		sheet.findViewById(R.id.title_right_1).performClick();
		ResponseHistoryActivity history = Robolectric.buildActivity(ResponseHistoryActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().visible().get();
		final ListView rows = (ListView) history.findViewById(R.id.listview);
		// At least two rows means one leading row plus the feedback just sent, which row 1 opens.
		AppRunner.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 1 + 1);
		rows.performItemClick(null, 1, 1);
		final ResponseDetailActivity detail = Robolectric.buildActivity(ResponseDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().visible().get();
		AppRunner.waitFor(() -> "十一月绩效少算".equals(((TextView) detail.findViewById(R.id.content)).getText().toString()));
		// Feedback that has no answer yet shows the no-reply text.
		assertEquals("未回复", ((TextView) detail.findViewById(R.id.reply)).getText().toString());

		// A refresh shows what was sent since, in the list that the row taps read.
		final int before = rows.getAdapter().getCount();
		// The copy is made through JSON text, so changing its content leaves kept as it was.
		JSONObject later = JSONObject.parseObject(kept.toJSONString());
		later.put("content", "十月加班费未发");
		app.server.add("salaryfeedback", later);
		AppRunner.pull(rows);
		// The pull must reload from the server, so the count grows by exactly the one entry added.
		AppRunner.waitFor(() -> rows.getAdapter().getCount() == before + 1);
	}
}
