/*
 * Shows one contact's details and lets the user call, text, chat, save the contact to the phone,
 * or add the contact to or remove it from a personal group. onCreate picks the data source.
 * Without the "fromContact" extra, or when the passed bean's id is not numeric, the profile is
 * fetched from the server by a StringAsyncTask whose callback fills the views. Otherwise initData
 * renders the passed ContactsItemBean locally. The fields fromContact, isInGroup and asyncTaskId
 * are shared between onCreate, the click listener and the async callbacks, and they decide which
 * request runs and how its reply is read.
 */
package com.cyleren.hong.contacts;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.YWIMKit;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.javabean.ReturnPeopleInfo;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.main.javabean.ContactsItemBean;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.tool.ImageDownLoadTask;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.HeadPhotoView;
import com.cyleren.zhu.view.LoginSampleHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ContactsDetailActivity extends Activity{
	private static final String TAG = ContactsDetailActivity.class.getSimpleName();
	TextView title_text;
	TextView title_right;
	ImageView title_left;
	HeadPhotoView photo;
	TextView name;
	TextView nickname;
	TextView birthday;
	TextView phone;
	TextView email;
	TextView qq;
	TextView weixin;
	TextView yixin;
	TextView feixin;
	TextView skype;
	TextView laiwang;
	TextView companyname;
	TextView companyposition;
	TextView workphone;
	TextView shortphone;
	TextView btn;
	ImageView call;
	ImageView message;
	/**
	 * Group membership flag: 0 means not in the group, 1 means in it. It is set by initData from
	 * the bean, by the profile reply, and by every successful add or remove, and the button
	 * handler reads it to choose between add and remove.
	 */
	int isInGroup;
	String userid;
	String url;
	ScrollView content;
	FrameLayout loadframe;
	/**
	 * Tells the shared onPostExecute which reply it is parsing: 0 is the profile fetch, 1 is the
	 * add and 2 is the remove. It is read when the task finishes, so it must be set before
	 * execute.
	 */
	int asyncTaskId;
	/**
	 * Holds the last network task. apply and getConnect return early while it is RUNNING, so only
	 * one such request is in flight at a time.
	 */
	private StringAsyncTask currentTask;
	BaseContext base;
	TextView message_btn;
	private TextView downLoadView;
	private ContactsItemBean itemBean;
	/**
	 * Is 1 only when the bean path is kept, which needs a numeric or empty id. The
	 * NumberFormatException branch resets it to 0, and the button handler uses it to pick the
	 * group API.
	 */
	private int fromContact;//判断是从联系人页面打开还是从通讯录打开
	
	/**
	 * userName and mobile are set only by the profile reply, and downLoadContact reads them.
	 */
	private String userName;
	private String mobile;
	private int accountId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_detail);
		Intent intent=getIntent();
		boolean isFrom = intent.getBooleanExtra("fromContact", false);//判断是否是contact调用的页面
		// Must run before either branch, because both branches write into these views and call
		// base.
		initView();
		if(!isFrom){//不是从contacts调用的，通过userid从后台获取
			userid=intent.getStringExtra("userid");
			getConnect();
		}else{//从contacts调用
			fromContact = 1;//判断是从contacts页面打开的
			itemBean = (ContactsItemBean) intent.getSerializableExtra("contact");
			if(!TextUtils.isEmpty(itemBean.getId())){//当前包含id
				downLoadView.setVisibility(View.GONE);
				try {
					// A numeric id such as "42" keeps the local path. An id such as "ab-12"
					// throws, and the catch falls back to a server fetch with that id as userid.
					accountId = Integer.parseInt(itemBean.getId());
					message_btn.setVisibility(View.GONE);
					initData();
				} catch (NumberFormatException e) {//id不是数字，按userid从后台获取
					Log.d(TAG, "\u6570\u636e\u683c\u5f0f\u5f02\u5e38\u3002\u901a\u8fc7\u540e\u53f0\u83b7\u53d6\u663e\u793a\u6570\u636e");
					message_btn.setVisibility(View.VISIBLE);
					userid = itemBean.getId();
					fromContact = 0;
					getConnect();
					e.printStackTrace();
					// Returns before stopLoading because the profile callback stops the loading
					// view once data arrives.
					return;
				}
			}else{//id为空
				initData();
			}
			// No request was made on this path, so the content is revealed at once.
			base.stopLoading();
		}
	}
	/**
	 * 初始化本地数据
	 */
	private void initData() {
		phone.setText(itemBean.getMobile());
		name.setText(itemBean.getName());
		message_btn.setVisibility(View.GONE);//发消息的按钮
		if(itemBean.isAdd()){
			isInGroup=1;
			btn.setBackgroundResource(R.drawable.btn_hong_bg);
			btn.setText("\u79fb\u51fa\u4e2a\u4eba\u7fa4\u7ec4");
		}else{
			isInGroup=0;
			btn.setBackgroundResource(R.drawable.btn_bg);
			btn.setText("\u6dfb\u52a0\u81f3\u4e2a\u4eba\u7fa4\u7ec4");
		}
		downLoadView.setVisibility(View.GONE);
	}
	/**
	 * Finds every view and wires all clickable ones to the single listener. base.addView pairs the
	 * loading frame with the content, and startLoading keeps content hidden until one of the
	 * onCreate paths calls stopLoading.
	 */
	private void initView(){
		base = new BaseContextImp(this);
		title_text=(TextView) findViewById(R.id.title_text);
		title_right=(TextView) findViewById(R.id.title_right);
		title_left=(ImageView) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(listener );
		photo=(HeadPhotoView) findViewById(R.id.photo);
		photo.setOnClickListener(listener);
		photo.setCirCleWidth(Utils.Dp2Px(this, 4));
        photo.setCirCleColor(getResources().getColor(R.color.di_se));
		name=(TextView) findViewById(R.id.name);
		nickname=(TextView) findViewById(R.id.nickname);
		email=(TextView) findViewById(R.id.email);
		qq=(TextView) findViewById(R.id.qq);
		birthday=(TextView) findViewById(R.id.birthday);
		phone=(TextView) findViewById(R.id.phone);
		workphone=(TextView) findViewById(R.id.workphone);
		shortphone=(TextView) findViewById(R.id.shortphone);
		weixin=(TextView) findViewById(R.id.weixin);
		feixin=(TextView) findViewById(R.id.feixin);
		yixin=(TextView) findViewById(R.id.yixin);
		skype=(TextView) findViewById(R.id.skype);
		laiwang=(TextView) findViewById(R.id.laiwang);
		companyname=(TextView) findViewById(R.id.companyname);
		companyposition=(TextView) findViewById(R.id.companyposition);
		downLoadView = (TextView) findViewById(R.id.tv_downloadcontact_textview);
		btn=(TextView) findViewById(R.id.btn);
		btn.setOnClickListener(listener);
		message_btn=(TextView) findViewById(R.id.message_btn);
		message_btn.setOnClickListener(listener);
		message_btn.setText("\u53d1\u6d88\u606f");
		call=(ImageView) findViewById(R.id.call);
		message=(ImageView) findViewById(R.id.message);
		call.setOnClickListener(listener);
		message.setOnClickListener(listener);
		downLoadView.setOnClickListener(listener);
		loadframe=(FrameLayout) findViewById(R.id.loadframe);
		content=(ScrollView) findViewById(R.id.content);
		base.addView(loadframe, content);
		base.startLoading();
	}
	/**
	 * A single listener that dispatches on the view id.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photo:
				Intent intent =new Intent(ContactsDetailActivity.this, BigPicActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			case R.id.message:
				sendMessage();
				break;
			case R.id.title_left:
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.btn:
				// On the bean path, add sends the bean's mobile and name, and remove sends the
				// bean's id. On the server path, apply toggles membership by userid.
				if(fromContact==1){
					if(isInGroup==0){
						CallAddPersonGroups(itemBean);
					}else{
						CallDeleteGroupItem( itemBean.getId());
					}
				}else{
					apply();
				}
				
				break;
			case R.id.call:
				call();
				break;
			case R.id.message_btn:
				// Writes type 1 into the "track" preferences before opening the chat screen.
				getSharedPreferences("track", 0).edit().putInt("type", 1).commit();
				YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
				// Hyphens are stripped to form the chat target, so "ab-12-cd" becomes "ab12cd".
				String snedid=userid.replace("-", "");
				Intent intent2 = mIMKit.getChattingActivityIntent(snedid);
				startActivity(intent2);
				
				break;
			case R.id.tv_downloadcontact_textview:
				// This view is hidden on both bean paths, so it is only tapped on the server path,
				// where userName and mobile come from the profile reply.
				downLoadContact(mobile,userName);
				break;
			}
		}
	};
	private void call(){
		// Dials whatever number is currently shown, so it follows either data source.
		Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone.getText()));  
		startActivity(intent);
	}
	private void sendMessage(){
		Intent intent1=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phone.getText()));
		startActivity(intent1);
	}
	/**
	 * Toggles membership by userid. isInGroup 0 sends an add with asyncTaskId 1, and otherwise it
	 * sends a remove with asyncTaskId 2. The second execute argument is the form-encoded body,
	 * with accountid read from the "userInfo" preferences.
	 */
	private void apply(){
		if(currentTask!=null&&currentTask.getStatus()==AsyncTask.Status.RUNNING)
			return;
		currentTask=getTask();
		if(isInGroup==0){
			asyncTaskId=1;
			currentTask.execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/addUserToPersonalGroup","accountid="+getSharedPreferences("userInfo", 0).getString("accountid", "")+"&userid="+userid);
		}else{
			asyncTaskId=2;
			currentTask.execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/deleteUserFromPersonalGroup","accountid="+getSharedPreferences("userInfo", 0).getString("accountid", "")+"&userid="+userid);
		}
	}
	/**
	 * Requests the full profile for userid. asyncTaskId 0 makes the callback parse a
	 * ReturnPeopleInfo and fill the views.
	 */
	private void getConnect(){
		if(currentTask!=null&&currentTask.getStatus()==AsyncTask.Status.RUNNING)
			return;
		asyncTaskId=0;
		currentTask=getTask();
		currentTask.execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/getUserInfo","accountid="+getSharedPreferences("userInfo", 0).getString("accountid", "")+"&userid="+userid);
	}

	/**
	 * Builds a fresh task for each request, because an AsyncTask instance can execute only once.
	 * onPostExecute runs on the UI thread, and the literal "fail" marks a failed request.
	 */
	private StringAsyncTask getTask(){
		StringAsyncTask task=new StringAsyncTask() {
			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				if(!result.equals("fail")){
					if(asyncTaskId==0){
						ReturnPeopleInfo ret=JSON.parseObject(result, ReturnPeopleInfo.class);
						// The server's membership value drives the button state set further down.
						isInGroup=ret.getIsInmygroup();
                        userName = ret.getName();
                        mobile = ret.getMobile();
						if(getImageTask().getStatus()!=AsyncTask.Status.RUNNING){
							// The picture address goes through Utils.clipURL and is kept in url,
							// which the photo click passes to BigPicActivity.
							String iconurl=ret.getPicture();
							url =Utils.clipURL(iconurl);
							getImageTask().execute(url);
						}
						if(name!=null){
							name.setText(ret.getName());
							title_text.setText(ret.getName());
						}
						if(nickname!=null)
							nickname.setText(ret.getNickname());
						if(phone!=null){
							phone.setText(ret.getMobile());
						}
						
						if(qq!=null)
							qq.setText(ret.getQq());
						if(email!=null)
							email.setText(ret.getEmail());
						if(birthday!=null)
							birthday.setText(ret.getBirthday());
						if(isInGroup==0){
							btn.setBackground(getResources().getDrawable(R.drawable.btn_bg));
							btn.setText("\u6dfb\u52a0\u81f3\u4e2a\u4eba\u7fa4\u7ec4");
						}else{
							btn.setBackground(getResources().getDrawable(R.drawable.btn_hong_bg));
							btn.setText("\u79fb\u51fa\u4e2a\u4eba\u7fa4\u7ec4");
						}
						feixin.setText(ret.getFeixinnum());
						weixin.setText(ret.getWeixinnum());
						yixin.setText(ret.getYixinnum());
						skype.setText(ret.getSkypenum());
						laiwang.setText(ret.getLaiwangnum());
						feixin.setText(ret.getFeixinnum());
						workphone.setText(ret.getWorkphone());
						shortphone.setText(ret.getShortphone());
						// Stafftype 0 hides both company fields. Any other value shows the company
						// name and position.
						if(ret.getStafftype()==0){
							companyname.setVisibility(View.GONE);
							companyposition.setVisibility(View.GONE);
						}else{
							
							companyname.setText(ret.getCompanyname());
							companyposition.setText(ret.getCompanyposition());
						}
						base.stopLoading();
					}
					if(asyncTaskId==1){
						ReturnResult ret=JSON.parseObject(result, ReturnResult.class);
						// A result of "1" means success. On success the button switches to the
						// in-group state and isInGroup becomes 1, and otherwise the server's
						// description is shown.
						if(ret.getResult().equals("1")){
							Toast.makeText(ContactsDetailActivity.this, "\u6dfb\u52a0\u6210\u529f", 0).show();
							btn.setBackground(getResources().getDrawable(R.drawable.btn_hong_bg));
							btn.setText("\u79fb\u51fa\u4e2a\u4eba\u7fa4\u7ec4");
							isInGroup=1;
						}else{
							Toast.makeText(ContactsDetailActivity.this, ret.getDescription(), 0).show();
						}
					}
					if(asyncTaskId==2){
						ReturnResult ret=JSON.parseObject(result, ReturnResult.class);
						// On success the button switches back to the not-in-group state and
						// isInGroup becomes 0. On failure isInGroup is left unchanged.
						if(ret.getResult().equals("1")){
							Toast.makeText(ContactsDetailActivity.this, "\u79fb\u51fa\u6210\u529f", 0).show();
							btn.setBackground(getResources().getDrawable(R.drawable.btn_bg));
							btn.setText("\u6dfb\u52a0\u81f3\u4e2a\u4eba\u7fa4\u7ec4");
							isInGroup=0;
						}else{
							Toast.makeText(ContactsDetailActivity.this, "\u79fb\u9664\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", 0).show();
						}
					}
				}else{
					Toast.makeText(ContactsDetailActivity.this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", 0).show();
				}
				
			}
		};
		return task;
	}
	
	/**
	 * Downloads the head photo. A null bitmap falls back to the ex_img drawable.
	 */
	private ImageDownLoadTask getImageTask(){
		ImageDownLoadTask task=new ImageDownLoadTask() {
			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if(bitmap!=null)
					photo.setPhotoBitmap(bitmap);
					else
						photo.setPhoto(R.drawable.ex_img);
			}
		};
		return task;
	}
	
	/**
	 * Saves the contact to the phone with a single applyBatch of three inserts. The first creates
	 * a raw contact with null account type and name. The second and third add a structured-name
	 * row and a mobile phone row.
	 */
	public void downLoadContact(String number, String name) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// 添加空联系人。生成系统自增id
		int rawContactInsertIndex = ops.size();
		ops.add(ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());
		// 添加联系人名
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				// 引用上面生成的系统自增id
				.withValueBackReference(Data.RAW_CONTACT_ID,
						rawContactInsertIndex)
				.withValue(Data.MIMETYPE,
						StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME,
						name).build());

		// 添加联系人号码
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				// 引用上面生成的系统自增id
				.withValueBackReference(Data.RAW_CONTACT_ID,
						rawContactInsertIndex)
				.withValue(Data.MIMETYPE,
						Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, number)
				.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
				.withValue(Data.DATA3, "\u624b\u673a\u53f7").build());
		// An OperationApplicationException shows a toast. A RemoteException is only printed, so
		// the user gets no message.
		try {
			ContentProviderResult[] results = getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);

			// One result comes back per operation, so three URIs are logged.
			for (ContentProviderResult result : results) {
				Log.i(TAG,result.uri.toString());
			}
			Toast.makeText(getApplicationContext(), "\u5df2\u6dfb\u52a0\u81f3\u624b\u673a\u8054\u7cfb\u4eba",
					Toast.LENGTH_SHORT).show();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			Toast.makeText(getApplicationContext(),
					"\u8bf7\u8bbe\u7f6e\u4e2d\u6253\u5f00 Android\u300a\u4fee\u6539\u8054\u7cfb\u4eba\u300b\u6743\u9650\uff0c\u65b9\u4fbf\u6dfb\u52a0", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	/**
	 * 添加至个人群组
	 */
	private WebserviceGeneral personalGroupGeneral;
	/**
	 * Adds the bean's contact to the personal group by mobile and name. accountid defaults to "0"
	 * when missing from the "userInfo" preferences. A returnCode of 0 flips the button to the
	 * in-group state and sets isInGroup to 1, and a failure resets the button to the add state.
	 * onError only logs and leaves the button as it was.
	 */
	public void CallAddPersonGroups(ContactsItemBean item) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String accountid = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("accountid", "0");
		params.add(new BasicNameValuePair("accountid", accountid));
		params.add(new BasicNameValuePair("mobile", item.getMobile()));
		params.add(new BasicNameValuePair("name", item.getName()));
		personalGroupGeneral = new WebserviceGeneral(
				new BaseWebService.BaseWebServiceListener() {

					@Override
					public void onError() {
						Log.d(TAG, "error");
					}

					@Override
					public void onComplete(Object data) {
						Log.d(TAG, "success");
						ResultDataBean result = (ResultDataBean) data;
						if (result.getReturnCode() == 0) {
							// Fetches the group list so the bean's id matches the new group entry,
							// because a later remove sends itemBean.getId().
							getPersonalGroup();// 更新itemBean的id
							Toast.makeText(getApplicationContext(), "\u6dfb\u52a0\u6210\u529f",
									Toast.LENGTH_SHORT).show();
							btn.setBackgroundResource(R.drawable.btn_hong_bg);
							btn.setText("\u79fb\u51fa\u4e2a\u4eba\u7fa4\u7ec4");
							isInGroup = 1;
						} else {
							Toast.makeText(getApplicationContext(), "\u6dfb\u52a0\u5931\u8d25",
									Toast.LENGTH_SHORT).show();
							btn.setBackgroundResource(R.drawable.btn_bg);
							btn.setText("\u6dfb\u52a0\u81f3\u4e2a\u4eba\u7fa4\u7ec4");
						}
					}
				}, "/zhrl/Group/setUserIntoMygroupByMobile", NetworkRequest.RequestMethod.POST, params);
		personalGroupGeneral.executeAPI();
	}
	/**
	 * 获取当前用户下面的个人群组列表
	 */
	public void getPersonalGroup() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String accountid = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("accountid", "0");
		params.add(new BasicNameValuePair("accountid", accountid));
		WebserviceGeneral webserviceGeneral = new WebserviceGeneral(
				new BaseWebService.BaseWebServiceListener() {

					@Override
					public void onError() {
					}

					@Override
					public void onComplete(Object data) {
						ResultDataBean result = (ResultDataBean) data;
						if (result.getReturnCode() == 0) {
							List<ContactsItemBean> staffs = result
									.getResultStaffs();

							if (staffs != null && staffs.size() > 0) {
								for(ContactsItemBean conBean: staffs){
									if(itemBean.getMobile().equals(conBean.getMobile())){
										itemBean.setId(conBean.getId());
									}
								}
							}

						}
					}
				}, "/zhrl/Group/getMygroup", NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();
	}
	/**
	 * 从个人群组中删除联系人
	 */
	public void CallDeleteGroupItem(String id) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		WebserviceGeneral webserviceGeneral = new WebserviceGeneral(
				new BaseWebService.BaseWebServiceListener() {

					@Override
					public void onError() {
						Log.d(TAG, "error");
					}

					@Override
					public void onComplete(Object data) {
						Log.d(TAG, "success");
						ResultDataBean result = (ResultDataBean) data;
						if (result.getReturnCode() == 0) {
							Toast.makeText(getApplicationContext(), "\u79fb\u9664\u6210\u529f",
									Toast.LENGTH_SHORT).show();
							btn.setBackgroundResource(R.drawable.btn_bg);
							btn.setText("\u6dfb\u52a0\u81f3\u4e2a\u4eba\u7fa4\u7ec4");
							isInGroup = 0;
						} else {
							Toast.makeText(getApplicationContext(), "\u79fb\u9664\u5931\u8d25",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, "/zhrl/Group/removeGroupContact", NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();
	}
	/**
	 * Returns RESULT_OK just like the title back arrow, so the caller sees the same result
	 * whichever way the screen is left.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
