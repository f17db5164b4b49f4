/*
 * Lets the user pick one person from a list fetched from the server and returns that person's name
 * and id to the caller. onCreate wires the views and starts the request. onPostExecute turns each
 * returned Junior into a map and fills both all_data and show_data with the same map objects, and
 * the search box rebuilds show_data from all_data. Choosing a row finishes with result code 1 and
 * the bundle, while back or the left title icon finishes with 0.
 */
package com.cyleren.zhu.xiashu;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.javabean.Junior;
import com.cyleren.hong.javabean.ReturnPeer;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.zhu.adapter.Person1Adapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectPerson extends Activity {
	
	TextView title_right;
	ImageView title_left;
	
	ListView listview;
	EditText search;
	/**
	 * Holds the rows the adapter currently shows. all_data keeps the full list so a filter can be
	 * undone.
	 */
	ArrayList<HashMap<String,Object>> show_data;
	ArrayList<HashMap<String,Object>> all_data;
	Person1Adapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhu_activity_selectperson);
		
		title_right = (TextView) findViewById(R.id.title_right);
		title_left = (ImageView) findViewById(R.id.title_left);
		listview = (ListView) findViewById(R.id.listview);
		search = (EditText) findViewById(R.id.search);
		search.addTextChangedListener(textchageListener);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(listener);
		title_right.setOnClickListener(listener);
		
		initData();
		getConnect();
	}
	
	private TextWatcher textchageListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 列表尚未加载
			if (all_data == null) {
				return;
			}
			// Keeps a person when the query occurs anywhere in the name or in the phone,
			// case-sensitively: typing 138 keeps every phone that contains 138. An empty query
			// copies all of all_data back.
			if (!search.getText().toString().equals("")) {
				// 此时需要过滤筛选
				show_data.clear();
				
				for (int i = 0; i < all_data.size(); i++) {
					String str1 = (String) all_data.get(i).get("name");
					String str2 = (String) all_data.get(i).get("phone");

					String sub_str = search.getText().toString();

					if (str1.indexOf(sub_str) != -1 || str2.indexOf(sub_str) != -1) {
						show_data.add(all_data.get(i));
					}
				}
			} else {
				show_data.clear();
				
				for (int i = 0; i < all_data.size(); i++) {
					show_data.add(all_data.get(i));
				}
			}
			// show_data is cleared and refilled in place rather than replaced, because the adapter
			// holds this same list object.
			adapter.notifyDataSetChanged();
		}
	};
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				setResult(0);
				finish();					
				break;
			default:
				break;
			}
		}
	};
	
	
	private void initData() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(SelectPerson.this, UnderstrapperActivity.class);
				Bundle bundle = new Bundle();
				// position refers to show_data, so after filtering it picks the person at that row
				// of the filtered list, not of all_data.
				bundle.putString("name", (String) show_data.get(position).get("name"));
				bundle.putString("id", (String) show_data.get(position).get("id"));
				
				// The intent only carries the result bundle back through setResult. finish
				// follows, and nothing starts UnderstrapperActivity here.
				intent.putExtra("bundle", bundle);
				setResult(1, intent);
				finish();
			}
		});
	}
	
	private void getConnect(){
		String url = "http://" + ValuesH.ZHRLURL + "/zhrl/person/getJuniorsAndSuperiorsAndPeers";
		// The request uses the account id saved under accountid in the userInfo preferences, or an
		// empty string if none is stored, together with relative=0.
		SharedPreferences sp = getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		String id = sp.getString("accountid", "");
		
		String info = "accountid=" + id
				+ "&relative=0";
		
		if (!(getTask().getStatus() == AsyncTask.Status.RUNNING)) {
			getTask().execute(new String[] { url, info});
		}
	}
	
	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				if (!result.equals("fail")) {
					ReturnPeer ret = JSON.parseObject(result, ReturnPeer.class);
					ArrayList<Junior> list =ret.getList();
					
					// Fresh lists and a fresh adapter are built on every successful response. Each
					// map holds id, name, phone, photo and an isCheck flag that starts as false.
					show_data = new ArrayList<HashMap<String,Object>>();
					all_data = new ArrayList<HashMap<String,Object>>();
					
					for (int i = 0; i < list.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("id", list.get(i).getId());
						map.put("name", list.get(i).getName());
						map.put("phone", list.get(i).getMobile());
						map.put("photo", list.get(i).getPicture());
						
						map.put("isCheck", false);
						show_data.add(map);
						all_data.add(map);
					}
					
					adapter = new Person1Adapter(SelectPerson.this, show_data);
					listview.setAdapter(adapter);
				} else {
					Toast.makeText(SelectPerson.this, "网络连接失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		return task;
	}
	
	@Override
	public void onBackPressed() {
		setResult(0);
		finish();
	}
}
