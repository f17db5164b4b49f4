/*
 * Shows the finished-questionnaire screen with a fixed title and two controls, the title-bar left
 * button and the goback button, which both close the activity.
 */
package com.cyleren.zhu.questionaire;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.cyleren.R;

/** 问卷已答完 */
public class QuestionaireResultActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_questionaire_result);
		((TextView) findViewById(R.id.title_text)).setText("问卷调查");
		findViewById(R.id.title_left).setVisibility(View.VISIBLE);
		// One listener instance serves both buttons, so either one returns to the previous screen.
		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.title_left).setOnClickListener(back);
		findViewById(R.id.goback).setOnClickListener(back);
	}
}
