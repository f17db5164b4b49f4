/*
 * Lets the user type a query, sends it with the stored account id to an endpoint that returns
 * matching users and groups together, and previews at most three of each. The text watcher keeps
 * para in step with the box, and the title-right button starts the request. The two "check detail"
 * buttons pass para to ContactsUserListActivity or ContactsTeamListActivity for the full paged
 * results. During a search the view switches between the logo, the loading spinner and the result
 * panel, and people and groupinfo keep the full lists from the last reply so that row taps can
 * look up ids by position.
 */
package com.cyleren.hong.contacts;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.javabean.GroupInfoTemp;
import com.cyleren.hong.javabean.People;
import com.cyleren.hong.javabean.ReturnSearchUserAndGroup;
import com.cyleren.hong.tool.StringAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactsSearchListActivity extends Activity implements View.OnClickListener{
	EditText search;
	TextView check_user;
	TextView check_team;
	TextView title_right;
	ImageView title_left;
	String para;
	ListView list_user;
	ListView list_team;
	RelativeLayout logo;
	ImageView load_img;
	RelativeLayout loading;
	LinearLayout search_result;
	/**
	 * Full user list from the last successful reply. Only its first three entries are shown, and
	 * row positions index straight into it.
	 */
	ArrayList<People> people;
	ArrayList<GroupInfoTemp> groupinfo;
	/**
	 * Last search request, checked so that a second tap while it runs starts nothing new.
	 */
	StringAsyncTask searchTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_search);
		title_right=(TextView) findViewById(R.id.title_right);
		title_left=(ImageView) findViewById(R.id.title_left);
		search=(EditText) findViewById(R.id.search);
		check_user=(TextView) findViewById(R.id.check_user_detail);
		check_team=(TextView) findViewById(R.id.check_team_detail);
		list_user=(ListView) findViewById(R.id.list_user);
		list_team=(ListView) findViewById(R.id.list_team);
		logo=(RelativeLayout) findViewById(R.id.logo);
		loading=(RelativeLayout) findViewById(R.id.loading);
		load_img=(ImageView) findViewById(R.id.loading_img);
		search_result=(LinearLayout) findViewById(R.id.search_result);
		
		// The spinner stays hidden until a search starts, but its animation is started once here
		// so it is already running whenever it is shown.
		loading.setVisibility(View.GONE);
		AnimationDrawable animationDrawable=(AnimationDrawable) load_img.getDrawable();
		animationDrawable.start();
		
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		check_user.setOnClickListener(this);
		check_team.setOnClickListener(this);
		list_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent=new Intent(ContactsSearchListActivity.this,ContactsDetailActivity.class);
				// Position maps directly onto people because the preview rows were built from the
				// first entries of this list, in order.
				intent.putExtra("userid", people.get(position).getId());
				startActivity(intent);
			}
		});
		list_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent=new Intent(ContactsSearchListActivity.this,VTeamActivity.class);
				intent.putExtra("groupid", groupinfo.get(position).getId());
				startActivity(intent);
			}
		});
		search.addTextChangedListener(textChangeListener);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			search();
			break;
		case R.id.check_user_detail:
			// Opens the full list only when para holds text; para stays null until the first edit
			// in the box.
			if(para!=null && !para.equals("")){
				Intent intent2=new Intent(ContactsSearchListActivity.this,ContactsUserListActivity.class);
				intent2.putExtra("para", para);
				startActivity(intent2);
			}
			break;
		case R.id.check_team_detail:
			if(para!=null && !para.equals("")){
				Intent intent3=new Intent(ContactsSearchListActivity.this,ContactsTeamListActivity.class);
				intent3.putExtra("para", para);
				startActivity(intent3);
			}
			break;
		}
		
	}
	
	/**
	 * Starts a request only when no earlier one is running and the box is not empty, so otherwise
	 * the tap does nothing. It posts the accountid from the "userInfo" preferences (empty if
	 * unset) and the URL-encoded para; for example "ab c" becomes "ab+c".
	 */
	private void search(){
		if((searchTask==null || searchTask.getStatus()!=AsyncTask.Status.RUNNING) &&
				!search.getText().toString().equals("")){
			try {
				loading.setVisibility(View.VISIBLE);
				search_result.setVisibility(View.GONE);
				logo.setVisibility(View.GONE);
				if(searchTask==null || searchTask.getStatus()!=AsyncTask.Status.RUNNING){
					searchTask=getTask();
					searchTask.execute(new String[]{
							"http://" + ValuesH.ZHRLURL + "/zhrl/person/getStaffAndXuniGroupByPara",
							"accountid="+getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accountid", "")+
							"&para="+URLEncoder.encode(para,"UTF-8")
					});
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * Builds a fresh task for each search because an AsyncTask instance can run only once. Its
	 * onPostExecute runs on the UI thread, treats the literal "fail" as a failed request, and
	 * otherwise parses the JSON into ReturnSearchUserAndGroup.
	 */
	private StringAsyncTask getTask(){
		StringAsyncTask task=new StringAsyncTask(){

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				if(!result.equals("fail")){
					ReturnSearchUserAndGroup ret=JSON.parseObject(result, ReturnSearchUserAndGroup.class);
					groupinfo=ret.getGroup();
					people=ret.getUser();
					int x;
					int y;
					ArrayList<HashMap<String, Object>> data_team=new ArrayList<HashMap<String, Object>>();
					// Caps the group preview at three rows: 5 groups give y=3, 2 groups give y=2,
					// and none gives an empty list.
					if(groupinfo.size()>3){
						y=3;
					}else{
						y=groupinfo.size();
					}
					for(int i=0;i<y;i++){
						HashMap<String, Object> map=new HashMap<String, Object>();
						map.put("name", groupinfo.get(i).getName());
						map.put("id", groupinfo.get(i).getId());
						map.put("grouptype", groupinfo.get(i).getGroup_type());
						data_team.add(map);
					}
					ArrayList<HashMap<String, Object>> data_user=new ArrayList<HashMap<String, Object>>();
					if(people.size()>3){
						x=3;
					}else{
						x=people.size();
					}
					for(int i=0;i<x;i++){
						HashMap<String, Object> map=new HashMap<String, Object>();
						map.put("name", people.get(i).getName());
						map.put("phone", people.get(i).getMobile());
						map.put("id", people.get(i).getId());
						map.put("photo", people.get(i).getPicture());
						data_user.add(map);
					}
					// New adapters are set on each reply, so previews from an earlier query are
					// replaced rather than merged.
					list_team.setAdapter(new ContactsTeamAdapter(ContactsSearchListActivity.this, data_team));
					list_user.setAdapter(new ContactsUserAdapter(ContactsSearchListActivity.this,data_user));
					logo.setVisibility(View.GONE);
					search_result.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
				}else{
					// On failure the logo comes back, while the result panel stays hidden as
					// search() left it.
					Toast.makeText(ContactsSearchListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					loading.setVisibility(View.GONE);
					logo.setVisibility(View.VISIBLE);
				}
			}
		};
		return task;
	}
	
	private TextWatcher textChangeListener =new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			para=s.toString();
			
		}
		
	};
}
