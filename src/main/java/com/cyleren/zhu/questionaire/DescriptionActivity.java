/*
 * Shows the introduction for one questionnaire before the user starts it. onCreate looks up the
 * views, then initData wires the clicks and posts questionaire_id from the launching intent to the
 * getDescription endpoint through a StringAsyncTask. On success the JSON reply is parsed into
 * Z_description, and begin fills in the text and reveals the start button. The reply "fail" shows
 * a network toast instead. Tapping begin hands every incoming extra to QuestionaireActivity and
 * closes this screen.
 */
package com.cyleren.zhu.questionaire;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.zhu.bean.Z_description;
import com.cyleren.zhu.tool.StringAsyncTask;

public class DescriptionActivity extends Activity implements View.OnClickListener {
	TextView title_text;
	ImageView title_left;

	TextView description, begin;
	View button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_activity_description);

		// initView must run first, because initData calls methods on the views it looks up;
		// swapping the two calls would dereference null fields.
		initView();

		initData();
	}

	private void initData() {

		begin.setOnClickListener(this);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);

		title_text.setText("问卷简介");
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			// The second argument is a form-encoded body. A launch without the extra sends
			// questionaire_id=0.
			getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/questionaire/getDescription",
					"questionaire_id="
							+ getIntent().getIntExtra("questionaire_id", 0));
		}

	}

	private void initView() {
		description = (TextView) findViewById(R.id.description);
		begin = (TextView) findViewById(R.id.begin);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		button = findViewById(R.id.button);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.begin:
			Intent intent = new Intent();
			// Copies all extras from the opening intent so the questionnaire screen receives the
			// same ids. When opened from the pick list, these are questionaire_id, question_id and
			// name.
			intent.putExtras(getIntent());
			intent.setClass(this, QuestionaireActivity.class);
			startActivity(intent);
			this.finish();
			break;
		}
	}

	private StringAsyncTask requestTask;

	/**
	 * Creates the task that loads the questionnaire description.
	 */
	private StringAsyncTask getTask() {

		requestTask = new StringAsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("res", result);
				// The exact text "fail" is treated as a network failure; any other reply is parsed
				// as JSON.
				if (!result.equals("fail")) {
					Z_description ret = JSON.parseObject(result,
							Z_description.class);
					begin(ret);
				} else {
					Toast.makeText(DescriptionActivity.this, "网络问题",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

		};
		return requestTask;
	}

	protected void begin(Z_description ret) {
		if (TextUtils.isEmpty(ret.getDescription())) {
			description.setText("暂无问卷简介");
		}else{
			description.setText(ret.getDescription());
		}
		
		// The start button is made visible only here, after a description reply has been parsed.
		button.setVisibility(View.VISIBLE);
	}

}
