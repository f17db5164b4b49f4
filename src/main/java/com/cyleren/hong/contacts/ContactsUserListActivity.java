/*
 * Shows the full paged list of staff matching the para extra, ten per page, the same way as the
 * team list. getConnect sends startPage as pn and advances it by ten. asyncTaskId then picks, in
 * onPostExecute, whether to fill the list for the first time, append a load-more page, or clear
 * and refill after a pull-down refresh. Here the refresh and load-more listeners call getConnect
 * directly, and getConnect ignores the call if a request is already running.
 */
package com.cyleren.hong.contacts;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.cyleren.hong.javabean.ReturnSearchUser;
import com.cyleren.hong.javabean.SearchResult;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.view.RTPullListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactsUserListActivity extends Activity{
	TextView title_text;
	BaseContext base;
	RTPullListView mListview;
	ImageView title_left;
	TextView title_right;
	/**
	 * Next page start for pn: the first request sends "1_10", then "11_10".
	 */
	int startPage=1;
	int asyncTaskId=0;//0为普通，1为上拉加载更多，2为下拉刷新
	ArrayList<HashMap<String, Object>> data=new ArrayList<HashMap<String, Object>>();
	ContactsUserAdapter adapter;
	FrameLayout loadframe;
	/**
	 * Request in flight; getConnect starts a new one only when this is null or no longer running.
	 */
	StringAsyncTask currentTask;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_list_activity);

		base=new BaseContextImp(this);


		title_text=(TextView) findViewById(R.id.title_text);
		title_right=(TextView) findViewById(R.id.title_right);
		title_left=(ImageView) findViewById(R.id.title_left);
		mListview=(RTPullListView) findViewById(R.id.listview);

		title_left.setVisibility(View.VISIBLE);
		title_text.setText("用户搜索");
		title_left.setOnClickListener(listener);
		
		mListview.setOnRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts paging from the first entry and marks the reply as one that
				// replaces the list.
				startPage=1;
				asyncTaskId=2;
				getConnect();
			}
		});

		mListview.setOnAddListener(new RTPullListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				asyncTaskId=1;
				getConnect();
			}
		});

		loadframe=(FrameLayout) findViewById(R.id.loadframe);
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

	private void getConnect(){
		if(currentTask==null||currentTask.getStatus()!=AsyncTask.Status.RUNNING){
			try {
				currentTask=getTask();
				currentTask.execute(new String[]{
						"http://" + ValuesH.ZHRLURL + "/zhrl/person/searchStaffByNameOrMobile",
						"accountid="+getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accountid", "")+
						"&para="+URLEncoder.encode(getIntent().getStringExtra("para"),"UTF-8")+
						"&pn="+startPage+"_10"
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Advanced after each started request: 1, then 11, then 21.
			startPage=startPage+10;
		}
	}

	/**
	 * Builds a new single-use task. Its onPostExecute treats the literal "fail" as a failure, and
	 * otherwise parses ReturnSearchUser and dispatches on asyncTaskId.
	 */
	private StringAsyncTask getTask(){
		StringAsyncTask task=new StringAsyncTask(){

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				if(!result.equals("fail")){
					ReturnSearchUser ret=JSON.parseObject(result, ReturnSearchUser.class);
					ArrayList<SearchResult> search=ret.getList();
					if(asyncTaskId==0){
						loadData(search);						
						base.stopLoading();
					}else if(asyncTaskId==1){
						for(int i=0;i<search.size();i++){
							HashMap<String, Object> map=new HashMap<String, Object>();
							map.put("name", search.get(i).getName());
							map.put("phone", search.get(i).getMobile());
							map.put("id", search.get(i).getStaff_id());
							map.put("photo", search.get(i).getIcon());
							data.add(map);
						}
						adapter.notifyDataSetChanged();

						// Fewer than ten rows means this was the last page, so
						// onLoadMoreComplete(true) reports that nothing more can be loaded.
						if(search.size()<10){
							mListview.onLoadMoreComplete(true);
						}else{
							mListview.onLoadMoreComplete(false);
						}
					}else if(asyncTaskId==2){
						// Refresh clears the old rows first because loadData appends to data
						// instead of replacing it.
						if(data.size()!=0){
							data.clear();
						}
						
						loadData(search);					
					}
				}else{
					Toast.makeText(ContactsUserListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					// Only the first load owns the BaseContext loader; any failure also ends the
					// pull-down animation.
					if(asyncTaskId==0){
						base.stopLoading();
					}
					mListview.onRefreshComplete();
				}


			}

		};

		return task;
	}

	/**
	 * Appends the reply to data and sets a new adapter over it. With no rows it shows a no-results
	 * message, removes the footer and ends the refresh, leaving data unchanged.
	 */
	private void loadData(ArrayList<SearchResult> search){
		if(search.size()!=0){
			if(mListview.getIsFooterViewExist()){
				mListview.addFooterView();
			}		
			for(int i=0;i<search.size();i++){


				HashMap<String, Object> map=new HashMap<String, Object>();
				map.put("name", search.get(i).getName());
				map.put("phone", search.get(i).getMobile());
				map.put("id", search.get(i).getStaff_id());
				map.put("photo", search.get(i).getIcon());
				data.add(map);
			}

			adapter=new ContactsUserAdapter(ContactsUserListActivity.this, data);
			mListview.setAdapter(adapter);
			mListview.onRefreshComplete();
		}else{
			Toast.makeText(ContactsUserListActivity.this, "未搜索到结果", Toast.LENGTH_SHORT).show();
			mListview.removeFooterView();
			mListview.onRefreshComplete();
		}
	}

}
