/*
 * Loads the staff list for the current account from the server and lets the user pick teammates
 * from it. Staff whose ids are in the Intent extra "ids_none" are left out. Staff in "ids2" start
 * out checked, and each gets a chip in the Zhu_ContentViewManager. Tapping a row toggles its check
 * mark and its chip, and clicking a chip removes it and unchecks its row. show_data and all_data
 * hold the same map objects, so a change made through either list shows in the adapter.
 * returnTeamate sends the chips back to the calling activity as three parallel arrays.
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
import com.cyleren.hong.contacts.AddTeamateListAdapter;
import com.cyleren.hong.javabean.Junior;
import com.cyleren.hong.javabean.ReturnPeer;
import com.cyleren.zhu.tool.ContentData;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Zhu_ContentViewManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentStaff extends Fragment {
	AddTeamateListAdapter adapter;
	ArrayList<HashMap<String, Object>> show_data;
	ArrayList<HashMap<String, Object>> all_data;
	Zhu_ContentViewManager cvManager;
	LinearLayout content;
	private ListView listview;
	View v;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// initView must run after the layout is inflated because it looks views up in v, and
		// initData must run after initView because it uses listview and cvManager.
		v = inflater.inflate(R.layout.zzhu_fragmentstaff, container, false);
		initView();
		initData();
		return v;
	}

	private void initData() {
		listview.setOnItemClickListener(item_Listener);
		getConnect();
	}

	private void getConnect() {
		// The parameter string carries the accountid from the "userInfo" preferences, or an empty
		// string when none is stored.
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/getVisibleStaffList",
					"accountid=" + getActivity().getSharedPreferences("userInfo", 0).getString("accountid", ""));
		}
	}

	private void initView() {
		listview = (ListView) v.findViewById(R.id.list);
		content = (LinearLayout) v.findViewById(R.id.content);
		cvManager = new Zhu_ContentViewManager(getActivity(), content);
	}

	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// The fragment may have been detached before the response arrives; getActivity()
				// is then null, so the method returns before touching any view.
				if (getActivity() == null) return;
				// "fail" is the result string that signals a failed request; any other string is
				// parsed as a ReturnPeer.
				if (!result.equals("fail")) {
					ReturnPeer ret = JSON.parseObject(result, ReturnPeer.class);
					ArrayList<Junior> list = ret.getList();
					show_data = new ArrayList<HashMap<String, Object>>();
					all_data = new ArrayList<HashMap<String, Object>>();
					ArrayList<String> ids = getActivity().getIntent().getStringArrayListExtra("ids2");
					ArrayList<String> ids_none = getActivity().getIntent().getStringArrayListExtra("ids_none");
					for (int i = 0; i < list.size(); i++) {
						boolean tag = true;
						// Both Intent extras are iterated directly, so the launching Intent must
						// supply both lists, even if they are empty.
						for (int k = 0; k < ids_none.size(); k++) {
							if (list.get(i).getId().equals(ids_none.get(k))) {
								tag = false;
								break;
							}
						}
						if (tag) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("id", list.get(i).getId());// id
							map.put("name", list.get(i).getName());// name
							map.put("phone", list.get(i).getMobile());// 电话
							map.put("photo", list.get(i).getPicture());// 头像
							map.put("isCheck", false);
							// Example: server ids A, B and C, with ids_none [B] and ids2 [C], give
							// row A unchecked, row C checked, and one chip for C.
							for (int j = 0; j < ids.size(); j++) {
								if (list.get(i).getId().equals(ids.get(j))) {
									map.put("isCheck", true);
									ContentData content = new ContentData(ids.get(j), list.get(i).getName(),
											list.get(i).getMobile());
									cvManager.add(content, setClickListener(ids.get(j)), null);
									break;
								}
							}
							// The same map instance goes into both lists, so setting "isCheck"
							// through all_data also changes the row the adapter shows.
							show_data.add(map);
							all_data.add(map);
						}
					}
					adapter = new AddTeamateListAdapter(getActivity(), show_data);
					listview.setAdapter(adapter);
				} else {
					Toast.makeText(getActivity(), "网络连接失败", 0).show();
				}
			}
		};
		return task;
	}

	private AdapterView.OnItemClickListener item_Listener = new AdapterView.OnItemClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
			// Each tap flips "isCheck" and adds or removes the matching chip, so the chips and the
			// check marks stay in step.
			if ((boolean) show_data.get(position).get("isCheck")) {
				show_data.get(position).put("isCheck", false);
				cvManager.remove((String) show_data.get(position).get("id"));
				adapter.notifyDataSetChanged();
			} else {
				show_data.get(position).put("isCheck", true);
				String id = (String) show_data.get(position).get("id");
				ContentData contentData = new ContentData(id, (String) show_data.get(position).get("name"),
						(String) show_data.get(position).get("phone"));
				cvManager.add(contentData, setClickListener(id), null);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * A chip click removes the chip by id, then unchecks the first row in all_data with that id;
	 * because the maps are shared, notifyDataSetChanged redraws that row as unchecked.
	 */
	private View.OnClickListener setClickListener(final String id) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cvManager.remove(id);
				for (int i = 0; i < all_data.size(); i++) {
					if (all_data.get(i).get("id").equals(id)) {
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
	 * The three arrays are indexed in the order cvManager holds its content, so ids[i], teamate[i]
	 * and mobile[i] describe the same person; with no chips, three empty arrays are returned.
	 */
	public void returnTeamate() {
		int n = cvManager.getViewCount();
		String teamate[] = new String[n];
		String ids[] = new String[n];
		String mobile[] = new String[n];
		for (int i = 0; i < n; i++) {
			teamate[i] = ((ContentData) cvManager.getContentData().get(i)).getName();
			ids[i] = ((ContentData) cvManager.getContentData().get(i)).getId();
			mobile[i] = ((ContentData) cvManager.getContentData().get(i)).getMobile();
		}
		Intent intent = new Intent();
		intent.putExtra("ids", ids);
		intent.putExtra("teamate", teamate);
		intent.putExtra("mobile", mobile);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

}
