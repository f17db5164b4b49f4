/*
 * Edits an existing team. The incoming Intent supplies the group id, name, creator, description
 * and a JSON snapshot, which fill three person sections: contract managers, team members and
 * party-A managers. Each section is a ContentViewManager paired with an id list that must stay in
 * step with it. The add buttons open picker screens, and onActivityResult rewrites or extends a
 * section; long-pressing a person removes them from both the view and the list after confirmation.
 * save() checks the name and that managers and members don't overlap, then serializes the three id
 * lists and sends them with the name and description to the updateGroup endpoint, closing the
 * screen when the server answers result "1".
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
import com.cyleren.hong.javabean.GroupInfo;
import com.cyleren.hong.javabean.People;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.javabean.ReturnVTeam;
import com.cyleren.hong.personality.PersonalInfoActivity;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.MyDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class EditVTeamActivity extends Activity {
	TextView title_text;
	ImageView title_left;
	TextView name;//团队名称
	TextView creater;//团队创建
	EditText description;//出团描述
	TextView save;//保存
	ImageView add1;//添加合同负责人的加号按钮
	ImageView add2;//添加团队成员的加号按钮
	ImageView add3;//添加甲方管理人员的加号按钮
	LinearLayout content1;//内容布局1（保存合同负责人）
	LinearLayout content2;//内容布局2（保存团队成员的布局）
	LinearLayout content3;//内容布局3（保存甲方管理人员的布局）
	/**
	 * Request codes tell the three picker results apart in onActivityResult; ADDEXTRA's value 2 is
	 * also compared there as a literal.
	 */
	final int  ADDMANAGER=0;//添加合同管理人员的请求码
	final int ADDTEAMATE=1;//添加团队用户的请求码
	final int ADDEXTRA=2;//添加甲方管理人员的请求码
	ContentViewManager cvManager1;//合同负责人的界面管理器
	ContentViewManager cvManager2;//团队成员的界面管理器
	ContentViewManager cvManager3;//甲方管理人员的界面管理器
	MyDialog deleteDialog;//删除弹窗
	/**
	 * Each id list mirrors the rows held by the matching ContentViewManager, and save() serializes
	 * only these lists, so any row that is added or removed must update both.
	 */
	ArrayList<String>ids1=new ArrayList<String>();//储存合同负责人id的集合
	ArrayList<String>ids2=new ArrayList<String>();//储存团队人员id的集合
	ArrayList<String>ids3=new ArrayList<String>();//储存甲方管理人员id的集合
	/**
	 * Group being edited; it is taken from the "groupid" extra and sent unchanged with the update.
	 */
	String groupid;
	/**
	 * Kept so that save() can skip starting a second request while one is still running.
	 */
	StringAsyncTask task;//修改团队的网络请求任务
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vedit);
		groupid=getIntent().getStringExtra("groupid");
		initView();
		// initView must run first, because initContentView adds rows through the managers that
		// initView creates.
		initContentView();
	}

	private void initView() {
		title_text=(TextView)findViewById(R.id.title_text);
		title_left=(ImageView)findViewById(R.id.title_left);
		name=(TextView)findViewById(R.id.name);
		creater=(TextView)findViewById(R.id.creater);
		description=(EditText)findViewById(R.id.description);
		save=(TextView)findViewById(R.id.save);
		add1=(ImageView)findViewById(R.id.add1);
		add2=(ImageView)findViewById(R.id.add2);
		add3=(ImageView)findViewById(R.id.add3);
		content1=(LinearLayout)findViewById(R.id.content1);
		content2=(LinearLayout)findViewById(R.id.content2);
		content3=(LinearLayout)findViewById(R.id.content3);
		add1.setOnClickListener(listener);
		add2.setOnClickListener(listener);
		add3.setOnClickListener(listener);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(listener);
		save.setOnClickListener(listener);
		title_text.setText(getIntent().getStringExtra("groupname"));
		name.setText(getIntent().getStringExtra("groupname"));
		creater.setText(getIntent().getStringExtra("creator"));
		description.setText(getIntent().getStringExtra("description"));
		cvManager1=new ContentViewManager(this, content1);
		cvManager2=new ContentViewManager(this, content2);
		cvManager3=new ContentViewManager(this, content3);
	}
	/**
	 * 
	 * 自定义监听器
	 */
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.title_left:
				finish();
				break;
			case R.id.add1:{
				Intent intent=new Intent(EditVTeamActivity.this, AddTeamateActivity.class);
				// The picker receives the current managers as "ids" and the current members as
				// "ids_none"; the add2 case swaps the two lists, so each picker always sees the
				// opposite section's ids.
				intent.putStringArrayListExtra("ids",ids1);
				intent.putStringArrayListExtra("ids_none", ids2);
				startActivityForResult(intent, ADDMANAGER);
				break;}
			case R.id.add2:
				Intent intent=new Intent(EditVTeamActivity.this, AddTeamateActivity.class);
				intent.putStringArrayListExtra("ids", ids2);
				intent.putStringArrayListExtra("ids_none",ids1);
				startActivityForResult(intent, ADDTEAMATE);
				break;
			case R.id.add3:
				// Party-A managers are found one at a time by phone number rather than picked from
				// a list, so no id lists are passed.
				startActivityForResult(new Intent(EditVTeamActivity.this, SearchExtraTeamateActivity.class), ADDEXTRA);
				break;
			case R.id.save:
				save();
				break;
			}
		}
	};
	/**
	 * 初始化管理人员和成员的布局
	 */
	private void initContentView() {
		// Assumes the "json" extra parses to a ReturnVTeam with a non-null info; any of the three
		// person arrays may be null and is then skipped.
		ReturnVTeam ret=JSON.parseObject(getIntent().getStringExtra("json"), ReturnVTeam.class);
		GroupInfo groupinfo=ret.getInfo();
		// Server lists map to sections as follows: leaders fill section 3, companyleaders fill
		// section 1 and peoples fill section 2.
		ArrayList<People>leader=groupinfo.getLeaders();//甲方领导
		ArrayList<People>companyLeader=groupinfo.getCompanyleaders();//公司领导
		ArrayList<People>people=groupinfo.getPeoples();//其他人员
		ContentData contentData;//要填充的数据对象
		if(leader!=null){
			for(int i=0;i<leader.size();i++){
				contentData=new ContentData(leader.get(i).getUserid(), leader.get(i).getName());
				String id=leader.get(i).getUserid();
				// Each row gets a tap listener for the person's details and a long-press listener
				// bound to this same manager and id list, so a deletion updates both together.
				cvManager3.add(contentData, setClickListener(id), setLongClickListener(id, cvManager3,ids3));
				ids3.add(id);
			}
		}
		if(companyLeader!=null){
			for(int i=0;i<companyLeader.size();i++){
				contentData=new ContentData(companyLeader.get(i).getUserid(), companyLeader.get(i).getName());
				String id=companyLeader.get(i).getUserid();
				cvManager1.add(contentData, setClickListener(id), setLongClickListener(id, cvManager1,ids1));
				ids1.add(id);
			}
		}
		if(people!=null){
			for(int i=0;i<people.size();i++){
				contentData=new ContentData(people.get(i).getUserid(), people.get(i).getName());
				String id=people.get(i).getUserid();
				cvManager2.add(contentData, setClickListener(id), setLongClickListener(id, cvManager2,ids2));
				ids2.add(id);
			}
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	/**该方法是获取合同负责人的*/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String teamate[];//储存团队成员的名字
		String ids[];//储存团队成员的id
		// Picker results replace the whole section: rows and ids are cleared, then rebuilt from
		// the returned arrays. teamate[i] and ids[i] describe the same person, so ids must hold at
		// least as many entries as teamate.
		if(resultCode==Activity.RESULT_OK&&requestCode==ADDMANAGER&&data!=null){
			cvManager1.clear();//先清空管理人员
			ids1.clear();//清空管理人员的id集
			teamate=data.getStringArrayExtra("teamate");
			ids=data.getStringArrayExtra("ids");
			ContentData contentData;
			for(int i=0;i<teamate.length;i++){
				ids1.add(ids[i]);
				String userid=ids[i];
				contentData=new ContentData(ids[i], teamate[i]);
				cvManager1.add(contentData, setClickListener(userid), setLongClickListener(userid, cvManager1,ids1));
			}
		}
		/**该方法是获取团队人员的*/
		if(resultCode==Activity.RESULT_OK&&requestCode==ADDTEAMATE&&data!=null){
			cvManager2.clear();
			ids2.clear();
			teamate=data.getStringArrayExtra("teamate");
			ids=data.getStringArrayExtra("ids");
			ContentData contentData;
			for(int i=0;i<teamate.length;i++){
				ids2.add(ids[i]);
				String userid=ids[i];
				contentData=new ContentData(ids[i], teamate[i]);
				cvManager2.add(contentData, setClickListener(userid), setLongClickListener(userid, cvManager2,ids2));
			}
		}
		// Party-A results add a single person, and the loop appends only after reaching the last
		// index without a match. Example: with ids3 = [a, b] and userid c, i=0 finds no match,
		// then i=1 is the last index, so c is appended; userid a matches at i=0 and only shows the
		// toast. The empty-list branch is needed because the loop would not run at all when ids3
		// is empty.
		if(requestCode==2&&resultCode==Activity.RESULT_OK&&data!=null){
			String name=data.getStringExtra("name");
			String userid=data.getStringExtra("id");
			ContentData contentData;
			if(ids3.size()==0){
				ids3.add(userid);
				contentData=new ContentData(userid,name);
				cvManager3.add(contentData, setClickListener(userid), setLongClickListener(userid, cvManager3,ids3));
			}
			else{
				for(int i=0;i<ids3.size();i++){
					if(ids3.get(i).equals(userid)){
						Toast.makeText(this, "已添加该人员", Toast.LENGTH_SHORT).show();
						break;
					}
					else{
						if(i==ids3.size()-1){
							ids3.add(userid);
							contentData=new ContentData(userid,name);
							cvManager3.add(contentData, setClickListener(userid), setLongClickListener(userid, cvManager3,ids3));
							break;
						}
					}
					
				}
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void save(){
		String teamname=name.getText().toString();//团队名称
		// Only the empty string is rejected; a name made only of spaces passes.
		if(teamname.equals("")){
			Toast.makeText(this, "团队名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Compares every manager id with every member id; the first shared id stops the save with
		// a toast.
		for(int i=0;i<ids1.size();i++){
			for(int j=0;j<ids2.size();j++){
				if(ids1.get(i).equals(ids2.get(j))){
					Toast.makeText(this, "管理人员与团队人员不能重复", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		
		String companyleader;//公司领导的id，要传输json串
		// Builds an array of objects with single-quoted keys and values. For example, ids1 = [7,
		// 9] gives [{'userid':'7'},{'userid':'9'}], and an empty list gives [].
		StringBuilder b1=new StringBuilder("[");//拼接json串的结构
		for(int i=0;i<ids1.size();i++){
			b1.append("{'userid':'"+ids1.get(i)+"'}");
			if(i<ids1.size()-1){
				b1.append(",");//除最后一个内容外，其他的内容必须要以（,）隔开
			}
		}
		b1.append("]");
		companyleader=b1.toString();
		String peoples;//团队成员的id，要传输json串
		StringBuilder b2=new StringBuilder("[");//拼接json串的结构
		for(int i=0;i<ids2.size();i++){
			b2.append("{'userid':'"+ids2.get(i)+"'}");
			if(i<ids2.size()-1){
				b2.append(",");//除最后一个内容外，其他的内容必须要以（,）隔开
			}
		}
		b2.append("]");
		peoples=b2.toString();
		
		String leader;//甲方领导的id，要传输json串
		StringBuilder b3=new StringBuilder("[");//拼接json串的结构
		for(int i=0;i<ids3.size();i++){
			b3.append("{'userid':'"+ids3.get(i)+"'}");
			if(i<ids3.size()-1){
				b3.append(",");//除最后一个内容外，其他的内容必须要以（,）隔开
			}
		}
		b3.append("]");
		leader=b3.toString();
		// A new task is created for each save, since an AsyncTask can be executed only once; taps
		// while one is RUNNING are ignored.
		if(task==null||task.getStatus()!=AsyncTask.Status.RUNNING){
			try {
				String url="http://" + ValuesH.ZHRLURL + "/zhrl/Group/updateGroup";
				// The account id comes from the "userInfo" preferences and defaults to an empty
				// string. Only the name and description are URL-encoded; the three arrays are
				// appended as built.
				String params="accountid="+getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "")+"&"+"groupid="+groupid+"&"+"groupname="+URLEncoder.encode(name.getText().toString(), "UTF-8")+"&"+"detail="+URLEncoder.encode(description.getText().toString(), "UTF-8")+"&"+"leader="+leader+"&"+"people="+peoples+"&"+"companyleader="+companyleader;
				task=getTask();
				task.execute(url,params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
				}
	}
	/**
	 * 获取修改团队的网络请求任务
	 * @return 网络请求任务
	 */
	private StringAsyncTask getTask(){
		StringAsyncTask asyncTask=new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// "fail" is taken as a connection failure; any other text is parsed as a
				// ReturnResult. Only result "1" shows success and closes the screen, and other
				// values leave it open with no message.
				if(!result.equals("fail")){
					ReturnResult ret=JSON.parseObject(result, ReturnResult.class);
					if(ret.getResult().equals("1")){
						Toast.makeText(EditVTeamActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				else{
					Toast.makeText(EditVTeamActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		return asyncTask;
	}
	/**
	 * 长按布局的监听器，弹出是否删除该人员的确认框
	 * @param id 人员id
	 * @param manager 该人员所在的界面管理器
	 * @param ids 该人员所在的id集合
	 * @return 长按监听器
	 */
	private View.OnLongClickListener setLongClickListener(final String id,final ContentViewManager manager,final ArrayList<String>ids){
		View.OnLongClickListener longListener=new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Log.e("", "长按了么");
				// The dialog is stored in a field so that its own button listeners can dismiss it.
				deleteDialog=MyDialog.createMyDialog(EditVTeamActivity.this).setText("是否删除该人员？").setClickCancel(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
					}
				}).setClickSure(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
						// Removes the row from the view and the first matching id from the list,
						// keeping the two in step.
						manager.remove(id);
						ids.remove(id);
					}
				});
				deleteDialog.show();
				return true;
			}
		};
		return longListener;
	} 
	private View.OnClickListener setClickListener(final String id){
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Utils.isSelf decides the target: true opens PersonalInfoActivity, otherwise
				// ContactsDetailActivity receives the id as "userid".
				if(!Utils.isSelf(id)){
					Intent intent=new Intent(EditVTeamActivity.this, ContactsDetailActivity.class);
					intent.putExtra("userid", id);
					startActivity(intent);
				}
				else{
					startActivity(new Intent(EditVTeamActivity.this, PersonalInfoActivity.class));
				}
			}
		};
		return listener;
	}
}
