/*
 * Shows one leave request for review and lets the current account approve, reject, return it to
 * the applicant, forward it to a superior, or confirm an early end of leave. onCreate fetches the
 * request detail, and getTask's result handler fills the form and shows or hides controls from the
 * request's state values. Every action reuses getTask, so the shared asyncTaskid field must be set
 * before a task starts, because it decides which branch handles the server reply. Forwarding is a
 * chain: a slide-out menu closes, the account's groups are loaded, a group is picked, the group's
 * superiors are loaded, and sure() submits the chosen superior.
 */
package com.cyleren.hong.holidaycheck;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.HzyFragmentActivity;
import com.cyleren.hong.holiday.adapter.HolidayGridAdapter;
import com.cyleren.hong.javabean.HolidayListItem;
import com.cyleren.hong.javabean.PictureSet;
import com.cyleren.hong.javabean.ReturnHolidayGroup;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.javabean.SuperName;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.tool.ImageLoader;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.HeadPhotoView;
import com.cyleren.hong.view.MyProDialog;
import com.cyleren.hong.view.MySpinnerDialog;
import com.cyleren.hong.view.MySpinnerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class HolidayCheckDetailActivity extends HzyFragmentActivity implements MySpinnerDialog.MySpinnerListener{
	/**
	 * Account sent as the accountid parameter on every request; it is read from
	 * UserInfoPreferences in onCreate.
	 */
	String accountid;
	/**
	 * Id of the request being reviewed, taken from the launching Intent; it is 0 when the extra is
	 * absent.
	 */
	int vacationid;
	private TextView title_text,applyname,startTime,endTime,tip,note,agree,disagree,description,type,cancel;
	private GridView gridview;
	private HolidayGridAdapter adapter;
	private ArrayList<HashMap<String, Object>> data;
	private HeadPhotoView photo;
	private EditText note_edit;
	private LinearLayout note_content,tip_content,pic_content,btn_content,note_edit_content;
	/**
	 * Filled by the detail reply: the first is the leave type, used as an index into data; the
	 * other two are the approval state and the second state value that decide which controls
	 * appear.
	 */
	private int type_jiatiao,state_jiatiao,vstate_jiatiao;
	private FrameLayout root;
	MyProDialog proDialog;
	Animation mHideAnimation,mShowAnimation,mShadeHideAnimation,mShadeShowAnimation;
	TextView turn,back;
	View mShade;
	LinearLayout mMenu;
	int windowWidth;
	/**
	 * Selects the branch of getTask's onPostExecute: 0 is the detail load, 1 is approve, reject or
	 * confirm end of leave, 2 is return to applicant, 3 is forward. It is read when the reply
	 * arrives, so it must be set before execute.
	 */
	int asyncTaskid=0;
	/**
	 * Tracks whether the slide-out menu is open; toggle() flips it.
	 */
	boolean menuIsShowed=false;
	/**
	 * Which menu entry closed the menu: 1 forward, 2 return, 0 none. The hide animation's end
	 * listener reads it to start the chosen action.
	 */
	int whichBtn=0;
	MySpinnerDialog spinnerDialog;
	StringAsyncTask actionTask;//同意、不同意、退回、转发和同意销假的任务
	private String groupid,groupname,superNameid,superName;
	private ArrayList<HashMap<String, Object>> group_data,superName_data;
	private TextView group,super_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Matched by stopLoading() in getTask, on a network failure or after the detail has been
		// filled in.
		startLoading();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Full screen width in pixels, used later to size the attachment thumbnails.
		windowWidth = metric.widthPixels;
		accountid = UserInfoPreferences.getUserAcount();
		vacationid=getIntent().getIntExtra("vacationid", 0);
		
		initMenu();
		initActionBar();	
		
		// asyncTaskid still holds its initial 0 here, so this reply goes through the detail
		// branch.
		getConnect();
		if(getIntent().getIntExtra("messageid", 0)!=0){//从消息模块过来的
			getMessage();
		}
	
	}
	@Override
	protected View initContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.holiday_check_detail_new, null);// 加载布局
		initView(view);
		return view;
	}
	private void initView(View view) {
		gridview=(GridView) view.findViewById(R.id.gridview);
		// Eight entries from getData; the position of each entry equals its leave type value.
		adapter=new HolidayGridAdapter(this,getData());
		gridview.setAdapter(adapter);
		
		
		spinnerDialog=new MySpinnerDialog(this);
		spinnerDialog.setMySpinnerListener(this);
		// These two text views belong to the spinner dialog; the group and superior replies write
		// status messages into them.
		group=spinnerDialog.getGroup();
		super_name=spinnerDialog.getSuper_name();
		
		photo=(HeadPhotoView) view.findViewById(R.id.photo);
		photo.setCirCleColor(getResources().getColor(R.color.gray_background));
		photo.setCirCleWidth(Utils.Dp2Px(HolidayCheckDetailActivity.this,2));
		applyname=(TextView) view.findViewById(R.id.applyname);
		startTime=(TextView) view.findViewById(R.id.starttime);
		endTime=(TextView) view.findViewById(R.id.endtime);
		tip=(TextView) view.findViewById(R.id.tip);
		tip_content=(LinearLayout) view.findViewById(R.id.tip_content);
		note_edit=(EditText) view.findViewById(R.id.note_edit);
		note=(TextView) view.findViewById(R.id.note);
		agree=(TextView) view.findViewById(R.id.agree);
		disagree=(TextView) view.findViewById(R.id.disagree);
		cancel=(TextView) view.findViewById(R.id.cancel);
		description=(TextView) view.findViewById(R.id.description);
		btn_content=(LinearLayout) view.findViewById(R.id.btn_content);
		pic_content=(LinearLayout) view.findViewById(R.id.pic_content);
		note_content=(LinearLayout) view.findViewById(R.id.note_content);
		note_edit_content=(LinearLayout) view.findViewById(R.id.note_edit_content);
		root=(FrameLayout) view.findViewById(R.id.root);
		proDialog = MyProDialog.createMyProDialog(HolidayCheckDetailActivity.this);
		agree.setOnClickListener(clickListener);
		disagree.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		
		note_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows how many of 200 characters remain, e.g. 35 typed characters show "165".
				tip.setText(200-s.toString().length()+"");
				
			}
		});
	}
	private void initActionBar() {
		setTitle("休假审批");
		setTitleRight(R.drawable.more);
		setTitleRightButtonClickListener(clickListener);
	}
	private ArrayList<HashMap<String, Object>> getData() {
		// Position i in this array has type value i, so the detail reply can mark a type by index.
		String[] name={"事假","病假","婚假","调休","年假","产假","工伤","其他"};//8
		Integer[] iconID={0,1,2,3,4,5,6,7};
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < name.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", name[i]);
			map.put("type", iconID[i]);
			// All entries start unchecked; the detail reply sets ischeck on the request's type.
			map.put("ischeck", false);
			data.add(map);
		}
		return data;
	}
	private void initMenu() {
		turn=(TextView) findViewById(R.id.turn);
		back=(TextView) findViewById(R.id.back);
		mShade=findViewById(R.id.shade);
		mMenu=(LinearLayout) findViewById(R.id.menu);
		mShade.setOnClickListener(clickListener);
		turn.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);
		
		mHideAnimation=AnimationUtils.loadAnimation(this, R.anim.menu_hide);
		mShowAnimation=AnimationUtils.loadAnimation(this, R.anim.menu_show);
		// The forward or return action starts only after the menu has finished sliding away;
		// whichBtn 0 closes the menu with no action.
		mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override//菜单动画之后执行
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(whichBtn==1){
					turnToSuper();//转发给他人审批
				}else if(whichBtn==2){//退回给申请人，重新申请
					backToApplyman();
				}
			}
		});
		// The shade fades in from fully transparent and out to fully transparent, 300 ms each way.
		mShadeShowAnimation=new AlphaAnimation(0,1);
		mShadeHideAnimation=new AlphaAnimation(1,0);
		mShadeShowAnimation.setDuration(300);
		mShadeHideAnimation.setDuration(300);	}
	/**
	 * 连接返回休假信息
	 */
	private void getConnect() {
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			// Sends the URL and parameter string to StringAsyncTask; getTask parses the reply as a
			// HolidayListItem.
			getTask().execute(
					new String[] {
							"http://" + ValuesH.ZHRLURL + "/zhrl/vacation/getVacation",
							"accountid=" + accountid + "&vacation_id=" + vacationid });
		}
	}
	private void getMessage() {
		if (getMessageTask().getStatus() != AsyncTask.Status.RUNNING) {
			// The reply is only checked for the "fail" marker; a successful reply is not used.
			getMessageTask().execute(
					new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo",
							"accountid=" + accountid + "&newsid="
									+ getIntent().getIntExtra("messageid", 0)});
									
		}
	}
	/**
	 * 退回给申请人进行修改
	 */
	private void backToApplyman() {
		// Set before the task starts so that the reply is handled as a return to the applicant.
		asyncTaskid=2;
		if (actionTask == null || actionTask.getStatus() != AsyncTask.Status.RUNNING) {
			try {
				(actionTask = getTask()).execute(new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/vacation/backvacation", "accountid=" + accountid+"&vacationid="+vacationid+"&reason="+URLEncoder.encode(note_edit.getText().toString(), "UTF-8")});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
									
		}
	}
	private void turnToSuper() {
		// The progress dialog is dismissed in every branch of getTaskGroup's handler.
		proDialog.setText("正在获取部门信息……").show();
		if (getTaskGroup().getStatus() != AsyncTask.Status.RUNNING) {
			getTaskGroup().execute(
					new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/Group/getOneStaffGroupsAndXuniGroups",
							"accountid=" + accountid});
		}
	}
	private void getSuperName(String groupid) {
		// Runs after a group is picked in showPopWindowForGroup; getTaskSuperName's handler
		// dismisses this dialog.
		proDialog.setText("正在获取上级信息……").show();
		if (getTaskSuperName().getStatus() != AsyncTask.Status.RUNNING) {
			getTaskSuperName().execute(
					new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/person/getSuperiorsInOneGroup",
							"accountid=" + accountid+"&group_id="+groupid});
		}
	}
	/**
	   * 菜单动画
	   */
	private void toggle() {
		if(menuIsShowed){
			// Hiding starts the animations and then sets the views GONE; the end of mHideAnimation
			// triggers the action stored in whichBtn.
			mMenu.startAnimation(mHideAnimation);
			mShade.startAnimation(mShadeHideAnimation);
			mMenu.setVisibility(View.GONE);
			mShade.setVisibility(View.GONE);
			menuIsShowed=false;
		}else{
			// Showing makes the views visible before animating them so that the slide-in can be
			// seen.
			mMenu.setVisibility(View.VISIBLE);
			mShade.setVisibility(View.VISIBLE);
			mShade.startAnimation(mShadeShowAnimation);
			mMenu.startAnimation(mShowAnimation);
			menuIsShowed=true;
		}
	}
	
	/**
	 * 同意销假
	 */
	private void agreeXiaojia() {
		
		// Uses the same reply branch as approve and reject, so success shows the same toast and
		// closes the screen.
		asyncTaskid=1;
		if (actionTask == null || actionTask.getStatus() != AsyncTask.Status.RUNNING) {
			(actionTask = getTask()).execute(
					new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/vacation/ensureapplyendvacation",
							"accountid=" + accountid+"&name="+Uri.encode(getSharedPreferences("userInfo", MODE_PRIVATE).getString("name", ""))+"&vacationid="
									+ vacationid});
									
		}
	}
	/**
	 * 从消息模块过来时获取消息信息
	 */
	private StringAsyncTask getMessageTask() {
		
		StringAsyncTask task = new StringAsyncTask() {

			@SuppressLint("NewApi") 
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				//加载失败
				if (result.equals("fail")) {
					Toast.makeText(HolidayCheckDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
					.show();
					return;
				}
			}
		};

		return task;
		}
	private StringAsyncTask getTask() {
	
	// One task type serves the detail load and all four actions; a new instance is built on each
	// call and dispatches on asyncTaskid when it completes.
	StringAsyncTask task = new StringAsyncTask() {


		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			//加载失败
			if (result.equals("fail")) {
				Toast.makeText(HolidayCheckDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
				.show();
				stopLoading();
				return;
			}
			if(asyncTaskid==0){//获得请假单详情
			HolidayListItem item = JSON.parseObject(result, HolidayListItem.class);
			// A reply without addtime is treated as a missing request: a toast is shown and the
			// screen closes.
			if (item.getAddtime() == null) {
				Toast.makeText(HolidayCheckDetailActivity.this, "该消息不存在", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			// When opened from a message, approve, reject, menu and confirm end of leave are
			// hidden.
			if(getIntent().getIntExtra("messageid", 0)!=0){
				btn_content.setVisibility(View.GONE);//同意或者不同意
				setTitleRightImgVisiable(false);//转发和退回
				cancel.setVisibility(View.GONE);//同意销假
			}
			setTitleRightImgVisiable(true);
			description.setText(item.getContent());
			// Takes the first 10 characters, a space, then characters 10 to 15, so both time
			// strings must be at least 16 characters long.
			startTime.setText(item.getStarttime().substring(0, 10)+" "+item.getStarttime().substring(10, 16));
			endTime.setText(item.getEndtime().substring(0, 10)+" "+item.getEndtime().substring(10, 16));
			applyname.setText(item.getApplymanname());
			
			final ArrayList<PictureSet> picSet=item.getPicture();
			// Each attachment adds one thumbnail to pic_content, and the section appears only when
			// there is at least one.
			if(picSet.size()!=0){
				pic_content.setVisibility(View.VISIBLE);
				for(int i=0;i<picSet.size();i++){
					ImageView pic=new ImageView(HolidayCheckDetailActivity.this);
					// Converts the screen width to dp with Px2Dp, subtracts 50, and converts back
					// with Dp2Px; each thumbnail gets a third of that. If Px2Dp returns 360, Dp2Px
					// receives 310, and the result is divided by 3 in integer division.
					int width=(Utils.Dp2Px(HolidayCheckDetailActivity.this,Utils.Px2Dp(HolidayCheckDetailActivity.this, windowWidth)-50));
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width/3, Utils.Dp2Px(HolidayCheckDetailActivity.this, 80));
					params.setMargins(Utils.Dp2Px(HolidayCheckDetailActivity.this, 5), 0, Utils.Dp2Px(HolidayCheckDetailActivity.this, 5), 0);
					pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// A tap opens the full picture from getPic, while the thumbnail loads
					// getCompresspic.
					setPhotoClick(pic,Utils.clipURL(picSet.get(i).getPic()),width);
					pic_content.addView(pic,params);
					ImageLoader imgLoader=new ImageLoader(HolidayCheckDetailActivity.this);
					imgLoader.setStub_id(R.drawable.temp);
					imgLoader.DisplayImage(Utils.clipURL(picSet.get(i).getCompresspic()), HolidayCheckDetailActivity.this,pic);
				}
			}
			setTitleRightImgVisiable(false);
			type_jiatiao=item.getType();
			state_jiatiao=item.getState();//0-待审批,1-已同意,2-未同意,3-未同意但有修改理由
			vstate_jiatiao=item.getVstate();
			if(!TextUtils.isEmpty(item.getNote())){
				note_content.setVisibility(View.VISIBLE);
				note.setText(item.getNote());
			}
			// Pending (0) and returned-for-edit (3) allow a note and the approve and reject
			// buttons. Approved (1) shows confirm end of leave only when vstate is 1. Rejected (2)
			// is read only.
			switch (state_jiatiao) {//0-待审批,1-已同意,2-未同意
				case 0:
					isCanNote(true);
					setTitleRightImgVisiable(true);
				break;
				case 1:
					isCanNote(false);
					switch (vstate_jiatiao) {
						case 1://已申请销假，未同意
							cancel.setVisibility(View.VISIBLE);
							cancel.setText("同意销假");
							break;
						
					}
				break;
				case 2:
					isCanNote(false);
				break;
				case 3://未同意,退回后重新申请
					setTitleRightImgVisiable(true);
					isCanNote(true);
				break;

			}
			// The type value is used directly as a position in data, so it must be 0 to 7.
			data.get(type_jiatiao).put("ischeck", true);
			adapter.notifyDataSetChanged();
			if(!TextUtils.isEmpty(item.getApplymanicon())){
				ImageLoader imageLoader=new ImageLoader(HolidayCheckDetailActivity.this);
				imageLoader.DisplayImage(Utils.clipURL(item.getApplymanicon()), HolidayCheckDetailActivity.this,photo);
			}
			stopLoading();
		}
		else if(asyncTaskid==1){//提交审批结果
			ReturnResult ret=JSON.parseObject(result, ReturnResult.class);
			// Only the result "1" counts as success and closes the screen; any other value leaves
			// the screen open with no message.
			if(ret.getResult().equals("1")){
				Toast.makeText(HolidayCheckDetailActivity.this, "处理成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}else if(asyncTaskid==2){//退回给申请人进行修改
			ReturnResult ret=JSON.parseObject(result, ReturnResult.class);
			if(ret.getResult().equals("1")){
				Toast.makeText(HolidayCheckDetailActivity.this, "退回成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}else if(asyncTaskid==3){//转发给他人审批
			ReturnResult ret=JSON.parseObject(result, ReturnResult.class);
			if(ret.getResult().equals("1")){
				Toast.makeText(HolidayCheckDetailActivity.this, "转发成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
			
		}
	};

	return task;
	}
	/**
	 * Builds group_data as name and id maps for the group spinner.
	 */
	private StringAsyncTask getTaskGroup() {//获取部门名称
		StringAsyncTask task = new StringAsyncTask() {


			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				//加载失败
				if (result.equals("fail")) {
					proDialog.dismiss();
					Toast.makeText(HolidayCheckDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					return;
				}
				ReturnHolidayGroup ret=JSON.parseObject(result, ReturnHolidayGroup.class);
				group_data=new ArrayList<HashMap<String,Object>>();
				// The spinner dialog opens only when at least one group came back.
				if(ret.getList().size()!=0){
					for(int i=0;i<ret.getList().size();i++){
						HashMap<String, Object> map=new HashMap<String, Object>();
						map.put("name", ret.getList().get(i).getGroupname());
						map.put("id", ret.getList().get(i).getGroupid());
						group_data.add(map);
					}
					proDialog.dismiss();
					spinnerDialog.show();
				}else{
					// With no groups, the message goes into the dialog's group view and the dialog
					// stays closed.
					group.setText("未找到所属部门");
					proDialog.dismiss();
				}
			}
		};

		return task;
	}
	private StringAsyncTask getTaskSuperName() {//获取上级
		StringAsyncTask task = new StringAsyncTask() {


			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				//加载失败
				if (result.equals("fail")) {
					proDialog.dismiss();
					Toast.makeText(HolidayCheckDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// The reply is a bare JSON array of superiors, unlike the group reply, which is
				// wrapped.
				ArrayList<SuperName> ret=(ArrayList<SuperName>) JSON.parseArray(result, SuperName.class);
				if(ret.size()!=0){
					// The superior list is rebuilt only when at least one superior came back.
					superName_data=new ArrayList<HashMap<String,Object>>();
					for(int i=0;i<ret.size();i++){
						HashMap<String, Object> map=new HashMap<String, Object>();
						map.put("name", ret.get(i).getName());
						map.put("id", ret.get(i).getId());
						superName_data.add(map);
					}
					super_name.setVisibility(View.VISIBLE);
					proDialog.dismiss();
				}else{
					// With no superiors, the message is written into the group view and the
					// superior view is hidden.
					group.setText("未找到上级");
					proDialog.dismiss();
					super_name.setVisibility(View.INVISIBLE);
				}
			}
		};

		return task;
	}
	/**
	 * 同意、不同意请假申请
	 * @param isagree
	 */
	private void agree(boolean isagree) {
		// Set before either branch so that the reply of both approve and reject uses the branch
		// that closes the screen on success.
		asyncTaskid=1;
		if(isagree){
			if (actionTask == null || actionTask.getStatus() != AsyncTask.Status.RUNNING) {
				try {
					actionTask = getTask();
					actionTask.execute(
							new String[] {
									"http://" + ValuesH.ZHRLURL + "/zhrl/vacation/agreevacation",
									"accountid=" + accountid+"&vacationid="+vacationid+"&reason="+URLEncoder.encode(note_edit.getText().toString(), "UTF-8") });// 理由是中文的话需要编码
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
												
			}
		}else{
			// A rejection needs a reason, but an approval may be sent with an empty one.
			if(TextUtils.isEmpty(note_edit.getText().toString())){
				Toast.makeText(HolidayCheckDetailActivity.this, "请输入理由!", Toast.LENGTH_SHORT).show();
				return;
			}else{
				if (actionTask == null || actionTask.getStatus() != AsyncTask.Status.RUNNING) {
					try {
						actionTask = getTask();
						actionTask.execute(
								new String[] {
										"http://" + ValuesH.ZHRLURL + "/zhrl/vacation/disagreevacation",
										"accountid=" + accountid+"&vacationid="+vacationid+"&reason="+URLEncoder.encode(note_edit.getText().toString(), "UTF-8") });// 理由是中文的话需要编码
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
													
				}
		

			}
			
		}
	}
	/**
	 * 是否可以填写审批信息
	 * @param isCanNote
	 */
	private void isCanNote(boolean isCanNote){
		// The tip, the note editor and the buttons are always shown or hidden together.
		if(isCanNote){
			tip_content.setVisibility(View.VISIBLE);
			note_edit_content.setVisibility(View.VISIBLE);
			btn_content.setVisibility(View.VISIBLE);
		}else{
			note_edit_content.setVisibility(View.GONE);
			tip_content.setVisibility(View.GONE);
			btn_content.setVisibility(View.GONE);
		}
	}
    /**
     * 点击事件
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        public void onClick(View v) {
            switch(v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // The return entry sits in the open menu, so toggle closes it, and the return request
            // starts when the hide animation ends.
            case R.id.back:
            	whichBtn=2;
            	toggle();
            	break;
            case R.id.cancel:
            	// Acts only for state 1 with vstate 1, the same case in which the detail reply
            	// shows this button.
            	switch (state_jiatiao) {//0-待审批,1-已同意,2-未同意
				case 1:
					switch (vstate_jiatiao) {
						case 1:
							//同意销假
							agreeXiaojia();
							break;
						
					}
					break;

				}
            	break;
			case R.id.shade:
				// The shade and the title button clear whichBtn, so closing the menu this way
				// starts no action.
				whichBtn=0;
				toggle();
				break;
			case R.id.title_right_img:
				whichBtn=0;
				toggle();
				break;
			case R.id.agree:
				agree(true);
				break;
			case R.id.disagree:
				agree(false);
				break;
			case R.id.turn:
            	whichBtn=1;
				toggle();
				break;
            }
        }
    };
    private void setPhotoClick(View v,final String path,final int width) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HolidayCheckDetailActivity.this,BigPicActivity.class);
				// Passes the full-size picture path to BigPicActivity under the "url" key.
				intent.putExtra("url", path);//图片路径
				startActivity(intent);
			}
		});
	}
	@Override
	public void showPopWindowForGroup(final TextView v) {
		// Called by MySpinnerDialog. It does nothing until the group reply has filled group_data.
		if(group_data!=null){
		final MySpinnerView spinnerView=new MySpinnerView(v, HolidayCheckDetailActivity.this, group_data, v.getWidth(), 200,R.drawable.loli_spinner_blue,R.color.white);
		spinnerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pick stores the group, restores the window alpha, and starts the request for
				// that group's superiors.
				groupid=(String) group_data.get(position).get("id");
				groupname=(String) group_data.get(position).get("name");
				group.setText(groupname);
				spinnerView.getPopupWindow().dismiss();
				spinnerView.setWindowAlpha(1.0f);
				getSuperName(groupid);
			}
		});
		}
		
	}
	@Override
	public void showPopWindowForSuperName(final TextView v) {
		// Stays inactive until a non-empty superior reply has filled superName_data.
		if(superName_data!=null){
			final MySpinnerView spinnerView=new MySpinnerView(v, HolidayCheckDetailActivity.this, superName_data, v.getWidth(), 200,R.drawable.loli_spinner_blue,R.color.white);
			spinnerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// superNameid is the value sure() checks and sends as checkid.
					superNameid=(String) superName_data.get(position).get("id");
					superName=(String) superName_data.get(position).get("name");
					spinnerView.getPopupWindow().dismiss();
					spinnerView.setWindowAlpha(1.0f);
					super_name.setText(superName);
				}
			});
		}
	}
	@Override
	public void sure() {
		// Forwarding requires a chosen superior; the dialog stays open until one is picked.
		if (TextUtils.isEmpty(superNameid)) {
			Toast.makeText(HolidayCheckDetailActivity.this, "请选择上级", Toast.LENGTH_SHORT).show();
			return;
		}
		spinnerDialog.dismiss();
		// Set before the task so that the reply is handled as a forward.
		asyncTaskid=3;
		if (actionTask == null || actionTask.getStatus() != AsyncTask.Status.RUNNING) {
			(actionTask = getTask()).execute(
					new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/vacation/forwardapprove",
							"accountid=" + accountid+"&checkid="+superNameid+"&vacationid="+vacationid});
		}
	}
	@Override
	public void cancel() {
		// Only closes the dialog; the chosen group and superior remain stored.
		spinnerDialog.dismiss();
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the account and request ids in the saved state under their field names.
		outState.putString("accountid", accountid);
		outState.putInt("vacationid", vacationid);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedInstanceState.getString("accountid");
		savedInstanceState.getInt("vacationid");
	}
	
}
