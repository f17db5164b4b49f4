/*
 * Loads the user's groups and shows them as a checklist from which departments are picked. Rows
 * are maps with "id", "name" and "isCheck"; groups listed in the "ids_none" intent extra are left
 * out, and those in "ids1" start checked. Each checked row is mirrored as an item in
 * ContentViewManager inside the content layout, and tapping that item removes it and unchecks the
 * row. returnTeamate reads the picks back from ContentViewManager, not from the rows, and finishes
 * the host activity with result code 2.
 */
package com.cyleren.zhu.huiyi;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.contacts.ContentData;
import com.cyleren.hong.contacts.ContentViewManager;
import com.cyleren.zhu.bean.Z_Apartment;
import com.cyleren.zhu.bean.Z_apartment_ret;
import com.cyleren.zhu.tool.StringAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentApart extends Fragment{
	View v;
	private ListView listview;
	LinearLayout content;
	ContentViewManager cvManager;
	private StringAsyncTask requestTask;
	/**
	 * Rows bound to the adapter; all_data holds the same map objects, so changing isCheck through
	 * either list changes the displayed row.
	 */
	ArrayList<HashMap<String, Object>> show_data;
	AddApartListAdapter adapter;
	ArrayList<HashMap<String, Object>> all_data;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		v = inflater.inflate(R.layout.zzhu_fragment_add,container, false);
		initView();
		
		
		initData();
		return v;
	}

	

	private void initData() {
		///////显示部门列表/////////////////
		listview.setOnItemClickListener(item_Listener);
		
		
		getConnect();
	}
	
	private AdapterView.OnItemClickListener item_Listener = new AdapterView.OnItemClickListener() {
		
		@Override
		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long itemId) {				
				// Toggles the row: unchecking removes its item from cvManager by id, and checking
				// adds a new item whose click listener can undo it.
				if((Boolean) show_data.get(position).get("isCheck")){
					show_data.get(position).put("isCheck", false);	
					cvManager.remove((String)show_data.get(position).get("id"));
					adapter.notifyDataSetChanged();					
				}else{
					show_data.get(position).put("isCheck", true);
					String id = (String) show_data.get(position).get("id");
					ContentData contentData = new ContentData(id,	(String) show_data.get(position).get("name"));
					cvManager.add(contentData,setClickListener(id), null);
					adapter.notifyDataSetChanged();
				}				
			}
	};

	private void getConnect() {
		// Each getTask call builds a new task; the status is read on one new instance and the
		// request runs on another.
		if(getTask().getStatus()!=AsyncTask.Status.RUNNING){			
			getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/Group/getOneStaffGroupsAndXuniGroups", "accountid="+getActivity().getSharedPreferences("userInfo",Activity.MODE_PRIVATE).getString("accountid", ""));
		}
		
	}

	private void initView() {
		listview = (ListView) v.findViewById(R.id.list);
		content = (LinearLayout) v.findViewById(R.id.content);
		cvManager = new ContentViewManager(getActivity(), content);
		
	}
	/**
	 * 获取部门网络请求 AsyncTask
	 */
	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {

			@Override
			protected void onPostExecute(String result) {
				if (getActivity() == null) {
					return;
				}
				if (!result.equals("fail")) {
				
					Z_apartment_ret list1=JSON.parseObject(result, Z_apartment_ret.class);
					ArrayList<Z_Apartment> list=list1.getList();
					
					// Both lists are rebuilt on every successful load.
					show_data = new ArrayList<HashMap<String, Object>>(); 
					all_data = new ArrayList<HashMap<String,Object>>();
					// Both extras must be present, since the loops below call size() on them.
					ArrayList<String> ids = getActivity().getIntent()
							.getStringArrayListExtra("ids1");					
					ArrayList<String> ids_none = getActivity().getIntent()
							.getStringArrayListExtra("ids_none");		
					for(int i=0;i<list.size();i++){
						boolean tag = true;
						// A group whose id is in ids_none is skipped entirely and never shown.
						for(int k=0;k<ids_none.size();k++){
							if(list.get(i).getGroupid().equals(ids_none.get(k))){
								tag = false;
								break;
							}
						}
						if(tag){
							HashMap<String, Object> map = new HashMap<String, Object>(); 
							map.put("id", list.get(i).getGroupid()); 
							map.put("name", list.get(i).getGroupname());
							map.put("isCheck", false);
							// A group already in ids1 starts checked, and its item is added to
							// cvManager right away, so earlier picks show up as items.
							for (int j = 0; j < ids.size(); j++) {
								if (list.get(i).getGroupid().equals(ids.get(j))) {
									map.put("isCheck", true);
									ContentData content = new ContentData(ids.get(j), list.get(i).getGroupname());
									cvManager.add(content, setClickListener(ids.get(j)), null);
									break;
								}
							}
							show_data.add(map);
							all_data.add(map);
						}
					}
					adapter = new AddApartListAdapter(FragmentApart.this.getActivity(),show_data);
					listview.setAdapter(adapter);
				} else {
					Toast.makeText(getActivity(), "网络连接失败",
							Toast.LENGTH_SHORT).show();
				}

			}

		};
		return task;

	}

	/**
	 * Builds the click handler for one picked item: it removes the item and unchecks the first row
	 * with the same id.
	 */
	private View.OnClickListener setClickListener(final String id) {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cvManager.remove(id);
			
			
				for(int i = 0;i<all_data.size();i++){
					if(all_data.get(i).get("id").equals(id)){
						all_data.get(i).put("isCheck", false);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
		};

		return listener;

	}
	
	/**
	 * Returns names and ids in two arrays with matching indexes, in the order the items sit in
	 * cvManager; with no picks both arrays are empty.
	 */
	public void returnTeamate(){
		int n = cvManager.getViewCount();		
		String[] teamate = new String[n];
		String[] ids = new String[n];
		for(int i=0 ;i<n;i++){
			teamate[i] = ((ContentData) cvManager.getContentData().get(i)).getName();
			ids[i] = ((ContentData) cvManager.getContentData().get(i)).getId();
		}
		Intent intent = new Intent();
		intent.putExtra("ids", ids);
		intent.putExtra("teamate", teamate);
		getActivity().setResult(2, intent);
		getActivity().finish();
	
	}

}
