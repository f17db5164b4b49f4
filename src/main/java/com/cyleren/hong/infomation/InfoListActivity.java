/*
 * Shows a paged list of notices with pull-to-refresh and load-more. Each page is fetched by a
 * StringAsyncTask and turned into maps for InfoListAdapter. asyncTaskId tells the reply handler
 * whether the reply is the first load (0), an append (1) or a refresh (2). Tapping a row opens
 * InfoDetailActivity for a result, and the like state and count it returns are written back into
 * that row's map.
 */
package com.cyleren.hong.infomation;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.javabean.InfomationItem;
import com.cyleren.hong.javabean.ReturnInfomation;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.view.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通知公告列表
 *
 */
public class InfoListActivity extends Activity {
	BaseContext base;
	public static final int INFOLIST = 0x0;
	RTPullListView mListView;
	InfoListAdapter adapter;
	/**
	 * The 1-based index of the first item to fetch, sent as pn "start_10". It goes 1, 11, 21, so
	 * the second request sends pn=11_10.
	 */
	int startPage = 1;
	/**
	 * Read when the reply arrives rather than copied into the task, so it must not change while a
	 * request is running.
	 */
	int asyncTaskId = 0;
	ImageView title_left;
	FrameLayout loadframe;
	TextView title_text;
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * The data index of the row last opened. onActivityResult writes the returned values into it.
	 */
	int selection=0;
	StringAsyncTask currentTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_list_activity);
		base=new BaseContextImp(this);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("通知");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(click_listener);
		mListView = (RTPullListView) findViewById(R.id.listview);
		mListView
				.setOnRefreshListener(new RTPullListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// While a request runs, a refresh or load-more gesture is just closed, so
						// asyncTaskId is not changed under the running task.
						if (isTaskRunning()) {
							mListView.onRefreshComplete();
							return;
						}
						asyncTaskId = 2;
						startPage = 1;
						getConnect();
					}
				});
		mListView.setOnAddListener(new RTPullListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (isTaskRunning()) {
					mListView.onLoadMoreComplete(false);
					return;
				}
				asyncTaskId = 1;
				getConnect();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is shifted down by one before indexing data, so list position 1
				// maps to data index 0.
				position=position-1;
				Intent intent=new Intent(InfoListActivity.this,InfoDetailActivity.class);
				intent.putExtra("id", (Integer)data.get(position).get("id"));
				// 获取infomation点击列表的位置
				selection = position;
				startActivityForResult(intent, 0);
				
			}
		});
		loadframe=(FrameLayout) findViewById(R.id.loadframe);
		base.addView(loadframe, mListView);
		base.startLoading();
		getConnect();
	}

	private void getConnect() {
		if (!isTaskRunning()) {
			currentTask = getTask();
			currentTask.execute(
					new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/notice/getNoticeList",
							"accountid="
									+ getSharedPreferences("userInfo", 0)
											.getString("accountid", "")+"&pn="+startPage+"_10"});
			// Advanced after every request that is sent, whether or not it later succeeds.
			startPage=startPage+10;
		}
	}

	private boolean isTaskRunning() {
		return currentTask != null && currentTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {

			@Override
			protected void onPostExecute(String result) {
				if (!result.equals("fail")) {
					ReturnInfomation ret = JSON.parseObject(result,
							ReturnInfomation.class);
					ArrayList<InfomationItem> items = ret.getList();
					if(asyncTaskId == 0){
						loadData(items);
						base.stopLoading();
					}else if (asyncTaskId == 1) {
						// Appends one page using the same map layout as loadData. substring(5, 16)
						// keeps characters 5 to 15, so yyyy-MM-dd HH:mm:ss shows as MM-dd HH:mm,
						// and an empty time stays empty.
						for (int i = 0; i < items.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							String addtime="";
							if(!items.get(i).getAddtime().equals("")){
							addtime=items.get(i).getAddtime().substring(5, 16);
							}
							map.put("num", items.get(i).getNum());
							map.put("state", items.get(i).getState());
							map.put("time",addtime);
							map.put("text", items.get(i).getTitle());
							map.put("id", items.get(i).getId());
							data.add(map);
						}
						adapter.notifyDataSetChanged();
						// A page with fewer than 10 items is taken as the last page, and true is
						// passed to onLoadMoreComplete.
						if (items.size() < 10) {
							mListView.onLoadMoreComplete(true);
						} else {
							mListView.onLoadMoreComplete(false);
						}
					} else if (asyncTaskId == 2) {
						// A refresh empties the list first, then rebuilds it from the new first
						// page through loadData.
						if (data.size() != 0) {
							data.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						loadData(items);
					}
				} else {
					Toast.makeText(InfoListActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
							.show();
					// Every failure closes the refresh indicator. Only the first load hides the
					// overlay, and only an append closes load-more.
					mListView.onRefreshComplete();
					if (asyncTaskId == 0) {
						base.stopLoading();
					} else if (asyncTaskId == 1) {
						mListView.onLoadMoreComplete(false);
					}
				}
			}

		};
		return task;
	}
	private void loadData(ArrayList<InfomationItem> items){
		// A non-empty page is added to data and bound through a new adapter over that same list.
		// An empty page shows a toast, removes the footer and closes the refresh indicator.
		if (items.size() != 0) {
			if (mListView.getIsFooterViewExist()) {
				mListView.addFooterView();
			}
			for (int i = 0; i < items.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String addtime="";
				if(!items.get(i).getAddtime().equals("")){
				addtime=items.get(i).getAddtime().substring(5, 16);
				}
				map.put("num", items.get(i).getNum());
				map.put("state", items.get(i).getState());
				map.put("time", addtime);
				map.put("text", items.get(i).getTitle());
				map.put("id", items.get(i).getId());
				data.add(map);
			}
			adapter = new InfoListAdapter(InfoListActivity.this, data);
			mListView.setAdapter(adapter);
			mListView.onRefreshComplete();
		}else{
			Toast.makeText(InfoListActivity.this, "没有信息", Toast.LENGTH_SHORT).show();
			mListView.removeFooterView();
			mListView.onRefreshComplete();
		}
	}
	private View.OnClickListener click_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				InfoListActivity.this.finish();
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK and a "state" extra updates the row. The
		// deleted-notice result from the detail screen carries isExist without state, so it is
		// skipped here.
		if(requestCode==0&&resultCode==RESULT_OK){
			if(data!=null && data.hasExtra("state")){
				int state=data.getIntExtra("state", 0);
				int number=data.getIntExtra("num", 0);
				this.data.get(selection).put("state", state);
				this.data.get(selection).put("num", number);
				adapter.notifyDataSetChanged();
			}
			

		}
	}
}
