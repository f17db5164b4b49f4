/*
 * Shows a practice run's results as a grid of numbered dots, one per question in the shared
 * Z_values.question_list, turning a dot green when that answer is correct. initView gathers the
 * dot TextViews in layout order, hides them and wires each to open ShowActivity. initData then
 * writes the user's answers from the "select_option" extra onto each question, reveals one dot per
 * question and stores the full list in Z_values.wrong.
 */
package com.cyleren.zhu.securitytExamination;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.Z_question_tiku;
import com.cyleren.zhu.tool.Z_values;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class TikuScoreActivity1 extends Activity implements View.OnClickListener {
	TextView right;
	ArrayList<TextView> dots = new ArrayList<TextView>();
	View text;
	ImageView title_left;
	TextView title_text, title_right;
	LinearLayout layout;
	ArrayList<Z_question_tiku> wrong;
	String[] select_option;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_activity_score);
		initView();
		initData();

	}

	private void initData() {
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("练习结果");
		// 判断正确
		hide();
		wrong = new ArrayList<Z_question_tiku>();
		select_option = getIntent().getStringArrayExtra("select_option");
		text.setVisibility(View.VISIBLE);

		layout.setVisibility(View.VISIBLE);
		// select_option and dots must each have at least as many entries as question_list, or
		// get(i) and select_option[i] throw.
		for (int i = 0; i < Z_values.question_list.size(); i++) {
			dots.get(i).setVisibility(View.VISIBLE);
			Z_values.question_list.get(i).setTiku_id(i + 1);
			Z_values.question_list.get(i).setSelect_option(select_option[i]);
			Z_values.question_list.get(i).setWronganswer(select_option[i]);
			// Every question is added to wrong, whether or not it was answered correctly.
			wrong.add(Z_values.question_list.get(i));
			// Fill-in questions compare the typed text with right_option_show; other types compare
			// with right_option.
			if (Z_values.question_list.get(i).getType().equals("填空")) {
				if (Z_values.question_list.get(i).getRight_option_show()
						.equals(select_option[i])) {
					dots.get(i).setBackground(
							getResources().getDrawable(
									R.drawable.zhu_bot_green_black));
				}
			} else {
				if (Z_values.question_list.get(i).getRight_option()
						.equals(select_option[i])) {
					dots.get(i).setBackground(
							getResources().getDrawable(
									R.drawable.zhu_bot_green_black));
				}
			}

		}
		Z_values.wrong = wrong;

	}

	/**
	 * initData re-shows text and layout right after this, so only right stays hidden.
	 */
	private void hide() {
		text.setVisibility(View.GONE);
		right.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		text = findViewById(R.id.text);
		right = (TextView) findViewById(R.id.right);

		layout = (LinearLayout) findViewById(R.id.layout);
		// Expects rows of LinearLayout whose children are RelativeLayouts holding the dot TextView
		// at index 0; any other structure fails the casts.
		for (int i = 0; i < layout.getChildCount(); i++) {
			LinearLayout view = (LinearLayout) layout.getChildAt(i);
			for (int j = 0; j < view.getChildCount(); j++) {
				View view2 = ((RelativeLayout) view.getChildAt(j))
						.getChildAt(0);
				dots.add((TextView) view2);

				((TextView) view2).setText(dots.size() + "");
				// The tag is read after the add, so the first dot shows "1" and carries tag 0, the
				// index handed to ShowActivity.
				view2.setTag(dots.size() - 1);
				view2.setVisibility(View.GONE);
				view2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(TikuScoreActivity1.this,
								ShowActivity.class).putExtra("index",
								Integer.parseInt(v.getTag().toString()))
								.putExtra("name",
										getIntent().getStringExtra("name")));
					}
				});
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Z_values.wrong is set again before any click is handled.
		Z_values.wrong = wrong;
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

}
