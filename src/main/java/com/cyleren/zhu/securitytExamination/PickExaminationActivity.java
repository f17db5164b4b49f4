/*
 * Shows the exams available to the current company and user, fetched from getTestQuestionList. A
 * request runs from onCreate and again on each onResume, but only when no earlier task is still
 * running. Each successful response replaces the list and installs a new adapter. Tapping a row
 * opens TestActivity with that exam's test_id, and the title's left icon closes the screen.
 */
package com.cyleren.zhu.securitytExamination;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.zhu.adapter.Z_PickExaminationAdapter;
import com.cyleren.zhu.bean.Z_examination;
import com.cyleren.zhu.bean.Z_examination_list_ret;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Z_values;

import java.util.ArrayList;

public class PickExaminationActivity extends Activity implements
		View.OnClickListener {
	ImageView title_left;
	TextView title_text;

	private StringAsyncTask requestTask;

	ListView list;
	Z_PickExaminationAdapter adapter;
	/**
	 * Reassigned to the parsed list on each successful response. The click handler reads this
	 * field at click time, so it always indexes the list shown by the current adapter.
	 */
	ArrayList<Z_examination> arrayList;
	
	TextView title_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_security_pickexamination_activity);
		initView();
		initData();
	}

	private void initData() {
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("选择试卷");
		
		arrayList = new ArrayList<Z_examination>();
		// onResume also calls getExamination, which is skipped while this request still runs.
		getExamination();
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// A plain ListView has no header row here, so the click position maps straight
				// onto arrayList.
				intent.putExtra("test_id",arrayList.get(arg2).getTest_id());
				intent.setClass(PickExaminationActivity.this, TestActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getExamination();
	}

	private void getExamination() {
		// Skips the request while one is still running, which stops onCreate and the onResume that
		// follows from fetching twice.
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
			getTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/examination/getTestQuestionList",
					"comp_id=" + Z_values.comp_id
					+ "&username=" + Z_values.username);
		}
	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);

		list = (ListView) findViewById(R.id.list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon only finishes this activity.
		case R.id.title_left:
			this.finish();
			break;
		default:
			break;
		}
	}
	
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
				if (!result.equals("fail")) {
					Z_examination_list_ret ret = JSON.parseObject(result, Z_examination_list_ret.class);
					// A new list object arrives each time, so a new adapter is built for it
					// instead of calling notifyDataSetChanged on the old one.
					arrayList = ret.getList();
					adapter = new Z_PickExaminationAdapter(PickExaminationActivity.this, arrayList);
					list.setAdapter(adapter);
					Log.e("list", arrayList.size()+"");
				} else {
					// On failure the previous adapter and list stay in place, so any rows shown
					// before remain clickable.
					Toast.makeText(PickExaminationActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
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
