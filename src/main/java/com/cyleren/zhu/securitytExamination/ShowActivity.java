/*
 * Displays the questions in Z_values.wrong one at a time for review, starting at the position
 * passed as the "index" extra, and shows each question's stored correct answer next to its
 * recorded answer. onCreate binds the views, then initData reads the extras and the list and calls
 * setview, which redraws everything for the current index. Each previous or next tap in onClick
 * only moves index by one and calls setview again. The layout has one panel per question type
 * (single choice, true/false, multiple choice, fill-in), and setview makes only the matching panel
 * visible.
 */
package com.cyleren.zhu.securitytExamination;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.Z_question_tiku;
import com.cyleren.zhu.tool.Z_values;

import java.util.List;

public class ShowActivity extends Activity implements OnClickListener {
	/**
	 * Views are grouped by panel number: 1 is single choice, 2 multiple choice, 3 fill-in and 4
	 * true/false, and each panel has its own title, answer, recorded answer and navigation
	 * buttons.
	 */
	TextView title_text, num, title1, title2, title3, title4, answer1,
			answer2, answer3, answer4, youranswer1, youranswer2, youranswer3,
			youranswer4, next1, next2, next3, next4, before1, before2, before3,
			before4,name;
	ImageView title_left;
	/**
	 * Zero-based position in question_list of the question on screen; setview enables only the
	 * navigation that keeps it inside the list.
	 */
	int index;
	SpannableStringBuilder builder;
	LinearLayout option_view1, option_view2, option_view4;
	EditText option_view3;
	RadioButton right, wrong;
	View dan, duo, tian, panduan;
	RadioGroup radioGroup, panduan_radiogroup;
	List<Z_question_tiku> question_list;
	/**
	 * Colors the bracketed type prefix at the start of each question title.
	 */
	ForegroundColorSpan greenSpan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_tikushow_activity);
		greenSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.green_black));
		// initView must run first because initData and setview use the bound fields.
		initView();
		initData();
	}

	private void initData() {
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("试题回顾");
		index = getIntent().getIntExtra("index", 0);
		// Same list object that setview reads through Z_values.wrong, so both names give the same
		// questions.
		question_list = Z_values.wrong;
		name.setText("卷名:"+getIntent().getStringExtra("name"));
		setview();
	}

	protected void setview() {
		// The counter is one-based: index 0 in a list of 5 shows "1/5".
		num.setText(index + 1 + "/" + Z_values.wrong.size());
		// On the first question every previous button loses its listener and is drawn selected, so
		// onClick cannot take index below 0.
		if (index == 0) {
			before1.setOnClickListener(null);
			before1.setSelected(true);
			
			before2.setOnClickListener(null);
			before2.setSelected(true);
			
			before3.setOnClickListener(null);
			before3.setSelected(true);
			
			before4.setOnClickListener(null);
			before4.setSelected(true);
		} else {
			before1.setOnClickListener(this);
			before1.setSelected(false);
			
			before2.setOnClickListener(this);
			before2.setSelected(false);
			
			before3.setOnClickListener(this);
			before3.setSelected(false);
			
			before4.setOnClickListener(this);
			before4.setSelected(false);
		}
		// Same guard for the last question; with a one-item list both branches disable their
		// buttons, which leaves no navigation.
		if (index == question_list.size() - 1) {
			next1.setOnClickListener(null);
			next1.setSelected(true);
			
			next2.setOnClickListener(null);
			next2.setSelected(true);
			
			next3.setOnClickListener(null);
			next3.setSelected(true);
			
			next4.setOnClickListener(null);
			next4.setSelected(true);
		} else {
			next1.setOnClickListener(this);
			next1.setSelected(false);
			
			next2.setOnClickListener(this);
			next2.setSelected(false);
			
			next3.setOnClickListener(this);
			next3.setSelected(false);
			
			next4.setOnClickListener(this);
			next4.setSelected(false);
		}
		// The type string picks the panel; a type matching none of the four leaves the panels from
		// the previous question as they were.
		Z_question_tiku ret = Z_values.wrong.get(index);
		if (ret.getType().equals("单选")) {
			initAllView();
			// Clears any check left from the previous question before setdanxuan checks the
			// recorded choice.
			radioGroup.check(-1);
			dan.setVisibility(View.VISIBLE);
			builder = new SpannableStringBuilder("(单选题)" + ret.getTitle());
			// The span covers only the prefix, so a title "X" shows a green "(单选题)" followed by a
			// plain "X".
			builder.setSpan(greenSpan, 0, "(单选题)".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			title1.setText(builder);
			
			setdanxuan(ret.getOptions());
		} else if (ret.getType().equals("判断")) {
			initAllView();
			panduan_radiogroup.check(-1);
			panduan.setVisibility(View.VISIBLE);
			builder = new SpannableStringBuilder("(判断题)" + ret.getTitle());
			builder.setSpan(greenSpan, 0, "(判断题)".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			title4.setText(builder);
			
			
			setpanduan();
		} else if (ret.getType().equals("多选")) {
			initAllView();
			duo.setVisibility(View.VISIBLE);
			builder = new SpannableStringBuilder("(多选题)" + ret.getTitle());
			builder.setSpan(greenSpan, 0, "(多选题)".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			title2.setText(builder);
			setduoxuan(ret.getOptions());
		} else if (ret.getType().equals("填空")) {
			initAllView();
			tian.setVisibility(View.VISIBLE);
			builder = new SpannableStringBuilder("(填空题)" + ret.getTitle());
			builder.setSpan(greenSpan, 0, "(填空题)".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Fill-in answers are text rather than checked options, so the recorded answer goes
			// into the edit box and into youranswer3.
			option_view3.setText(ret.getSelect_option());
			answer3.setText(question_list.get(index).getRight_option_show());
			youranswer3.setText(question_list.get(index).getWronganswer());
			title3.setText(builder);
		}
	}

	private void initAllView() {
		dan.setVisibility(View.GONE);
		duo.setVisibility(View.GONE);
		tian.setVisibility(View.GONE);
		panduan.setVisibility(View.GONE);

	}

	private void setduoxuan(String options) {
		String[] option_s = options.split("\\*/");
		for (int i = 0; i < 7; i++) {
			CheckBox checkBox = (CheckBox) ((ViewGroup) option_view2.getChildAt(i)).getChildAt(0);
			checkBox.setChecked(false);
			if (i < option_s.length) {
				// The letter comes from the position: i = 0 gives (char) 97, 'a', upper-cased to
				// "A"; i = 2 gives "C".
				checkBox.setText(Character.toUpperCase((char) (i + 1 + 96))
						+ "  " + option_s[i]);
				checkBox.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
			}
		}
		StringBuffer sb = new StringBuffer();
		if (!question_list.get(index).getWronganswer().equals("")) {
			String[] select = question_list.get(index).getWronganswer()
					.split("\\*/");
			for (int i = 0; i < select.length; i++) {
				((CheckBox) ((ViewGroup) option_view2.getChildAt((Integer
						.parseInt(select[i]) - 1))).getChildAt(0)).setChecked(true);
				sb.append(Character.toUpperCase((char) (Integer
						.parseInt(select[i]) + 96)));
			}

		}
		answer2.setText(question_list.get(index).getRight_option_show());
		youranswer2.setText(sb.toString());

	}

	private void setpanduan() {
		wrong.setChecked(false);
		right.setChecked(false);
		youranswer4.setText("");
		// "0" means wrong and "1" means right. Any other value leaves both unchecked and
		// youranswer4 empty.
		if (question_list.get(index).getWronganswer().equals("0")) {
			wrong.setChecked(true);
			right.setChecked(false);
			youranswer4.setText("错误");
		}
		if (question_list.get(index).getWronganswer().equals("1")) {
			wrong.setChecked(false);
			right.setChecked(true);
			youranswer4.setText("正确");
		}
		answer4.setText(question_list.get(index).getRight_option_show());
	}

	/**
	 * Follows the same layout rules as setduoxuan but uses the radio buttons inside radioGroup,
	 * and the recorded answer is a single one-based option number.
	 */
	private void setdanxuan(String options) {
		String[] option_s = options.split("\\*/");
		for (int i = 0; i < 7; i++) {
			RadioButton radio = (RadioButton) ((ViewGroup) radioGroup.getChildAt(i)).getChildAt(0);
			radio.setChecked(false);
			if (i < option_s.length) {
				radio.setText(Character.toUpperCase((char) (i + 1 + 96))
						+ "  " + option_s[i]);
				radio.setVisibility(View.VISIBLE);
			} else {
				radio.setVisibility(View.GONE);
			}
		}
		StringBuffer sb = new StringBuffer();
		// A recorded answer of "2" checks the second radio button and shows "B"; a non-numeric
		// value makes parseInt throw.
		if (!question_list.get(index).getWronganswer().equals("")) {
			((RadioButton) ((ViewGroup) radioGroup.getChildAt(Integer.parseInt(question_list
					.get(index).getWronganswer()) - 1)).getChildAt(0)).setChecked(true);
			sb.append(Character.toUpperCase((char) (Integer
					.parseInt(question_list.get(index).getWronganswer()) + 96)));
		}
		answer1.setText(question_list.get(index).getRight_option_show());
		youranswer1.setText(sb.toString());

	}

	/**
	 * Binds every field to its view in the zzhu_tikushow_activity layout; an id that is not in the
	 * layout leaves its field null.
	 */
	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);

		dan = findViewById(R.id.dan);
		duo = findViewById(R.id.duo);
		tian = findViewById(R.id.tian);
		panduan = findViewById(R.id.panduan);

		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title3 = (TextView) findViewById(R.id.title3);
		title4 = (TextView) findViewById(R.id.title4);

		answer1 = (TextView) findViewById(R.id.answer1);
		answer2 = (TextView) findViewById(R.id.answer2);
		answer3 = (TextView) findViewById(R.id.answer3);
		answer4 = (TextView) findViewById(R.id.answer4);

		youranswer1 = (TextView) findViewById(R.id.youranswer1);
		youranswer2 = (TextView) findViewById(R.id.youranswer2);
		youranswer3 = (TextView) findViewById(R.id.youranswer3);
		youranswer4 = (TextView) findViewById(R.id.youranswer4);

		next1 = (TextView) findViewById(R.id.next1);
		next2 = (TextView) findViewById(R.id.next2);
		next3 = (TextView) findViewById(R.id.next3);
		next4 = (TextView) findViewById(R.id.next4);

		before1 = (TextView) findViewById(R.id.before1);
		before2 = (TextView) findViewById(R.id.before2);
		before3 = (TextView) findViewById(R.id.before3);
		before4 = (TextView) findViewById(R.id.before4);

		option_view1 = (LinearLayout) findViewById(R.id.option_view1);
		option_view2 = (LinearLayout) findViewById(R.id.option_view2);
		option_view4 = (LinearLayout) findViewById(R.id.option_view4);
		option_view3 = (EditText) findViewById(R.id.option_view3);

		radioGroup = (RadioGroup) findViewById(R.id.radio);
		panduan_radiogroup = (RadioGroup) findViewById(R.id.panduan_radiogroup);
		right = (RadioButton) findViewById(R.id.right);
		wrong = (RadioButton) findViewById(R.id.wrong);
		name = (TextView) findViewById(R.id.name);
		num = (TextView) findViewById(R.id.num);
		
	}

	@Override
	public void onClick(View v) {
		// Each panel has its own next and previous buttons, and all buttons of one kind take the
		// same step; the bounds come from setview removing listeners, not from this switch.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.next1:
			index++;
			setview();
			break;
		case R.id.next2:
			index++;
			setview();
			break;
		case R.id.next3:
			index++;
			setview();
			break;
		case R.id.before1:
			index--;
			setview();
			break;
		case R.id.before4:
			index--;
			setview();
			break;
		case R.id.next4:
			index++;
			setview();
			break;
		case R.id.before2:
			index--;
			setview();
			break;
		case R.id.before3:
			index--;
			setview();
			break;
		}
	}

}
