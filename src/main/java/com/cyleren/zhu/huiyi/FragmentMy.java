/*
 * Lists the current user's own safety review meetings (type 1) page by page in a pull-to-refresh
 * list and opens a meeting's details on tap. It shares the paging scheme of FragmentAll: pn and
 * page hold the page and its ten-item range, and refreshorloadmore tells the async callback
 * whether to replace or append. Here a refresh or load-more gesture that arrives while a request
 * is running just closes the list's indicator and leaves the paging state untouched. The response
 * is parsed as JSON directly.
 */
package com.cyleren.zhu.huiyi;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.zhu.adapter.Z_SecuritymeetingAdapter;
import com.cyleren.zhu.bean.Z_Securitymeeting;
import com.cyleren.zhu.bean.Z_Securitymeetting_ret;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.pullrefresh.RefreshaddListView;

import java.util.ArrayList;

public class FragmentMy extends Fragment implements AdapterView.OnItemClickListener {

	View v;
	RefreshaddListView list;
	ArrayList<Z_Securitymeeting> listdata;
	Z_SecuritymeetingAdapter adapter;
	private StringAsyncTask requestTask;
	/**
	 * Current page; page is its item range, "1_10" for the first.
	 */
	int pn = 1;
	String page = "1_10";
	/**
	 * Sent as the type parameter to select this user's meetings.
	 */
	int type = 1;
	int refreshorloadmore = 0;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		v = inflater.inflate(R.layout.zzhu_fragmentall,container,false);
		
		initView();
		initData();	
		return v;
	}
	private void initData() {
		listdata = new ArrayList<>();
		adapter = new Z_SecuritymeetingAdapter(getActivity(), listdata);
		list.setAdapter(adapter);		
		list.setOnItemClickListener(this);

		refreshorloadmore = 0;
		getdata();	
		
		list.setonRefreshListener(new com.cyleren.zhu.tool.pullrefresh.RefreshaddListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A request is already running, so the indicator is closed and pn is left as it
				// is.
				if (requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
					FragmentMy.this.list.onRefreshComplete();
					return;
				}
				refreshorloadmore = 1;
				pn=1;
				page = "1_10";
				getdata();
			}
		});
		list.setonLoadMoreListener(new com.cyleren.zhu.tool.pullrefresh.RefreshaddListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
					FragmentMy.this.list.onLoadMoreComplete();
					return;
				}
				refreshorloadmore =2;
				pn++;
				// For pn = 2 the range is (20 - 9) + "_" + 20 = "11_20".
				page = (pn*10-9)+"_"+pn*10;
				getdata();
			}
		});
		
	}
	
	private void getdata() {
		// Guard for the first load, which does not go through the checks in the listeners.
		if(requestTask==null || requestTask.getStatus()!=AsyncTask.Status.RUNNING){
		getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/securitymeeting/getSecurityMeetingList", "accountid="+getActivity().getSharedPreferences("userInfo",Activity.MODE_PRIVATE).getString("accountid", "")+"&pn="+page+"&type="+type
				);	
		}
		
	}
 
	private void initView() {
		list = (RefreshaddListView) v.findViewById(R.id.list);
		
		
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	
			long id) {
			Intent intent = new Intent(getActivity(), HuiyiDetailActivity.class);
			// Row n of the list maps to index n - 1 of listdata, because position 0 has no data
			// behind it.
			intent.putExtra("securemeettingid", listdata.get(position-1).getSecuremeettingid());
			startActivity(intent);	
	} 
	
private StringAsyncTask getTask() {
		
		// Kept in requestTask so the listeners and getdata can see whether it is still running.
		requestTask = new StringAsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();			 
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Returns early if the fragment has left its activity, which the adapter and Toast
				// need.
				if (getActivity() == null) return;
				Log.e("res", result);
				if (!result.equals("fail")) {
					{
						Z_Securitymeetting_ret list=JSON.parseObject(result, Z_Securitymeetting_ret.class);
						// A short page (fewer than 10 rows) turns off load-more; a full page keeps
						// it on, even if it happens to be the last one.
						if(list.getList().size()<10){						
							FragmentMy.this.list.isHaveMoreDate(false);
						}else{
							FragmentMy.this.list.isHaveMoreDate(true);
						}
						switch (refreshorloadmore) {
						case 0: 						
							listdata = list.getList();
							adapter = new Z_SecuritymeetingAdapter(FragmentMy.this.getActivity(), listdata);
							FragmentMy.this.list.setAdapter(adapter);
							break;
						case 1:
							FragmentMy.this.list.onRefreshComplete();
							listdata = (ArrayList<Z_Securitymeeting>) list.getList();
							adapter = new Z_SecuritymeetingAdapter(
									FragmentMy.this.getActivity(), listdata);
							FragmentMy.this.list.setAdapter(adapter);
							break;
						case 2:
							FragmentMy.this.list.onLoadMoreComplete();
							// Appends to the list the current adapter already holds, then notifies
							// it.
							listdata.addAll(list.getList());
							adapter.notifyDataSetChanged();
							break;
						}
						
					}
				}else{
					if (refreshorloadmore == 1) FragmentMy.this.list.onRefreshComplete();
					if (refreshorloadmore == 2) {
						FragmentMy.this.list.onLoadMoreComplete();
						// Undoes the pn++ from onLoadMore so the failed page is requested again
						// next time.
						pn--;
					}
					Toast.makeText(FragmentMy.this.getActivity(), "网络问题", Toast.LENGTH_SHORT).show();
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
