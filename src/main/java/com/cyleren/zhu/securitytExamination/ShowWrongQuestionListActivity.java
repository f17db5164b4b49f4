/*
 * Loads the current user's wrong answers for one test from the server, keeps them in
 * Z_values.wrong, where ShowActivity reads them, and shows one numbered dot per question. initView
 * builds the dots hidden, and initData starts the request. onPostExecute then reveals the dots or
 * the empty-state view once the reply is parsed. Tapping a dot opens ReviewActivity at that
 * question's position and passes on the "name" extra.
 */
package com.cyleren.zhu.securitytExamination;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.zhu.bean.Z_question_tiku_ret;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Z_values;

import java.util.ArrayList;

public class ShowWrongQuestionListActivity extends Activity implements
		OnClickListener {
	ImageView title_left;
	TextView title_text;
	private StringAsyncTask requestTask;
	LinearLayout layout;
	/**
	 * Dots in layout order; a dot's position here equals its tag and the question index it opens.
	 */
	ArrayList<TextView> dots = new ArrayList<TextView>();
	View nothing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_showwrongquestionlist_activity);

		initView();
		initData();
	}

	private void initData() {
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("错误列表");
		// Both the list and the empty view stay hidden until the reply arrives.
		layout.setVisibility(View.GONE);
		nothing.setVisibility(View.GONE);
		getData();
	}

	private void getData() {
		// 参数: userId, test_id
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			// Parameters go as a second string starting with "&": the user id from
			// Z_values.username and the "test_id" extra, which is 0 when absent.
			getTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/examination/getWrongQuestion",
					"&userId=" + Z_values.username + "&test_id="
							+ getIntent().getIntExtra("test_id", 0));
		}
	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		layout = (LinearLayout) findViewById(R.id.layout);
		nothing = findViewById(R.id.nothing);

		// layout is expected to hold rows of RelativeLayouts whose first child is a TextView; the
		// third dot found gets the text "3" and the tag 2.
		for (int i = 0; i < layout.getChildCount(); i++) {
			LinearLayout v2 = (LinearLayout) layout.getChildAt(i);
			for (int j = 0; j < v2.getChildCount(); j++) {
				View v = ((RelativeLayout) v2.getChildAt(j)).getChildAt(0);
				dots.add((TextView) v);
				((TextView) v).setText(dots.size() + "");
				((View) v).setTag(dots.size() - 1);
				((View) v).setVisibility(View.GONE);
				((View) v).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag holds the zero-based index, so it is read back through toString
						// and parseInt.
						startActivity(new Intent(
								ShowWrongQuestionListActivity.this,
								ReviewActivity.class).putExtra("index",
								Integer.parseInt(v.getTag().toString())).putExtra("name", getIntent().getStringExtra("name")));
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	/**
	 * Each call builds and stores a new task; an AsyncTask instance can be executed only once.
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
				// A reply of "fail" shows a network toast; any other text is parsed as JSON into
				// Z_question_tiku_ret.
				if (!result.equals("fail")) {
					Z_question_tiku_ret ret = JSON.parseObject(result,
							Z_question_tiku_ret.class);
					if (ret.getList() != null) {
						layout.setVisibility(View.VISIBLE);
						// Only the first list-size dots are shown. Questions beyond the number
						// of dots get no dot.
						for(int i=0;i<ret.getList().size() && i<dots.size();i++)
						{
							dots.get(i).setVisibility(View.VISIBLE);
						}
						//试题
						Z_values.wrong = ret.getList();
						//为了统一被选答案的保存变量
						for(int i = 0;i<Z_values.wrong.size();i++)
						{
							// Copies the stored answer into both fields ShowActivity reads:
							// select_option fills the fill-in box, and wronganswer drives the
							// checked options and the shown answer.
							Z_values.wrong.get(i).setSelect_option(Z_values.wrong.get(i).getAnswer());
							Z_values.wrong.get(i).setWronganswer(Z_values.wrong.get(i).getAnswer());
						}
					} else {
						nothing.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(ShowWrongQuestionListActivity.this, "网络问题",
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

}
