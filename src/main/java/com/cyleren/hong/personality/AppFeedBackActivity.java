/*
 * Lets the user pick one of four feedback categories, type a message under a live 500-character
 * counter, and send it to the server's add-advice endpoint, or open the list of received advice.
 * The four category rows, the submit button and both title icons all share one click listener that
 * switches on the view id. The chosen category is kept in the type field, which apply reads when
 * it builds the request parameters, so a row should be tapped before submitting or category 0 is
 * sent. Each submission gets a freshly built task, because an AsyncTask instance can be executed
 * only once.
 */
package com.cyleren.hong.personality;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.tool.StringAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppFeedBackActivity extends Activity {

	ImageView title_left, title_right ;
	TextView title_text, tip, btn;
	RelativeLayout feed1, feed2, feed3, feed4;
	ImageView feed_img1, feed_img2, feed_img3, feed_img4;
	EditText edittext;
	/**
	 * Category codes sent as the type parameter; they equal the row index passed to change, so row
	 * feed1 maps to 0 and feed4 to 3.
	 */
	final int BOSS = 0, LEADER = 1, MANAGER = 2, SOFTWARE = 3;
	
	/**
	 * Starts at 0 (BOSS), so submitting without tapping any row sends that category.
	 */
	int type = 0;
	/**
	 * Kept so apply can tell whether a submission is still in flight and ignore repeated taps
	 * meanwhile.
	 */
	StringAsyncTask submitTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_feedback);
		initView();
	}
	
	private void initView() {
		title_left = (ImageView)findViewById(R.id.title_left);
		title_right = (ImageView)findViewById(R.id.title_right_img);
		title_text = (TextView)findViewById(R.id.title_text);
		edittext = (EditText)findViewById(R.id.edittext);
		tip = (TextView)findViewById(R.id.tip);
		btn = (TextView)findViewById(R.id.btn);
		
		title_text.setText("建议投诉");
		title_left.setVisibility(View.VISIBLE);
		btn.setOnClickListener(listener);
		
		title_left.setOnClickListener(listener);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(listener);
		
		feed1 = (RelativeLayout)findViewById(R.id.feed1);
		feed2 = (RelativeLayout)findViewById(R.id.feed2);
		feed3 = (RelativeLayout)findViewById(R.id.feed3);
		feed4 = (RelativeLayout)findViewById(R.id.feed4);
		feed_img1 = (ImageView)findViewById(R.id.feed_img1);
		feed_img2 = (ImageView)findViewById(R.id.feed_img2);
		feed_img3 = (ImageView)findViewById(R.id.feed_img3);
		feed_img4 = (ImageView)findViewById(R.id.feed_img4);
		feed1.setOnClickListener(listener);
		feed2.setOnClickListener(listener);
		feed3.setOnClickListener(listener);
		feed4.setOnClickListener(listener);
		
		// Only afterTextChanged does work; it refreshes the counter after every edit, so 12 typed
		// characters show 488.
		edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// remaining characters out of 500
				tip.setText((500 - s.toString().length()) + "");
			}
		});
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Rows map to category indices 0 to 3; the right title icon opens the advice list
			// without closing this screen, while the left icon closes it.
			switch(v.getId()) {
			case R.id.feed1:
				change(0);
				break;
			case R.id.feed2:
				change(1);
				break;
			case R.id.feed3:
				change(2);
				break;
			case R.id.feed4:
				change(3);
				break;
			case R.id.btn:
				apply();
				break;
			case R.id.title_left:
				finish();
				break;
			case R.id.title_right_img:
				startActivity(new Intent(AppFeedBackActivity.this, LookAdviceListActivity.class));
				break;
			}
		}
	};
	
	/**
	 * Sets type and shows only the tapped row's check image, hiding the other three so one mark is
	 * visible at a time; an index outside 0 to 3 changes nothing.
	 */
	private void change(int index) {
		if(index == 0) {
			type = BOSS;
			feed_img1.setVisibility(View.VISIBLE);
			feed_img2.setVisibility(View.GONE);
			feed_img3.setVisibility(View.GONE);
			feed_img4.setVisibility(View.GONE);
		}
		if(index == 1) {
			type = LEADER;
			feed_img1.setVisibility(View.GONE);
			feed_img2.setVisibility(View.VISIBLE);
			feed_img3.setVisibility(View.GONE);
			feed_img4.setVisibility(View.GONE);
		}
		if(index == 2) {
			type = MANAGER;
			feed_img1.setVisibility(View.GONE);
			feed_img2.setVisibility(View.GONE);
			feed_img3.setVisibility(View.VISIBLE);
			feed_img4.setVisibility(View.GONE);
		}
		if(index == 3) {
			type = SOFTWARE;
			feed_img1.setVisibility(View.GONE);
			feed_img2.setVisibility(View.GONE);
			feed_img3.setVisibility(View.GONE);
			feed_img4.setVisibility(View.VISIBLE);
		}
	}
	
	private void apply() {
		SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// A new request starts only when none exists or the last one is no longer running, so a
		// double tap on submit sends one request.
		if(submitTask == null || submitTask.getStatus() != AsyncTask.Status.RUNNING) {
			try {
				submitTask = getTask();
				// The content is URL-encoded as UTF-8 so spaces, ampersands and Chinese text stay
				// inside the content value; adviser is the stored account id, or empty if none was
				// saved, and receiver is sent empty.
				submitTask.execute("http://" + ValuesH.ZHRLURL + "/zhrl/advice/addadvice", "type=" + type + "&adviser="
						+ sp.getString("accountid", "") + "&receiver=&content=" 
						+ URLEncoder.encode(edittext.getText().toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 support is required of every Java platform, so this branch is not expected
				// to run; if it did, nothing would be sent and no message shown.
				e.printStackTrace();
			}
		}
	}
	
	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// The task reports a network failure as the literal string fail, and anything else
				// is parsed as JSON; only a result code of 1 shows the success message and closes
				// the screen, and any other code leaves it open with no message.
				if(!result.equals("fail")) {
					ReturnResult ret = JSON.parseObject(result, ReturnResult.class);
					if(ret.getResult().equals("1")) {
						Toast.makeText(AppFeedBackActivity.this, "反馈已提交", Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					Toast.makeText(AppFeedBackActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		return task;
	}
}
