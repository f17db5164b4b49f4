/*
 * Builds a virtual team from three member lists: managers, team members and outside people. Each
 * list is an id list (ids1, ids2, ids3) kept in step with the rows of its own ContentViewManager
 * and container. The add buttons start picker activities for a result. onActivityResult replaces
 * the manager or team list wholesale, but appends outside people one at a time and skips
 * duplicates. A long press on a row asks for confirmation and then removes the person from both
 * the view and the id list. createTeam validates the input, turns the three lists into bracketed
 * arrays and sends them with the name and description to the addGroup endpoint.
 */
package com.cyleren.hong.contacts;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.personality.PersonalInfoActivity;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.MyDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CreateVTeamAvtivity extends Activity {
	ImageView add1, add2, add3;
	LinearLayout content1, content2, content3;
	TextView title_text, title_right, create;
	ImageView title_left;
	ContentViewManager cvManager1, cvManager2, cvManager3;
	/**
	 * Request codes passed to startActivityForResult, which onActivityResult uses to tell the
	 * three pickers apart.
	 */
	final int ADDMANAGER = 0, ADDTEAMATE = 1, ADDEXTRA = 2;
	/**
	 * Each list must match the rows in its matching ContentViewManager; every add and remove path
	 * below changes both together.
	 */
	ArrayList<String> ids1 = new ArrayList<String>(), ids2 = new ArrayList<String>(), ids3 = new ArrayList<String>();
	EditText name, description;
	MyDialog deleteDialog;
	private StringAsyncTask createTask;
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			// 提交创建
			case R.id.create:
				createTeam();
				break;
			// 点击返回
			case R.id.title_left:
				finish();
				break;
			// 添加管理人员
			case R.id.add1:
				Intent intent1 = new Intent(CreateVTeamAvtivity.this, AddTeamateActivity.class);
				intent1.putStringArrayListExtra("ids", ids1);
				// The two pickers swap roles: each gets its own current selection as "ids" and the
				// other list as "ids_none".
				intent1.putStringArrayListExtra("ids_none", ids2);
				startActivityForResult(intent1, ADDMANAGER);
				break;
			// 添加团队人员
			case R.id.add2:
				Intent intent2 = new Intent(CreateVTeamAvtivity.this, AddTeamateActivity.class);
				intent2.putStringArrayListExtra("ids", ids2);
				intent2.putStringArrayListExtra("ids_none", ids1);
				startActivityForResult(intent2, ADDTEAMATE);
				break;
			// 添加甲方人员
			case R.id.add3:
				startActivityForResult(new Intent(CreateVTeamAvtivity.this, SearchExtraTeamateActivity.class), ADDEXTRA);
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vcreate);
		
		title_text = (TextView)findViewById(R.id.title_text);
		title_right = (TextView)findViewById(R.id.title_right);
		title_left = (ImageView)findViewById(R.id.title_left);
		create = (TextView)findViewById(R.id.create);
		create.setOnClickListener(listener);
		name = (EditText)findViewById(R.id.name);
		description = (EditText)findViewById(R.id.description);
		
		add1 = (ImageView)findViewById(R.id.add1);
		add2 = (ImageView)findViewById(R.id.add2);
		add3 = (ImageView)findViewById(R.id.add3);
		content1 = (LinearLayout)findViewById(R.id.content1);
		content2 = (LinearLayout)findViewById(R.id.content2);
		content3 = (LinearLayout)findViewById(R.id.content3);

		add1.setOnClickListener(listener);
		add2.setOnClickListener(listener);
		add3.setOnClickListener(listener);
		
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(listener);
		
		title_text.setText("虚拟团队");
	
		cvManager1 = new ContentViewManager(this);
		cvManager2 = new ContentViewManager(this);
		cvManager3 = new ContentViewManager(this);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A manager result replaces the whole list: rows and ids are cleared, then rebuilt from
		// the parallel "teamate" (names) and "ids" arrays, index for index, so "ids" needs at
		// least as many entries as "teamate".
		if (resultCode == RESULT_OK && requestCode == ADDMANAGER && data != null) {
			// The container is attached on each result, before clear and add act on it.
			cvManager1.setContentLinearLayout(content1);
			cvManager1.clear();
			ids1.clear();
			
			String[] teamate = data.getStringArrayExtra("teamate");
			String[] ids = data.getStringArrayExtra("ids");
			
			for(int i=0; i<teamate.length; i++) {
				ids1.add(ids[i]);
				final String userid = ids[i];
				ContentData contentData = new ContentData(ids[i], teamate[i]);
				cvManager1.add(contentData, setClickListener(userid), setLongClickListener(userid, cvManager1, ids1));
			}
		}
		
		if (resultCode == RESULT_OK && requestCode == ADDTEAMATE && data != null) {
			cvManager2.setContentLinearLayout(content2);
			cvManager2.clear();
			ids2.clear();
			
			String[] teamate = data.getStringArrayExtra("teamate");
			String[] ids = data.getStringArrayExtra("ids");
			
			for(int i=0; i<teamate.length; i++) {
				ids2.add(ids[i]);
				final String userid = ids[i];
				ContentData contentData = new ContentData(ids[i], teamate[i]);
				cvManager2.add(contentData, setClickListener(userid), setLongClickListener(userid, cvManager2, ids2));
			}
		}
		
		// An outside person is added singly. With ids3 = [a, b], returning b matches at i=1 and
		// shows a toast; returning c matches nothing and is appended when i reaches 1, the last
		// index. An empty list skips the scan and adds directly.
		if (requestCode == ADDEXTRA && resultCode == RESULT_OK && data != null) {
			cvManager3.setContentLinearLayout(content3);
			String name = data.getStringExtra("name");
			String userid = data.getStringExtra("id");
			
			if (ids3.size() == 0) {
				ids3.add(userid);
				ContentData contentData = new ContentData(userid, name);
				cvManager3.add(contentData, setClickListener(userid), setLongClickListener(userid, cvManager3, ids3));
			} else
				for(int i=0; i<ids3.size(); i++)
					if (ids3.get(i).equals(userid)) {
						Toast.makeText(this, "已添加该人员", Toast.LENGTH_SHORT).show();
						break;
					} else {
						if (i==ids3.size()-1) {
							ids3.add(userid);
							ContentData contentData = new ContentData(userid, name);
							cvManager3.add(contentData, setClickListener(userid), setLongClickListener(userid, cvManager3, ids3));
							break;
						}
					}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Opens the contact's detail screen, or the personal info screen when Utils.isSelf says the id
	 * is the current user.
	 */
	private View.OnClickListener setClickListener(final String id) {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isSelf(id)) {
					Intent intent = new Intent(CreateVTeamAvtivity.this, ContactsDetailActivity.class);
					intent.putExtra("userid", id);
					startActivity(intent);
				} else {
					startActivity(new Intent(CreateVTeamAvtivity.this, PersonalInfoActivity.class));
				}
			}
			
		};
		return listener;
	}
	/**
	 * The dialog is stored in deleteDialog so its own buttons can dismiss it; each long press
	 * replaces the stored dialog.
	 */
	private View.OnLongClickListener setLongClickListener(final String id, final ContentViewManager cvManager, final ArrayList<String> ids) {
		View.OnLongClickListener longListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Log.e("", "长按了吗");
				deleteDialog = MyDialog.createMyDialog(CreateVTeamAvtivity.this).setText("是否删除该人员？").setClickCancel(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
					}
				}).setClickSure(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
						cvManager.remove(id);
						// Because id is a String, this calls remove(Object), which drops the first
						// equal entry rather than an index.
						ids.remove(id);
					}
				});
				deleteDialog.show();
				return true;
			}
		};
		return longListener;
	}
	
	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			// Only result "1" gives feedback; any other parsed result leaves the screen open with
			// no message.
			protected void onPostExecute(final String result) {
				if (!result.equals("fail")) {
					ReturnResult ret = JSON.parseObject(result, ReturnResult.class);
					if (ret.getResult().equals("1")) {
						Toast.makeText(CreateVTeamAvtivity.this, "创建成功", Toast.LENGTH_SHORT).show();
						CreateVTeamAvtivity.this.finish();
					}
				} else
					Toast.makeText(CreateVTeamAvtivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}

		};
		return task;
	}
	
	private void createTeam() {
		if (name.getText().toString().equals("")) {
			Toast.makeText(this, "团队名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Checks every manager against every team member, and any shared id stops creation before
		// the request is built.
		for(int i=0; i<ids1.size(); i++)
			for(int j=0; j<ids2.size(); j++) {
				if (ids1.get(i).equals(ids2.get(j))) {
					Toast.makeText(this, "管理人员与团队人员不能重复", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		
		// Produces single-quoted JSON-like text: ids ["7","9"] gives
		// [{'userid':'7'},{'userid':'9'}], and an empty list gives "[]".
		StringBuilder sb1 = new StringBuilder("[");
		for(int i=0; i<ids1.size(); i++) {
			sb1.append("{'userid':'" + ids1.get(i) + "'}");
			if (i<ids1.size()-1)
				sb1.append(",");
		}
		sb1.append("]");
		StringBuilder sb2 = new StringBuilder("[");
		for(int i=0; i<ids2.size(); i++) {
			sb2.append("{'userid':'" + ids2.get(i) + "'}");
			if (i<ids2.size()-1)
				sb2.append(",");
		}
		sb2.append("]");
		StringBuilder sb3 = new StringBuilder("[");
		for(int i=0; i<ids3.size(); i++) {
			sb3.append("{'userid':'" + ids3.get(i) + "'}");
			if (i<ids3.size()-1)
				sb3.append(",");
		}
		sb3.append("]");
		
		if (name.getText().equals("")) {
			Toast.makeText(this, "团队名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (description.getText().toString().equals("")) {
			Toast.makeText(this, "团队说明不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A new request starts only when no earlier task is running.
		if (createTask == null || createTask.getStatus() != AsyncTask.Status.RUNNING)
			try {
				createTask = getTask();
				// Name and description are URL-encoded, but the three arrays are appended as
				// built: "leader" takes the outside list (sb3), "people" the team list (sb2) and
				// "companyleader" the manager list (sb1).
				createTask.execute("http://" + ValuesH.ZHRLURL + "/zhrl/Group/addGroup", "accountid=" + this.getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "") + "&groupname=" + URLEncoder.encode(name.getText().toString(), "UTF-8") + "&detail=" + URLEncoder.encode(description.getText().toString(), "UTF-8") + "&leader=" + sb3 + "&people=" + sb2 + "&companyleader=" + sb1);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	}
	
}
