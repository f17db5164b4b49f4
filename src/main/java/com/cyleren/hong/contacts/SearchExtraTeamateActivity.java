/*
 * Looks up a party-A manager by an 11-character phone number and hands the match back to the
 * screen that started it. getConnect() checks the input and starts a request with the account id
 * and the number. On result "1", addTeamate returns the person's id and name as RESULT_OK extras
 * and closes the screen; otherwise a dialog offers to open CreateExtraTeamateActivity with the
 * number entered.
 */
package com.cyleren.hong.contacts;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.javabean.ReturnAddExtraTeamate;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.view.MyDialog;

public class SearchExtraTeamateActivity extends Activity {
	EditText phone;//查询的手机号
	TextView sure_btn;//确定查询的按钮
	TextView title_text;
	ImageView title_left;
	MyDialog dialog;
	/**
	 * A new task is started only when this one is absent or not RUNNING, so repeated taps during a
	 * lookup start no second request.
	 */
	StringAsyncTask task;//当前的查询任务
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_extra_teamate);
		title_text=(TextView)findViewById(R.id.title_text);
		title_left=(ImageView)findViewById(R.id.title_left);
		sure_btn=(TextView)findViewById(R.id.sure_btn);
		phone=(EditText)findViewById(R.id.phone);
		sure_btn.setOnClickListener(listener);
		title_text.setText("搜索甲方管理人员");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(listener);
	}
	/**
	 * 自定义点击监听器
	 */
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.sure_btn:
				getConnect();
				break;
			case R.id.title_left:
				// 0 equals Activity.RESULT_CANCELED, so the caller's RESULT_OK check ignores this
				// exit.
				setResult(0);
				finish();
				break;
			}
		}
	};
	/**
	 * 将此成员添加到甲方管理人员中
	 * @param name 人员名字
	 * @param id 人员id
	 */
	private void addTeamate(String name,String id){
		// The extras "id" and "name" are the keys EditVTeamActivity reads for its party-A section.
		Intent intent=new Intent();
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		setResult(Activity.RESULT_OK,intent);
		SearchExtraTeamateActivity.this.finish();
	}
	/**
	 * 请求网络数据，查看该手机号是否存在
	 */
	private void getConnect(){
		String phoneNum=phone.getText().toString();//要发送的手机号
		// Only the length is checked: any text of exactly 11 characters is sent.
		if(phoneNum.length()!=11){
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if(task==null||task.getStatus()!=AsyncTask.Status.RUNNING){
			task=getTask();
			task.execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/getPartyAUser","accountid="+getSharedPreferences("userInfo",Activity.MODE_PRIVATE).getString("accountid", "")+"&"+"mobile="+phone.getText().toString());
		}
	}
	private StringAsyncTask getTask(){
		StringAsyncTask asyncTask=new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// "fail" is taken as a connection failure; otherwise the body is parsed as
				// ReturnAddExtraTeamate, and result "1" means the number belongs to a known user.
				if(!result.equals("fail")){
					ReturnAddExtraTeamate ret=JSON.parseObject(result, ReturnAddExtraTeamate.class);
					if(ret.getResult().equals("1")){
						addTeamate(ret.getName(),ret.getUserid());
						setResult(Activity.RESULT_OK);
						finish();
					}
					else{
						// The creation screen is started normally rather than for a result, and
						// this screen stays open behind it.
						dialog=MyDialog.createMyDialog(SearchExtraTeamateActivity.this).setClickCancel(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						}).setClickSure(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								Intent intent=new Intent(SearchExtraTeamateActivity.this, CreateExtraTeamateActivity.class);
								intent.putExtra("phone", phone.getText().toString());
								startActivity(intent);
							}
						}).setText("该甲方人员不存在，是否新建？");
						dialog.show();
					}
				}
				else{
					Toast.makeText(SearchExtraTeamateActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		return asyncTask;
		
	}
}
