/*
 * Loads the user's leave requests whose state equals type and shows them in a pull-to-refresh
 * list. onStart and pull-to-refresh both call getConnect, which sends accountid, persontype=0 and
 * state to the vacation list endpoint through a fresh StringAsyncTask. asyncTaskid records which
 * caller started the request, so onPostExecute knows whether to hide the loading overlay, append
 * rows or finish the refresh. Rows are HashMaps built from HolidayListItem and shared with
 * HolidayListAdapter through data; tapping one opens HolidayDetailActivity with its vacationid.
 * setType must be called before the fragment starts.
 */
package com.cyleren.hong.holiday.activity;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.holiday.adapter.HolidayListAdapter;
import com.cyleren.hong.javabean.HolidayListItem;
import com.cyleren.hong.javabean.ReturnHolidayList;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.view.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类文件  休假界面的listview  fragment
 * 
 * */
public class HolidayFragment extends Fragment {


	final String Tag="HolidayFragment";
	BaseContext base;
	FrameLayout loadframe;
	LinearLayout content;
	RTPullListView mListView;
	
	/**
	 * State code sent as the state parameter; the activity sets 0 to 3.
	 */
	int type=0;
	
	private HolidayListAdapter adapter;
	/**
	 * Backing list shared by reference with the adapter; loadData clears and refills it in place.
	 */
	ArrayList<HashMap<String, Object>> data=new ArrayList<HashMap<String,Object>>();

	int startPage=1;
	
	/**
	 * 0 means first load from onStart, 1 append, 2 pull-to-refresh; onPostExecute branches on it.
	 */
	int asyncTaskid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.base_fragment, null);
		
		base=new BaseContextImp(getActivity());
		
		
		mListView=(RTPullListView) view.findViewById(R.id.listview);
		
		loadframe=(FrameLayout) view.findViewById(R.id.loadframe);
		content=(LinearLayout) view.findViewById(R.id.content);
		
		// The loading overlay stays up until the first response calls stopLoading.
		base.addView(loadframe, content);
		
		base.startLoading();
		
		
		mListView.setOnRefreshListener(new RTPullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Set before the request so the result path ends the refresh header instead of the
				// overlay.
				asyncTaskid=2;
				startPage=1;
				getConnect();
			}
		});
		
		
		
		mListView.setOnAddListener(new RTPullListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// position 0 is the list header
				if(position!=0){
					Intent intent=new Intent(getActivity(), HolidayDetailActivity.class);
					// Row positions are shifted by one for the header, e.g. position 3 reads data
					// index 2.
					intent.putExtra("vacationid", (Integer)data.get(position-1).get("vacationid") );
					startActivity(intent);
				}
				
			}
		});
		
		
		// The footer stays hidden until loadData receives rows.
		mListView.removeFooterView();
		
		
		return view; 
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads each time the fragment starts, e.g. when returning from the detail or apply
		// screen, so changed states show up.
		asyncTaskid=0;
		getConnect();
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 网络
	 */
	private void getConnect(){
		
		
		if(getTask().getStatus()!=AsyncTask.Status.RUNNING){
			String uri="http://" + ValuesH.ZHRLURL + "/zhrl/vacation/getVacationList";
			// Builds a form body such as accountid=42&persontype=0&state=1; a missing stored
			// accountid sends an empty value.
			String param="accountid="+getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accountid", "")+"&persontype=0"+"&state="+type;

			getTask().execute(uri,param);
		}
		

	}
	
	
	/**
	 * 异步任务
	 */
	private StringAsyncTask getTask(){
		
		StringAsyncTask task=new StringAsyncTask(){
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// If the fragment was detached while the request ran there is no activity, so it
				// returns before touching views or showing a Toast.
				if (getActivity() == null) return;
				
				
				// The task reports failure with the literal "fail"; any other text is parsed as
				// JSON into ReturnHolidayList.
				if(!result.equals("fail")){
					
					ReturnHolidayList returnitem=JSON.parseObject(result,ReturnHolidayList.class);
					
					// First load replaces the rows and removes the overlay.
					if(asyncTaskid==0){
						loadData(returnitem.getList());
						base.stopLoading();
					}else if(asyncTaskid==1){
						
						ArrayList<HolidayListItem> items=returnitem.getList();
						
						for (int i = 0; i < items.size(); i++) {
							HashMap<String, Object> item=new HashMap<String, Object>();
							item.put("checkname", items.get(i).getCheckmanname());
							item.put("days", items.get(i).getDays());
							item.put("starttime", items.get(i).getStarttime());
							item.put("endtime", items.get(i).getEndtime());
							item.put("type", items.get(i).getType());
							item.put("state", items.get(i).getState());
							
							item.put("vstate", items.get(i).getVstate());
							item.put("vacationid", items.get(i).getVacationid());
							
							// Rows go into the same list the adapter already holds, so a notify is
							// enough to show them.
							data.add(item);
						}
						adapter.notifyDataSetChanged();
						
						// Fewer than 10 rows marks the last page, e.g. 7 rows passes true and ends
						// further loading.
						if(items.size()<10){
							mListView.onLoadMoreComplete(true);
						}else {
							mListView.onLoadMoreComplete(false);
						}
						
					}else if(asyncTaskid==2){
						loadData(returnitem.getList());
						mListView.onRefreshComplete();
					}
					
				}else {
					// The failure path resets both the refresh header and the overlay, whichever
					// caller started the request.
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
					mListView.onRefreshComplete();
					base.stopLoading();
				}
			}
		};
			
		return task;
	}
	
	
	private void loadData(ArrayList<HolidayListItem> returnitem){
		ArrayList<HolidayListItem> items=returnitem;
		
			// Clearing first makes a refresh replace the rows instead of duplicating them.
			if(data.size()!=0)data.clear();
			
			if(items.size()!=0){
				if(mListView.getIsFooterViewExist()){
					mListView.addFooterView();
				}
				for (int i = 0; i < items.size(); i++) {
					HashMap<String, Object> item=new HashMap<String, Object>();
					item.put("checkname", items.get(i).getCheckmanname());
					item.put("days", items.get(i).getDays());
					item.put("starttime", items.get(i).getStarttime());
					item.put("endtime", items.get(i).getEndtime());
					item.put("type", items.get(i).getType());
					item.put("vacationid", items.get(i).getVacationid());
					item.put("state", items.get(i).getState());
					item.put("vstate", items.get(i).getVstate());
					data.add(item);
				}
				
				// A new adapter each load wraps the same data list.
				adapter=new HolidayListAdapter(getActivity(), data);
				mListView.setAdapter(adapter);	
			}else {
				// With no rows the footer goes away and an existing adapter is notified so the
				// cleared rows disappear; before any adapter exists nothing is shown.
				mListView.removeFooterView();
				if(adapter!=null)adapter.notifyDataSetChanged();
			}
			
				
	}
}
