/*
 * Loads people from a url and lets the user tick them in a list, filter by name or phone, and
 * return the chosen ids with their names. onCreate sets up the views, shows a loading state, and
 * then starts the download. onPostExecute builds all_data and show_data from the same row maps,
 * pre-ticks ids passed in the Intent and shows the list. Ticking a row flips its "isCheck" flag
 * and adds or removes a chip in dvManager, and tapping a chip unticks its row. Confirm returns a
 * "map" of id to chip text; back returns RESULT_CANCELED.
 */
package com.cyleren.hong.peopleselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.contacts.AddTeamateListAdapter;
import com.cyleren.hong.javabean.Junior;
import com.cyleren.hong.javabean.ReturnPeer;
import com.cyleren.hong.tool.StringAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PeopleSelectActivity extends Activity{
	public static final String Tag = "PeopleSelectActivity";

	TextView title_right;
	EditText search;
	ListView listview;
	AddTeamateListAdapter adapter;
	LinearLayout content;
	DataViewManager dvManager;
	ImageView title_left;
	
	BaseContext base;
	FrameLayout loadframe;
	LinearLayout visicontent;
	
	//返回结果为hashmap
	public static void startActivityForResult(Context c,int code,String url,String params,ArrayList<String> ids){
		// The screen reads the "url", "params" and "ids" extras, and on confirm it returns the
		// selection as a "map" extra.
		Intent intent = new Intent(c, PeopleSelectActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("params", params);
		intent.putStringArrayListExtra("ids", ids);
		((Activity)c).startActivityForResult(intent, code);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_teamate);
		initView();
		getConnect();
	}

	private void initView(){
		base = new BaseContextImp(this);
		title_right = (TextView)findViewById(R.id.title_right);
		title_left = (ImageView)findViewById(R.id.title_left);
		listview = (ListView)findViewById(R.id.listview);
		content = (LinearLayout)findViewById(R.id.content);
		search = (EditText)findViewById(R.id.search);
		search.addTextChangedListener(textchageListener);
		listview.setOnItemClickListener(item_Listener);
		
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(listener);
		title_right.setOnClickListener(listener);
		dvManager = new DataViewManager(this, content);
		
		loadframe = (FrameLayout) findViewById(R.id.loadframe);
		visicontent = (LinearLayout) findViewById(R.id.visicontent);
		base.addView(loadframe, visicontent);
		// The loading state started here ends with stopLoading in onPostExecute, which runs only
		// when the download succeeds.
		base.startLoading();
	}
	
	private void getConnect(){
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			// The url and params from the launching Intent become the task's two arguments.
			getTask().execute(getIntent().getStringExtra("url"),getIntent().getStringExtra("params"));
		}
	}
	/**
	 * show_data holds the rows currently listed and all_data holds every loaded row. Both lists
	 * share the same map objects, so an "isCheck" change made through one is seen through the
	 * other.
	 */
	ArrayList<HashMap<String, Object>> show_data;
	ArrayList<HashMap<String, Object>> all_data;
	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// A result of "fail" counts as a failed request: a toast is shown and the loading
				// state stays.
				if (!result.equals("fail")) {
					ReturnPeer ret = JSON.parseObject(result, ReturnPeer.class);
					ArrayList<Junior> list = ret.getList();
					
					show_data = new ArrayList<HashMap<String, Object>>();
					all_data = new ArrayList<HashMap<String, Object>>();
					// Each loaded id is compared with every passed id. For example, ids [a, c]
					// against loaded a, b, c ticks a and c and adds two chips.
					ArrayList<String> ids = getIntent().getStringArrayListExtra("ids");
 					for(int i=0;i<list.size();i++){
						HashMap<String , Object> map = new HashMap<String, Object>();
						map.put("id",list.get(i).getId());
						map.put("name", list.get(i).getName());
						map.put("phone",list.get(i).getMobile());
						map.put("photo",list.get(i).getPicture());
						map.put("isCheck", false);
						if(ids!=null){
							for(int j=0;j<ids.size();j++){
								if(list.get(i).getId().equals(ids.get(j))){
									map.put("isCheck", true);
									// Chips on this screen get no long-click listener; only a tap,
									// which unticks the person.
									dvManager.add(ids.get(j), getContentView(list.get(i).getName()), setClickListener(ids.get(j)), null);
									break;
								}
							}
						}
						show_data.add(map);
						all_data.add(map);
					}
					// The adapter is given the show_data list itself, which the filter later
					// clears and refills, so notifyDataSetChanged shows the filtered rows.
					adapter = new AddTeamateListAdapter(PeopleSelectActivity.this, show_data);
					listview.setAdapter(adapter);
					base.stopLoading();
				}else {
					Toast.makeText(PeopleSelectActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		return task;
	}
	//人员的点击事件
	private OnClickListener setClickListener(final String id){
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because the row maps are shared, unticking the row in all_data also unticks it
				// in a filtered show_data.
				dvManager.remove(id);
				for(int i=0;i<all_data.size();i++){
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
	//人员选择按钮的点击事件
	private OnItemClickListener item_Listener = new OnItemClickListener() {
		@Override
		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// position indexes show_data, the filtered list, not all_data.
			String id = (String)show_data.get(position).get("id");
			if((Boolean)show_data.get(position).get("isCheck")){
				show_data.get(position).put("isCheck", false);
				Log.e(Tag, id);
				dvManager.remove(id);
				adapter.notifyDataSetChanged();
			}else{
				show_data.get(position).put("isCheck", true);
				Log.e(Tag, id);
				dvManager.add(id,getContentView((String)show_data.get(position).get("name")), setClickListener(id), null);
				adapter.notifyDataSetChanged();
			}
		}
	};
	@SuppressLint("NewApi")
	private View getContentView(String name){
		TextView textview = new TextView(this);
		textview.setPadding(10, 3, 10, 3);
		textview.setTextAppearance(this, R.style.addteamate_text_style);
		textview.setText(name);
		textview.setBackground(getResources().getDrawable(R.drawable.addteamate_text_bg));
		return textview;
	}
	//标题栏按钮的点击事件
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.title_right:
				returnTeamate();
				break;

			default:
				break;
			}
		}
	};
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
			// Filters only while visicontent is visible. Each character of a row's name or phone
			// must match exactly, case included: typing "138" keeps rows whose phone contains 138.
			// Empty text restores all rows in load order.
			if(visicontent.getVisibility()==View.VISIBLE){
			if (!search.getText().toString().equals("")) {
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
			adapter.notifyDataSetChanged();
			}
		}
	};
	private void returnTeamate() {
		dvManager.getViewCount();
		List<String> keys = new ArrayList<String>(dvManager.getKeys());
		// Builds an id-to-name map from the chip text. HashMap is Serializable, so it can go into
		// the Bundle under "map", the key that PeopleSelect.setResultData reads.
		HashMap<String, String> map = new HashMap<String, String>();
		for(String str:keys){
			map.put(str, dvManager.getName(str));
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", map);
		final Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
