/*
 * Exercises the safety exam screens under Robolectric against the back end held by AppRunner, with
 * the same account logged in before each test. The helpers fetch a fragment's list once its
 * adapter shows an expected row count, read a text from a freshly built row view, locate a dot in
 * an answer-sheet grid, and open a category's exam list the way the hub does. The tests follow the
 * hub's counts and read marker, the practice drill, a timed exam through scoring and its answer
 * sheet, the review of wrong answers, and the paging of finished exams, checking both the views
 * and the records written to app.server.
 */
package com.cyleren.zhu.securitytExamination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
public class ExamTest {
	/**
	 * Id of the logged-in account; records added under it are seen by the app as this user's own.
	 */
	private static final String ZHANG = "a1000000-0000-0000-0000-000000000001";
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
		// Every test starts logged in with the same account.
		app.login("13800000001", "123456");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** The list of the screen's fragment at this index once it shows this many rows. */
	private static ListView rows(FragmentActivity screen, int fragment, final int count) throws Exception {
		// Takes the list from the fragment at that index, then waits until its adapter exists and
		// holds exactly count rows.
		final ListView list = (ListView) screen.getSupportFragmentManager().getFragments().get(fragment).getView().findViewById(R.id.list);
		AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	private static String text(ListView list, int position, int id) {
		// Builds a new row view from the adapter rather than reading an on-screen child, so rows
		// outside the visible area can be read too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** The answer-sheet dot with this 0-based number. */
	private static TextView dot(android.app.Activity sheet, int number) {
		LinearLayout rows = (LinearLayout) sheet.findViewById(R.id.layout);
		// The grid is made of rows whose width is taken from the first row's child count; with 5
		// per row, dot 7 is in row 7 / 5 = 1 at column 7 % 5 = 2.
		LinearLayout row = (LinearLayout) rows.getChildAt(number / ((LinearLayout) rows.getChildAt(0)).getChildCount());
		// Each cell is a RelativeLayout whose first child is the dot TextView.
		return (TextView) ((RelativeLayout) row.getChildAt(number % row.getChildCount())).getChildAt(0);
	}

	/** A category's exams, opened from the hub's exam tab as the program opens them. */
	private static KaoshiAllActivity category(int kind) throws Exception {
		// Opens the hub, switches to the exam tab with btn2, waits for its three category rows and
		// taps row kind - 1, so kind 1 is the first row; the category screen is built from the
		// intent that tap started.
		ExaminationActivity hub = Robolectric.buildActivity(ExaminationActivity.class).setup().visible().get();
		hub.findViewById(R.id.btn2).performClick();
		rows(hub, 1, 3).performItemClick(null, kind - 1, kind - 1);
		return Robolectric.buildActivity(KaoshiAllActivity.class, shadowOf(hub).getNextStartedActivity()).setup().visible().get();
	}

	@Test
	public void theHubShowsPracticeAndExamCountsAndMarksItsMessageRead() throws Exception {
		// A message sent to the account lets the hub, opened with messageid "1", mark it read;
		// below it is looked up by newsid 1.
		app.server.notify(ZHANG, 19, 1, "安全考试", "新的考试");
		ExaminationActivity hub = Robolectric.buildActivity(ExaminationActivity.class, new Intent().putExtra("messageid", "1")).setup().visible().get();
		ListView practice = rows(hub, 0, 3);
		// With no practice yet, both the answered count and the rate are zero.
		assertEquals("已练习0题  |  正确率0%", text(practice, 0, R.id.all));
		// The third practice row has too few questions left to build a paper, so the tap shows a
		// toast instead of opening a drill.
		practice.performItemClick(null, 2, 2);
		assertEquals("剩余题目不足，无法构卷", ShadowToast.getTextOfLatestToast());
		hub.findViewById(R.id.btn2).performClick();
		ListView exams = rows(hub, 1, 3);
		assertEquals("共1套卷子  |  剩余1套卷子", text(exams, 0, R.id.all));
		// Marking the message read is asynchronous, so the test waits on the server's hasread
		// flag.
		AppRunner.waitFor(() -> app.server.find("messages", "newsid", 1).getIntValue("hasread") == 1);

		// Lists whose answers fail after their screen has been left show nothing.
		for (String list : new String[] { "examination/getTikuList", "examination/getTestKindNums" }) {
			// leaveBeforeFailure is given a request path and an action that runs a screen from
			// creation to destroy.
			app.leaveBeforeFailure(list, () -> Robolectric.buildActivity(ExaminationActivity.class).setup().visible().pause().stop().destroy());
		}
		// The category screen needs its kind extra to make the getTestListByKind request.
		app.leaveBeforeFailure("examination/getTestListByKind",
				() -> Robolectric.buildActivity(KaoshiAllActivity.class, new Intent().putExtra("kind", 1)).setup().visible().pause().stop().destroy());
	}

	@Test
	public void practiceChecksEachAnswerAndCountsItForTheCategory() throws Exception {
		ExaminationActivity hub = Robolectric.buildActivity(ExaminationActivity.class).setup().visible().get();
		// Tapping the first practice row must open the drill screen.
		rows(hub, 0, 3).performItemClick(null, 0, 0);
		Intent opened = shadowOf(hub).getNextStartedActivity();
		assertEquals(TikuTestActivity.class.getName(), opened.getComponent().getClassName());
		TikuTestActivity drill = Robolectric.buildActivity(TikuTestActivity.class, opened).setup().visible().get();
		// Two rounds, first a right answer and then a wrong one, whatever kind of question each
		// turns out to be.
		for (final boolean right : new boolean[] { true, false }) {
			// Questions load asynchronously, so the test waits until one of the radio, check-box
			// or text panels becomes visible.
			AppRunner.waitFor(() -> drill.findViewById(R.id.dan).getVisibility() == View.VISIBLE || drill.findViewById(R.id.duo).getVisibility() == View.VISIBLE
					|| drill.findViewById(R.id.tian).getVisibility() == View.VISIBLE);
			String verdict;
			final int next;
			if (drill.findViewById(R.id.dan).getVisibility() == View.VISIBLE) {
				((RadioButton) ((android.view.ViewGroup) drill.findViewById(R.id.radio)).getChildAt(right ? 1 : 0)).performClick();
				drill.findViewById(R.id.submit1).performClick();
				verdict = ((TextView) drill.findViewById(R.id.right_wrong1)).getText().toString();
				next = R.id.next1;
			} else if (drill.findViewById(R.id.duo).getVisibility() == View.VISIBLE) {
				LinearLayout boxes = (LinearLayout) drill.findViewById(R.id.option_view2);
				((CheckBox) boxes.getChildAt(0)).setChecked(true);
				((CheckBox) boxes.getChildAt(right ? 1 : 2)).setChecked(true);
				drill.findViewById(R.id.submit2).performClick();
				verdict = ((TextView) drill.findViewById(R.id.right_wrong2)).getText().toString();
				next = R.id.next2;
			} else {
				((EditText) drill.findViewById(R.id.option_view3)).setText(right ? "119" : "120");
				drill.findViewById(R.id.submit3).performClick();
				verdict = ((TextView) drill.findViewById(R.id.right_wrong3)).getText().toString();
				next = R.id.next3;
			}
			assertEquals(right ? "正确" : "错误", verdict);
			// The running practice total: 1 after the first round and 2 after the second.
			final int answered = right ? 1 : 2;
			// Waits until next is no longer selected and the practice record's all count reaches
			// this round's total, so the answer is recorded before the test moves on.
			AppRunner.waitFor(() -> !drill.findViewById(next).isSelected() && !app.server.list("practice").isEmpty()
					&& app.server.list("practice").get(0).getIntValue("all") == answered);
			// All three panels are hidden before next is tapped, so the wait at the top of the
			// loop only passes once the next question has shown its own panel.
			drill.findViewById(R.id.dan).setVisibility(View.GONE);
			drill.findViewById(R.id.duo).setVisibility(View.GONE);
			drill.findViewById(R.id.tian).setVisibility(View.GONE);
			drill.findViewById(next).performClick();
		}
		// One wrong answer out of the two given.
		assertEquals(1, app.server.list("practice").get(0).getIntValue("wrong"));
		ExaminationActivity again = Robolectric.buildActivity(ExaminationActivity.class).setup().visible().get();
		final ListView practice = rows(again, 0, 3);
		// A new hub reads the record back: 2 answered with 1 right gives 50%.
		assertEquals("已练习2题  |  正确率50%", text(practice, 0, R.id.all));
	}

	@Test
	public void anExamIsScoredOnThePhoneAndKeptWithItsWrongAndFillInAnswers() throws Exception {
		KaoshiAllActivity kind = category(1);
		// The list in the fragment at index 1 holds the exams still to be taken; its second row is
		// used here.
		ListView pending = rows(kind, 1, 3);
		assertEquals("考试时间30分钟", text(pending, 1, R.id.time));
		pending.performItemClick(null, 1, 1);
		// The started intent is read from the fragment's host activity, which is the category
		// screen itself.
		final KaoshiTestActivity exam = Robolectric.buildActivity(KaoshiTestActivity.class, shadowOf(kind.getSupportFragmentManager().getFragments().get(1).getActivity()).getNextStartedActivity()).setup().visible().get();
		AppRunner.waitFor(() -> exam.findViewById(R.id.dan).getVisibility() == View.VISIBLE);
		// Answers four questions in turn: radio2 on the first, boxes 0 and 2 on the second, right
		// on the third, and 119 on the fill-in, whose submit3 ends the exam.
		exam.findViewById(R.id.radio2).performClick();
		exam.findViewById(R.id.next1).performClick();
		LinearLayout boxes = (LinearLayout) exam.findViewById(R.id.option_view2);
		((CheckBox) ((LinearLayout) boxes.getChildAt(0)).getChildAt(0)).setChecked(true);
		((CheckBox) ((LinearLayout) boxes.getChildAt(2)).getChildAt(0)).setChecked(true);
		exam.findViewById(R.id.next2).performClick();
		((RadioButton) exam.findViewById(R.id.right)).setChecked(true);
		exam.findViewById(R.id.next4).performClick();
		((EditText) exam.findViewById(R.id.option_view3)).setText("119");
		exam.findViewById(R.id.submit3).performClick();
		AppRunner.waitFor(() -> exam.isFinishing());

		JSONObject kept = app.server.list("examresults").get(0);
		// The score is worked out on the phone, and the result is kept with 30 points.
		assertEquals(30, kept.getIntValue("score"));
		assertEquals(JSON.parseArray("[{answer:'1*/3',questionId:102},{answer:'1',questionId:103}]"), kept.getJSONArray("wrong"));
		// The fill-in answer is kept apart, with its question_id and its 20 points.
		assertEquals(JSON.parseArray("[{answer:'119',question_id:3,score:20}]"), kept.getJSONArray("fill"));

		ScoreActivity sheet = Robolectric.buildActivity(ScoreActivity.class, shadowOf(exam).getNextStartedActivity()).setup().visible().get();
		// Drawables are compared by the resource id each one was created from, so the first dot
		// must use the green drawable.
		assertEquals(shadowOf(sheet.getResources().getDrawable(R.drawable.zhu_bot_green_black)).getCreatedFromResId(),
				shadowOf(dot(sheet, 0).getBackground()).getCreatedFromResId());
		// Tapping the second dot opens that question, which shows the chosen boxes as AC.
		dot(sheet, 1).performClick();
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().visible().get();
		assertEquals("AC", ((TextView) show.findViewById(R.id.youranswer2)).getText().toString());
	}

	@Test
	public void aFinishedExamOpensItsWrongAnswersForReview() throws Exception {
		// A finished result worth 30 points, with a fill-in answer still in it, gives the finished
		// tab a row to review.
		app.server.add("examresults", JSONObject.parseObject("{username:'" + ZHANG + "',test_id:'1',score:30,finished:true,fill:[{answer:'119',question_id:3,score:20}],"
				+ "wrong:[{answer:'1*/3',questionId:102},{answer:'1',questionId:103}]}"));
		KaoshiAllActivity kind = category(1);
		// btn2 switches to the finished tab, whose list is in the fragment at index 0.
		kind.findViewById(R.id.btn2).performClick();
		ListView finished = rows(kind, 0, 3);
		// Row 1 shows 100 points in total, 30 scored, and the subjective part still being marked.
		assertEquals("共100分   |  得30分  |  主观题批阅中", text(finished, 1, R.id.all));
		finished.performItemClick(null, 1, 1);
		final ShowWrongQuestionListActivity wrong = Robolectric.buildActivity(ShowWrongQuestionListActivity.class,
				shadowOf(kind.getSupportFragmentManager().getFragments().get(0).getActivity()).getNextStartedActivity()).setup().visible().get();
		// Dot 1 shows while dot 2 stays gone, as only the questions answered wrongly get a visible
		// dot here.
		AppRunner.waitFor(() -> dot(wrong, 1).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, dot(wrong, 2).getVisibility());
		dot(wrong, 1).performClick();
		ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class, shadowOf(wrong).getNextStartedActivity()).setup().visible().get();
		// The review shows the answer given as true and the correct answer as false.
		assertEquals("正确", ((TextView) review.findViewById(R.id.youranswer4)).getText().toString());
		assertEquals("错误", ((TextView) review.findViewById(R.id.answer4)).getText().toString());
	}

	@Test
	public void theFinishedListLoadsItsSecondPageAfterTheFirst() throws Exception {
		for (int i = 1; i <= 12; i++) {
			// Twelve exams of kind 3, each with a finished result, fill more than the first page.
			app.server.add("exams", JSONObject.parseObject("{test_id:" + (100 + i) + ",compid:1,kind:3,test_name:'安全考试" + i + "',time:10,questions:[]}"));
			app.server.add("examresults", JSONObject.parseObject("{username:'" + ZHANG + "',test_id:'" + (100 + i) + "',score:0,finished:true,fill:[],wrong:[]}"));
		}
		KaoshiAllActivity kind = category(3);
		kind.findViewById(R.id.btn2).performClick();
		// Each tab loads its first page once: the load on resume is skipped while the one from creation runs.
		AppRunner.waitFor(() -> app.server.answered.getOrDefault("examination/getTestListByKind", 0) == 2);
		ListView finished = rows(kind, 0, 12);
		// Clicking the last of the 12 rows asks for the next page.
		finished.getAdapter().getView(11, null, finished).performClick();
		// The list then grows to 14 rows, with the twelfth added exam at position 12 and an
		// end-of-list row at position 13.
		rows(kind, 0, 14);
		assertEquals("安全考试12", text(finished, 12, R.id.name));
		assertEquals("没有更多了", ((TextView) ((android.view.ViewGroup) finished.getAdapter().getView(13, null, finished)).getChildAt(0)).getText().toString());
	}
}
