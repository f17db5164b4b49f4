/*
 * Shows the full paged list of groups matching the para extra, ten per request. getConnect builds
 * each request from startPage and then advances it. asyncTaskId tells the shared onPostExecute
 * whether the reply replaces the list (first load or pull-down refresh) or is appended (load
 * more). Both list listeners refuse to start while a task runs and instead end the list's pending
 * refresh or load-more state. The BaseContext loader covers the list until the first reply.
 */
package com.cyleren.hong.contacts;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.javabean.GroupSearchInfo;
import com.cyleren.hong.javabean.ReturnSearchTeam;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.view.RTPullListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactsTeamListActivity extends Activity{
	TextView title_text;
	BaseContext base;
	RTPullListView mListview;
	ImageView title_left;
	TextView title_right;
	/**
	 * Start index of the next page, sent as pn and moved on by 10 after each request.
	 */
	int startPage=1;
	int asyncTaskId=0;//0为首次加载及下拉刷新，1为上拉加载更多
	StringAsyncTask task;
	ArrayList<HashMap<String, Object>> data=new ArrayList<HashMap<String, Object>>();
	ContactsTeamAdapter adapter;
	FrameLayout loadframe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_list_activity);
		
		base=new BaseContextImp(this);
		
		title_text=(TextView) findViewById(R.id.title_text);
		title_right=(TextView) findViewById(R.id.title_right);
		title_left=(ImageView) findViewById(R.id.title_left);
		mListview=(RTPullListView) findViewById(R.id.listview);
		
		mListview.setOnRefreshListener(new RTPullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Ends the pull animation at once, so the list does not stay in its refreshing
				// state while the earlier request finishes.
				if(isTaskRunning()){
					mListview.onRefreshComplete();
					return;
				}
				// Resets paging so that a refresh fetches from the first entry again.
				startPage=1;
				asyncTaskId=0;
				getConnect();
			}
		});
		
		mListview.setOnAddListener(new RTPullListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				Log.e("ContactUserActivity", "onLoadMore");
				if(isTaskRunning()){
					mListview.onLoadMoreComplete(false);
					return;
				}
				asyncTaskId=1;
				getConnect();
			}
		});
		
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("虚拟团队搜索");
		title_left.setOnClickListener(listener);
		
		loadframe=(FrameLayout) findViewById(R.id.loadframe);
		// Binds the loading frame to the list before startLoading, so the first getConnect runs
		// under the loader; onPostExecute stops it for asyncTaskId 0.
		base.addView(loadframe,mListview);
		base.startLoading();
		getConnect();
		
	}
	
	private View.OnClickListener listener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.title_left:
				finish();
				break;
			}			
		}
		
	};
	
	private boolean isTaskRunning(){
		return task!=null&&task.getStatus()==AsyncTask.Status.RUNNING;
	}
	
	/**
	 * Sends one page request unless one is already running. pn has the form "start_10": the first
	 * call sends "1_10" and sets startPage to 11, the next sends "11_10", then "21_10". startPage
	 * advances even when encoding throws.
	 */
	private void getConnect(){
		if(!isTaskRunning()){
			try {
				task=getTask();
				task.execute(new String[]{
						"http://" + ValuesH.ZHRLURL + "/zhrl/Group/searchXuniGroupByXuniGroupname",
						"accountid="+getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accountid", "")+
						"&para="+URLEncoder.encode(getIntent().getStringExtra("para"),"UTF-8")+
						"&pn="+startPage+"_10"
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			startPage=startPage+10;
		}
	}
	
	/**
	 * Each request needs a new task. Its onPostExecute reads asyncTaskId when the reply arrives,
	 * so the id set just before getConnect decides how the reply is merged.
	 */
	private StringAsyncTask getTask(){
		StringAsyncTask task=new StringAsyncTask(){

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				if(!result.equals("fail")){
					ReturnSearchTeam ret=JSON.parseObject(result, ReturnSearchTeam.class);
					ArrayList<GroupSearchInfo> groupinfo=ret.getList();
					if(asyncTaskId==0){
						loadData(groupinfo);						
						base.stopLoading();
					}else if(asyncTaskId==1){
						// Appends to the shared data list and notifies the adapter that loadData
						// created on the first load, so the rows already shown stay in place.
						for(int i=0;i<groupinfo.size();i++){
							HashMap<String, Object> map=new HashMap<String, Object>();
							map.put("grouptype", groupinfo.get(i).getGroup_type());
							map.put("name", groupinfo.get(i).getGroup_name());
							map.put("id", groupinfo.get(i).getGroup_id());
							data.add(map);
						}
						adapter.notifyDataSetChanged();

						// A page shorter than ten means there are no more results, so load-more is
						// told it has reached the end: 7 rows give true, 10 give false.
						if(groupinfo.size()<10){
							mListview.onLoadMoreComplete(true);
						}else{
							mListview.onLoadMoreComplete(false);
							}
					}else if(asyncTaskId==2){
						loadData(groupinfo);
						
					}
				}else{
					Toast.makeText(ContactsTeamListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					mListview.onRefreshComplete();
					// Clears whichever indicator the failed request had started, after ending any
					// pull-down animation.
					if(asyncTaskId==0){
						base.stopLoading();
					}else if(asyncTaskId==1){
						mListview.onLoadMoreComplete(false);
					}
				}

				
			}
			
		};
		
		return task;
	}
	
	/**
	 * Replaces the list contents with groupinfo and sets a new adapter over data. An empty reply
	 * shows a no-results message, removes the footer and ends the refresh, with data already
	 * cleared.
	 */
	private void loadData(ArrayList<GroupSearchInfo> groupinfo){
		data.clear();
		if(groupinfo.size()!=0){
			if(mListview.getIsFooterViewExist()){
				mListview.addFooterView();
			}		
			for(int i=0;i<groupinfo.size();i++){
				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("name", groupinfo.get(i).getGroup_name());
				map.put("id", groupinfo.get(i).getGroup_id());
				map.put("grouptype", groupinfo.get(i).getGroup_type());
				data.add(map);
			}
			adapter=new ContactsTeamAdapter(ContactsTeamListActivity.this, data);
			mListview.setAdapter(adapter);
			mListview.onRefreshComplete();
		}else{
			Toast.makeText(ContactsTeamListActivity.this, "未搜索到结果", Toast.LENGTH_SHORT).show();
			mListview.removeFooterView();
			mListview.onRefreshComplete();
		}
	}

}
