/*
 * Signs a user in against the server and, once the server accepts, saves the returned profile and
 * opens MainActivity. Each request runs in a StringAsyncTask. The shared asyncTaskId field tells
 * onPostExecute whether a reply is a login answer (0) or user details (1), so it must be set
 * before each task starts. A login result of "1" saves the account, starts the chat sign-in and
 * requests user details. "2" lets the user pick a company and retries with its id. "3" opens a
 * dialog for applying for access. Most values go into the "userInfo" preferences.
 */
package com.cyleren.hong.main;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.example.cyleren.R;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.analytics.MobclickAgent;
import com.cyleren.hong.dao.UserPwdManager;
import com.cyleren.hong.javabean.CompanyItem;
import com.cyleren.hong.javabean.CompanyLogin;
import com.cyleren.hong.javabean.ContactsItem;
import com.cyleren.hong.javabean.ReturnLogin;
import com.cyleren.hong.javabean.ReturnUserInfo;
import com.cyleren.hong.javabean.UserInfo;
import com.cyleren.hong.javabean.UserPwdBean;
import com.cyleren.hong.main.dialog.NoLoginRightDialog;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.tool.DeviceUuidFactory;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.ChooseDialog;
import com.cyleren.hong.view.MyProDialog;
import com.cyleren.zhu.view.LoginSampleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity {

	/**
	 * Result code passed to setResult when the title bar's left button closes the screen;
	 * getTongbu returns the same value.
	 */
	public static final int TONGBU = 0;
	private static final String TAG = "LoginActivity";
	ImageView title_left;												// 标题栏左侧按钮
	TextView title_text;												//屏幕标题
	
	TextView login;														// 登陆
	EditText user;														// 用户名
	EditText password;													//用户密码
	
	MyProDialog proDialog;
	
	/**
	 * Selects how the next finished task's reply is read: 0 as a login answer, 1 as user details.
	 * Every task made by getTask reads this one field, so the value set for one request applies to
	 * whichever task finishes next.
	 */
	int asyncTaskId;
	
	/**
	 * Most recently started task; login and the company chooser check its status so that a new
	 * request is not launched while one is still running.
	 */
	private StringAsyncTask loginTask;
	
	private LoginSampleHelper loginHelper;
	private UserPwdManager userPwdManager;

	/**
	 * Company name from the accepted login reply; getUserInfo saves it with the phone and password
	 * record.
	 */
	private String companyname;

	/**
	 * Account id from the accepted login reply; used for the user-details request and the saved
	 * password record.
	 */
	private String accountid;
	
	ChooseDialog chooseDialog;
	int currentItem;

	ArrayList<DataOutput> contactsPhone = new ArrayList<DataOutput>();
	
	private NoLoginRightDialog noLoginRightDialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
		loginHelper = LoginSampleHelper.getInstance();
		userPwdManager = new UserPwdManager(getApplicationContext());
		// Initialises the chat kit with a fixed user id before any account is known; loginAndStart
		// initialises it again with the real id after login.
		init("testpro74", LoginSampleHelper.APP_KEY);
	}
	 
	public static int getTongbu(){
		return TONGBU;
	}
	
	/**
	 * 聊天登录 初始化
	 * @param userId
	 * @param appKey
	 */
	private void init(String userId,String appKey){
		LoginSampleHelper.getInstance().initIMKit(userId, appKey);
	}
	
	/**
	 * 初始化界面上的控件
	 */
	private void initView(){
		// An "exchange" extra equal to "0" asks for the saved mobile number to be filled into the
		// user field.
		String extra = getIntent().getStringExtra("exchange");
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		
		login = (TextView) findViewById(R.id.login_btn);
		user = (EditText) findViewById(R.id.user_edittext);
		password = (EditText) findViewById(R.id.password_edittext);		
		proDialog = MyProDialog.createMyProDialog(this).setText("正在登录…");
		
		if(extra!=null && !TextUtils.isEmpty(extra) && extra.equals("0")){	
			SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
			//读取保存的手机号码填入用户名
			String phone = sharedPreferences.getString("mobile", "0");			
			if(phone == null || TextUtils.isEmpty(phone)){
				
			} else {				
				user.setText(phone);
			}
		}
		
		login.setOnClickListener(listener);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(listener);
		title_text.setText("登录");
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				setResult(TONGBU);
				finish();
				break;
			case R.id.login_btn:
				login();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 点击登录
	 */
	private void login(){
		// A task that is still running blocks the click. asyncTaskId is reset to 0 so the reply is
		// read as a login answer. The body is form-encoded: phone and password are URL-encoded,
		// the push token goes in the ip field and the device uuid is appended.
		if (loginTask == null || loginTask.getStatus() != AsyncTask.Status.RUNNING) {
			asyncTaskId = 0;
			loginTask = getTask();
			loginTask.execute("http://" + ValuesH.ZHRLURL + "/zhrl/system/login",
					"usermobile="+Utils.URLEncode(user.getText().toString()) + "&password="
							+ Utils.URLEncode(password.getText().toString()) + "&mobilesystem=Android&ip="
							+ XGPushConfig.getToken(LoginActivity.this)+"&uuid="+DeviceUuidFactory.getUUID());				
			proDialog.setTitle("正在登录");
			proDialog.show();
		}
	}
	
	/**
	 * 获取异步任务
	 * @return
	 */
	private StringAsyncTask getTask(){
		StringAsyncTask mTask = new StringAsyncTask(){
			@Override
			protected void onPostExecute(String result) {
				// A reply of "fail" is treated as a network failure: a toast is shown and the
				// progress dialog is closed. Any other text is routed by asyncTaskId.
				if (!result.equals("fail")) {
						if(asyncTaskId == 0){
							getLoginReturn(result);
						}else if(asyncTaskId == 1){
							getUserInfo(result);
						}
				} else {
					Toast.makeText(LoginActivity.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
					proDialog.dismiss();
				}
			}
		};
		
		return mTask;
	}
	
	/**
	 * 登陆方法
	 */
	private void loginAndStart(){
        // Chat sign-in is skipped when the chat channel reports no network. The server login flow
        // that called this method continues either way.
        if(YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
        	Toast.makeText(this,"网络已断开，请稍后再试哦~",Toast.LENGTH_SHORT).show();
        } else {
			SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE); 
			// The chat user id is the stored account id with every hyphen removed, so "ab-12-cd"
			// becomes "ab12cd". A missing id gives an empty string.
			final String userid = sharedPreferences.getString("accountid", "").replaceAll("-", "");
			
			init(userid,LoginSampleHelper.APP_KEY);
			loginHelper.login_Sample(userid,"YOUR_IM_PASSWORD",LoginSampleHelper.APP_KEY,
					new IWxCallback(){

						@Override
						public void onSuccess(Object... results) {
							
							Toast.makeText(LoginActivity.this, "聊天登录成功", Toast.LENGTH_SHORT).show();
							// The stripped id is saved as "storename" only after the chat sign-in
							// succeeds.
							getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("storename", userid).commit();
						}

						@Override
						public void onProgress(int progress) {
							
						}

						@Override
						public void onError(int errorCode, String errorMessage) {
							// Error code 1 is shown as an account with no linked chat account; any
							// other code asks the user to log in.
							if(errorCode == 1 ){
								Toast.makeText(LoginActivity.this, "该账号无关联聊天帐号", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(LoginActivity.this, "亲，请登录后使用哦！", Toast.LENGTH_SHORT).show();
							}
						}
						
					});
			
        }
	}
	
	/**
	 * 返回的登陆信息
	 * @param result
	 */
	private void getLoginReturn(String result){
		if (result == "" && TextUtils.isEmpty(result)) {
			Toast.makeText(getApplicationContext(), "与服务器的连接异常",
					Toast.LENGTH_SHORT).show();
			proDialog.dismiss();
		} else {
			Gson gson = new Gson();
			// Gson maps the reply into ReturnLogin. Gson returns null for empty input, and a null
			// result is reported as a failed login.
			ReturnLogin ret = gson.fromJson(result, ReturnLogin.class);
			if(ret == null){
				Toast.makeText(getApplicationContext(), "登陆失败",Toast.LENGTH_SHORT).show();
				proDialog.dismiss();
			}else if (ret.getResult().equals("1")) {
				accountid = ret.getAccountid();
				companyname = ret.getCompanyname();
				getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("companyname", companyname).commit();
				getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("accountid", accountid).commit();
				MobclickAgent.onProfileSignIn(accountid);// 友盟统计用户
				loginAndStart();
				// The handler is switched to user-details mode before the follow-up request for
				// this account.
				asyncTaskId = 1;
				if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
					loginTask = getTask();
					loginTask
					.execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/getUserMoreInfo",
							"accountid="+accountid);
				}					
			}else if (ret.getResult().equals("0")==true) {
				Toast.makeText(this, ret.getDescription(),
						Toast.LENGTH_SHORT).show();
				proDialog.dismiss();
			}else if(ret.getResult().equals("2")==true){
				// Result "2": the server returns a list of companies. Each one becomes a row with
				// name, id and a chosen flag, and only the first row starts as chosen. Each
				// company is also recorded in the local account store under the typed phone
				// number.
				proDialog.dismiss();
                final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

				for(int i=0;i<ret.getList().size();i++){
					
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("name", ((CompanyLogin) ret.getList().get(i)).getCompanyname());
					item.put("id", ((CompanyLogin) ret.getList().get(i)).getCompid());				
					if(i==0){
						item.put("ischosed", true);
					}else{
						item.put("ischosed", false);
					}
					
					UserPwdBean bean=new UserPwdBean();
					bean.setCompIdString(String.valueOf(((CompanyLogin) ret.getList().get(i)).getCompid()));
					bean.setCompNameString(((CompanyLogin) ret.getList().get(i)).getCompanyname());
					bean.setPhoneNum(user.getText().toString().trim());
					
					// isContainItem keeps the same company from being stored twice when the list
					// comes back again.
					if(!userPwdManager.isContainItem(bean)){
						userPwdManager.saveUserPwd(bean);
					}                 
					data.add(item);
				}
				
				// On confirm, the first row flagged chosen supplies the company. If no row is
				// flagged, id stays -1 and name stays empty. Both values are saved, and login is
				// retried against the by-company endpoint with compid, again read as a login
				// answer (asyncTaskId 0).
				chooseDialog = ChooseDialog.createChooseDialog(this).setSureClick(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						chooseDialog.dismiss();
						int id = -1;
						String name="";
						for(int i=0;i<data.size();i++){
							if((Boolean)data.get(i).get("ischosed")){
								id = (Integer)data.get(i).get("id");
								name = (String)data.get(i).get("name");
								break;
							}
						}
						getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("companyname", name).commit();	
						getSharedPreferences("userInfo", MODE_PRIVATE).edit().putInt("companyid", id).commit();	
						if (loginTask == null || loginTask.getStatus() != AsyncTask.Status.RUNNING) {
							asyncTaskId = 0;	
							loginTask = getTask();
							loginTask
							.execute("http://" + ValuesH.ZHRLURL + "/zhrl/system/loginbycompid",
									"usermobile="+Utils.URLEncode(user.getText().toString()) + "&password="
											+ Utils.URLEncode(password.getText().toString()) + "&mobilesystem=Android&ip="
											+ XGPushConfig.getToken(LoginActivity.this)+"&compid="+id);	
							proDialog.setTitle("正在登录");
							proDialog.show();		
						}	
						Log.e(TAG, id+"");
					}
					
				}).setCancelClick(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						chooseDialog.dismiss();	
					}
					
				}).setData(data);
				chooseDialog.show();
			}else if (ret.getResult().equals("3") == true) {
				// Result "3" opens NoLoginRightDialog with the trimmed phone and password the user
				// typed; applyListener handles its buttons.
				noLoginRightDialog =new NoLoginRightDialog(LoginActivity.this, 0);
				proDialog.dismiss();
				String userName = user.getText().toString().trim();
				String pwdString = password.getText().toString().trim();
				noLoginRightDialog.setData(userName, pwdString);
				noLoginRightDialog.setApplyListener(applyListener);
				noLoginRightDialog.show();
			}
		}
	}

	
	//默认权限申请
	private NoLoginRightDialog.ApplyListener applyListener = new NoLoginRightDialog.ApplyListener() {

		@Override
		public void OnSuccess() {
			noLoginRightDialog.dismiss();
			String phone = noLoginRightDialog.getPhone();
			String leaderId = noLoginRightDialog.getLeaderId();
			int mType = noLoginRightDialog.getMType();
			String noteString = noLoginRightDialog.getNoteString();
			// An application is sent only when a reviewer id is present and mType is not -1;
			// otherwise a failure toast is shown.
			if (leaderId.equals("") && TextUtils.isEmpty(leaderId)) {
				Toast.makeText(getApplicationContext(), "申请失败", Toast.LENGTH_SHORT).show();
			}else if (mType==-1) {
				Toast.makeText(getApplicationContext(), "申请失败", Toast.LENGTH_SHORT).show();
			}else {
				//调用申请权限的接口
				CallApplyLoginAPI(phone, leaderId, mType, noteString);
			}	
		}

		@Override
		public void OnCancel() {
			noLoginRightDialog.dismiss();		
		}
	};

	/**
	 * 调用接口
	 * @param noteString 
	 * @param leaderId 
	 * @param mType 
	 * @param phone 
	 */
	private void CallApplyLoginAPI(String phone, String leaderId, int mType, String noteString) {
		//request parms
		List<BasicNameValuePair> params = new ArrayList<>();
		// Form parameters for the access request: new phone, reviewer id, type, device uuid and
		// reason, posted to the nologin endpoint.
		params.add(new BasicNameValuePair("newPhone", phone));
		params.add(new BasicNameValuePair("reviewer", leaderId));
		params.add(new BasicNameValuePair("mType", String.valueOf(mType)));
		params.add(new BasicNameValuePair("uuid", DeviceUuidFactory.getUUID()));
		params.add(new BasicNameValuePair("reason", noteString));
		//send request
		WebserviceGeneral webserviceGeneral = new WebserviceGeneral(new BaseWebService.BaseWebServiceListener() {
			
			@Override
			public void onError() {
				Toast.makeText(getApplicationContext(), "申请失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(Object data) {
				noLoginRightDialog.setInit();
				
				Toast.makeText(getApplicationContext(), "申请成功", Toast.LENGTH_SHORT).show();
			}
		},"/zhrl/system/nologin", NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();
	}
	
	/**
	 * 登录成功后查询的用户信息
	 * @param result
	 */
	public void getUserInfo(String result ){
		
		// fastjson parses the user-details reply; the values stored below come from its userinfo,
		// roster and company parts.
		ReturnUserInfo ret = JSON.parseObject(result, ReturnUserInfo.class);	
		String userNameString = user.getText().toString().trim();
		final String pwd = password.getText().toString().trim();
		UserInfo userInfo = ret.getUserinfo();
		final ArrayList<ContactsItem>roster = ret.getRoster();
		final ArrayList<CompanyItem>company = ret.getCompany();
		final SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE); 
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		
		editor.putString("staff_id", userInfo.getStaff_id());
		// The same clipped icon URL is stored as both "icon" and "bigicon".
		editor.putString("icon", Utils.clipURL(userInfo.getIcon()));
		editor.putString("bigicon", Utils.clipURL(userInfo.getIcon()));
		// comp_id is stored as text and also, through Integer.parseInt, as the int "companyid". It
		// must therefore be decimal: "12" gives 12, and non-numeric text throws
		// NumberFormatException.
		editor.putString("comp_id", userInfo.getComp_id()).putInt("companyid", Integer.parseInt(userInfo.getComp_id()));
		
		UserPwdBean bean=new UserPwdBean();
		bean.setCompNameString(companyname);
		bean.setPhoneNum(userNameString);
		bean.setPwd(pwd);
		bean.setAccountId(accountid);
		bean.setCompIdString(userInfo.getComp_id());
		// Saved account records are matched by phone and company name. If a record exists, only
		// its password is replaced; otherwise the full bean with account and company id is stored.
		if(userPwdManager.isContainItem(userNameString, companyname)){
			UserPwdBean userPwdBean = userPwdManager.getUserPwdItemByName(userNameString, companyname);
			userPwdBean.setPwd(pwd);
			userPwdManager.updateUserPwd(userPwdBean);
		}else {
			userPwdManager.saveUserPwd(bean);
		}
		
		editor.putString("name", userInfo.getName());
		editor.putString("nickname", userInfo.getNickname());
		editor.putString("staff_org_id", userInfo.getStaff_org_id());
		editor.putString("ldgxdw", userInfo.getLdgxdw());
		editor.putString("workplace", userInfo.getWorkplace());
		editor.putInt("gender", userInfo.getGender());
		editor.putString("birthday", userInfo.getBirthday());
		editor.putString("education", userInfo.getEducation());
		editor.putString("mobile", userInfo.getMobile());
		editor.putString("email", userInfo.getEmail());
		
		editor.putString("email", userInfo.getEmail());
		editor.putString("qq", userInfo.getQq());
		editor.putString("wifi", userInfo.getWifi());
		editor.putString("workphone", userInfo.getWorkphone());
		editor.putString("shortphone", userInfo.getShortphone());
		
		editor.putString("weixin",userInfo.getWeixinnum());
		editor.putString("yixin",userInfo.getYixinnum());
		editor.putString("feixin",userInfo.getFeixinnum());
		editor.putString("laiwang",userInfo.getLaiwangnum());
		editor.putString("skype",userInfo.getSkypenum());
		
		editor.putInt("total_scores",userInfo.getTotal_scores());
		editor.putString("mailingaddress",userInfo.getMailplace());
		
		// One commit writes all profile fields together. The roster and company lists then go to a
		// separate "json" store as JSON text, and the config flag "isLogin" is set to true.
		editor.commit();
		//存储json信息到本地
		getSharedPreferences("json", MODE_PRIVATE).edit().putString("roster", JSON.toJSONString(roster))
		.putString("companys", JSON.toJSONString(company)).commit();
		getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
	
		proDialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		// NEW_TASK with CLEAR_TOP opens MainActivity and clears any activities above an existing
		// instance of it in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	//更新联系人列表、
	private void initContacts(){
		
		// Reads the device contacts on a worker thread and stores them as JSON under
		// "phoneContact". It then posts message 0 so the handler can close the dialog and finish
		// on the main thread.
		new Thread(new Runnable() {
			public void run() {
				String json = JSON.toJSONString(Utils.getContactFromMobile(LoginActivity.this));
				getSharedPreferences("json", MODE_PRIVATE).edit().putString("phoneContact", json).commit();
				handler.sendEmptyMessage(0);
			}
		}).start();	
	}
	
	/**
	 * Created during field initialisation, so it runs on the activity's main thread. Message 0
	 * dismisses the progress dialog and finishes the screen.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				proDialog.dismiss();
				finish();
				break;
			}
			return false;
		}
	});
	
}
