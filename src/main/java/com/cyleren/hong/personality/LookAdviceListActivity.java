/*
 * Shows advice entries for the signed-in account in a pull-to-refresh list, fetched from the
 * server in blocks of ten. One request path, getConnect, serves the first load, pull-down refresh
 * and load-more; asyncTaskid records which of these started it, so onPostExecute knows whether to
 * replace the rows, append to them, or stop the full-screen loading view. startPage is the paging
 * cursor shared by all three: refresh resets it to 1 and every successful reply advances it. Each
 * reply is turned into maps keyed adviser, time and content, held in data, which is handed to the
 * adapter.
 */
package com.cyleren.hong.personality;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.javabean.FeedBackItem;
import com.cyleren.hong.javabean.ReturnFeedBack;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.view.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;

public class LookAdviceListActivity extends Activity {

	ImageView title_left;
	TextView title_text;
	RTPullListView listview;
	LookAdviceListAdapter adapter;
	
	/**
	 * Backing rows for the adapter; the same list object is cleared and refilled on first load and
	 * refresh, and appended to on load-more.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
	BaseContext base;
	// asyncTaskid: 0 = first load, 1 = load more, 2 = refresh
	int startPage = 1, asyncTaskid = 0;
	FrameLayout loadframe;
	/**
	 * Last request started; while it is running, further getConnect calls send nothing.
	 */
	StringAsyncTask currentTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_list_activity);
		initView();
		getConnect();
	}

	private void initView() {
		base = new BaseContextImp(this);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		listview = (RTPullListView) findViewById(R.id.listview);
		
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("建议反馈");
		
		title_left.setOnClickListener(listener);
		listview.setOnRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts paging at 1 so the reply replaces the list rather than
				// following on from the last block.
				asyncTaskid = 2;
				startPage = 1;
				getConnect();
			}
		});
		listview.setOnAddListener(new RTPullListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more keeps startPage as advanced by the previous reply, so it asks for the
				// next block.
				asyncTaskid = 1;
				getConnect();
			}
		});
		loadframe = (FrameLayout)findViewById(R.id.loadframe);
		// startLoading here is matched by stopLoading in onPostExecute for the first load, on both
		// success and failure.
		base.addView(loadframe, listview);
		base.startLoading();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			}
		}
	};

	private void getConnect() {
		SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if (currentTask == null || currentTask.getStatus() != AsyncTask.Status.RUNNING) {
			currentTask = getTask();
			// pn is sent as startPage, an underscore and 10: the first request sends 1_10, and
			// after one successful reply startPage is 11, so load-more sends 11_10.
			currentTask.execute("http://" + ValuesH.ZHRLURL + "/zhrl/advice/SuperiorViewAdvice",
					"accountid=" + sp.getString("accountid", "") + "&pn="
							+ startPage + "_" + 10);
		}
	}
	
	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(!result.equals("fail")) {
					// Advanced by 10 on every successful reply, whichever kind of load started it.
					startPage = startPage + 10;
					ReturnFeedBack ret = JSON.parseObject(result, ReturnFeedBack.class);
					ArrayList<FeedBackItem> items = ret.getList(); 
					if (asyncTaskid == 0) {
						loadData(items);
						base.stopLoading();
					} else {
						// Load-more appends to the existing rows and notifies the adapter built
						// earlier in loadData; a block of fewer than 10 items passes true to
						// onLoadMoreComplete, a full block of 10 passes false.
						if (asyncTaskid == 1) {
							for (int i = 0; i < items.size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("adviser", items.get(i).getAdvisername());
								map.put("time", items.get(i).getTime());
								map.put("content", items.get(i).getContent());
								data.add(map);
							}
							adapter.notifyDataSetChanged();
							if (items.size() < 10) {
								listview.onLoadMoreComplete(true);
							} else {
								listview.onLoadMoreComplete(false);
							}
						} else if (asyncTaskid == 2) {
							loadData(items);
						}
					}
				} else {
					Toast.makeText(LookAdviceListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					// On failure the pull-down indicator is closed in every case, the first load
					// also hides the loading frame, and load-more is closed with false.
					listview.onRefreshComplete();
					if (asyncTaskid == 0) {
						base.stopLoading();
					} else if (asyncTaskid == 1) {
						listview.onLoadMoreComplete(false);
					}
				}
			}
		  };
		  return task;
		}
	
	private void loadData(ArrayList<FeedBackItem> items) {
		// First load and refresh both come here, so earlier rows are dropped before the new block
		// is added.
		if(data.size() != 0) {
			data.clear();
		}
		if(items.size() != 0) {
			if(listview.getIsFooterViewExist()) {
				listview.addFooterView();
			}
		for(int i = 0; i < items.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("adviser", items.get(i).getAdvisername());
			map.put("time", items.get(i).getTime());
			map.put("content", items.get(i).getContent());
			data.add(map);
			}
			// A new adapter is built over data on every non-empty full load; the load-more branch
			// relies on this adapter having been created.
			adapter = new LookAdviceListAdapter(this, data);
			listview.setAdapter(adapter);
			listview.onRefreshComplete();
		} else {
			// An empty reply shows a no-information message and removes the list footer instead of
			// building an adapter.
			Toast.makeText(LookAdviceListActivity.this, "没有信息", Toast.LENGTH_SHORT).show();
			listview.removeFooterView();
		}
	}
}
