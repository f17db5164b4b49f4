/*
 * Walks a questionnaire under Robolectric against the server object held by AppRunner. setUp logs
 * in the first account before the test runs. The test goes from the list to the description,
 * answers a single-choice, a multiple-choice and a fill-in question in turn, and then checks the
 * stored answers and that the list marks the questionnaire finished.
 */
package com.cyleren.zhu.questionaire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyleren.zhu.bean.Z_questionaire;
import com.example.cyleren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionaireTest {
	private static final String ZHANG = "a1000000-0000-0000-0000-000000000001";
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
		app.login("13800000001", "123456");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void aQuestionaireIsAnsweredOneQuestionAtATimeAndThenShownFinished() throws Exception {
		app.server.notify(ZHANG, 20, 1, "问卷调查", "新的问卷");
		PickQuestionaireActivity pick = Robolectric.buildActivity(PickQuestionaireActivity.class, new Intent().putExtra("messageid", 1)).setup().visible().get();
		final ListView list = (ListView) pick.findViewById(R.id.list);
		AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		AppRunner.waitFor(() -> app.server.find("messages", "newsid", 1).getIntValue("hasread") == 1);
		// Position 1 opens the questionnaire, after one leading row.
		list.performItemClick(null, 1, 1);

		final DescriptionActivity intro = Robolectric.buildActivity(DescriptionActivity.class, shadowOf(pick).getNextStartedActivity()).setup().visible().get();
		// The begin button appears only once the description has loaded.
		AppRunner.waitFor(() -> intro.findViewById(R.id.button).getVisibility() == View.VISIBLE);
		assertEquals("了解班组安全文化建设情况，约需两分钟。", ((TextView) intro.findViewById(R.id.description)).getText().toString());
		intro.findViewById(R.id.begin).performClick();

		final QuestionaireActivity answer = Robolectric.buildActivity(QuestionaireActivity.class, shadowOf(intro).getNextStartedActivity()).setup().visible().get();
		// Each question type has its own panel (dan, duo, tian), and the next one becomes visible
		// only after the previous next button is handled, hence the waits.
		AppRunner.waitFor(() -> answer.findViewById(R.id.dan).getVisibility() == View.VISIBLE);
		answer.findViewById(R.id.radio1).performClick();
		answer.findViewById(R.id.next1).performClick();
		AppRunner.waitFor(() -> answer.findViewById(R.id.duo).getVisibility() == View.VISIBLE);
		// Each option row is a LinearLayout whose first child is its CheckBox; rows 0 and 2 are
		// checked.
		LinearLayout boxes = (LinearLayout) answer.findViewById(R.id.option_view2);
		((CheckBox) ((LinearLayout) boxes.getChildAt(0)).getChildAt(0)).setChecked(true);
		((CheckBox) ((LinearLayout) boxes.getChildAt(2)).getChildAt(0)).setChecked(true);
		((EditText) answer.findViewById(R.id.other)).setText("高处作业");
		answer.findViewById(R.id.next2).performClick();
		AppRunner.waitFor(() -> answer.findViewById(R.id.tian).getVisibility() == View.VISIBLE);
		((EditText) answer.findViewById(R.id.option_view3)).setText("多开现场演练");
		answer.findViewById(R.id.next3).performClick();
		AppRunner.waitFor(() -> answer.isFinishing());
		assertEquals(QuestionaireResultActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());

		List<JSONObject> kept = app.server.list("questionaireanswers");
		assertEquals("1", kept.get(0).getString("answer"));
		assertEquals("*/1*/3", kept.get(1).getString("answer"));
		assertEquals("高处作业", kept.get(1).getString("other"));
		assertEquals("多开现场演练", kept.get(2).getString("answer"));
		final ListView again = (ListView) Robolectric.buildActivity(PickQuestionaireActivity.class).setup().visible().get().findViewById(R.id.list);
		// A freshly built list reads the questionnaire at row 1 as finished ("Y").
		AppRunner.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3 && "Y".equals(((Z_questionaire) again.getAdapter().getItem(1)).getFinish()));
	}
}
