/*
 * Lists the questionnaires for the user's company and opens the description screen for one that is
 * not yet finished. onCreate stores the company id from the userInfo preferences in the shared
 * Z_values.comp_id, looks up the views and loads the list. onResume and pull-to-refresh load it
 * again. Each load posts comp_id and the stored accountid to getAllQuestionaire. On success it
 * replaces arrayList and the adapter together and toggles the empty-state view. When launched with
 * a nonzero messageid extra, it also posts that id with the account to getMessageInfo and shows a
 * toast only if that request fails.
 */
package com.cyleren.zhu.questionaire;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.zhu.adapter.Z_PickQuestionaireAdapter;
import com.cyleren.zhu.bean.Z_questionaire;
import com.cyleren.zhu.bean.Z_questionaire_list_ret;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Z_values;
import com.cyleren.zhu.tool.pullrefresh.RefreshaddListView;

import java.util.ArrayList;

public class PickQuestionaireActivity extends Activity implements
		View.OnClickListener {
	View nothing;
	TextView title_text, title_right;
	ImageView title_left;

	Z_PickQuestionaireAdapter adapter;
	ArrayList<Z_questionaire> arrayList;
	RefreshaddListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_security_pickexamination_activity);
		// getQuestionaires reads this static field, so it must be set before initData makes the
		// first load. A missing preference stores 0.
		Z_values.comp_id = getSharedPreferences("userInfo", MODE_PRIVATE).getInt("companyid", 0);

		initView();

		initData();

		if (getIntent().getIntExtra("messageid", 0) != 0) {
			readMessage();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate as well, so the list, including each item's finish flag, is
		// fetched again whenever the screen returns to the foreground.
		getQuestionaires();
	}

	private void readMessage() {
		new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result.equals("fail")) {
					Utils.showToast("网络连接失败");
				}
			};
		}.execute(
				"http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo",
				"accountid=" + UserInfoPreferences.getUserAcount()
						+ "&newsid="
						+ getIntent().getIntExtra("messageid", 0));
	}

	private void initData() {
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("选择问卷");

		arrayList = new ArrayList<Z_questionaire>();
		getQuestionaires();

		list.isHaveMoreDate(false);
		list.setonRefreshListener(new RefreshaddListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getQuestionaires();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// skip the pull-to-refresh header row
				position = position - 1;
				// Example: tapping the first questionnaire row gives position 1, which becomes
				// index 0. arrayList is the same list the current adapter shows, because both are
				// replaced together on each load.
				Intent intent = new Intent();
				intent.putExtra("questionaire_id",
						arrayList.get(position).getQuestionaire_id());
				intent.putExtra("question_id",
						arrayList.get(position).getQuestion_id())
						.putExtra("name",
								arrayList.get(position).getQuestionaire_name());
				intent.setClass(PickQuestionaireActivity.this,
						DescriptionActivity.class);

				// Only items whose finish flag is exactly "N" open; for any other value the tap
				// does nothing.
				if (arrayList.get(position).getFinish().equals("N")) {
					startActivity(intent);
				}
			}
		});

	}

	private void getQuestionaires() {
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			getTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/questionaire/getAllQuestionaire",
					"comp_id=" + Z_values.comp_id
							+ "&username="
							+ getSharedPreferences("userInfo",MODE_PRIVATE).getString("accountid",""));
		}
	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		list = (RefreshaddListView) findViewById(R.id.list);

		nothing = findViewById(R.id.nothing);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		}
	}

	private StringAsyncTask requestTask;

	/**
	 * Creates the task that loads the questionnaire list.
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
				if (!result.equals("fail")) {
					Z_questionaire_list_ret ret = JSON.parseObject(result,
							Z_questionaire_list_ret.class);

					// An empty reply shows the nothing view, but the adapter is still replaced, so
					// rows from an earlier load disappear.
					if (ret.getList().size() == 0) {
						nothing.setVisibility(View.VISIBLE);
					} else {
						nothing.setVisibility(View.GONE);
					}
					arrayList = ret.getList();
					adapter = new Z_PickQuestionaireAdapter(
							PickQuestionaireActivity.this, arrayList);
					list.setAdapter(adapter);
					// onRefreshComplete is called on both outcomes, so the pull-to-refresh header
					// is released even when the load fails.
					list.onRefreshComplete();
				} else {
					Toast.makeText(PickQuestionaireActivity.this, "网络问题",
							Toast.LENGTH_SHORT).show();
					list.onRefreshComplete();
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
