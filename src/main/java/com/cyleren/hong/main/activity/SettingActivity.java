/*
 * Settings screen that toggles an attendance-reminder flag, checks the old password before opening
 * the password editor, starts an update check, opens the check-place screen, and logs out.
 * initContentView inflates the layout, binds its views and sets click listeners. onCreate asks the
 * server whether the staff member may add check places and shows or hides that row. The reminder
 * toggle and the password check share one result handler built by getTask, which picks its branch
 * from asyncTaskId, so that field must be set before a task starts. Local login and user state
 * lives in the "userInfo" and "config" preferences.
 */
package com.cyleren.hong.main.activity;


import com.cyleren.hong.tool.ValuesH;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.example.cyleren.R;
import com.tencent.android.tpush.XGPushManager;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.main.MainActivity;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.personality.EditPasswordActivity;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.update.UpdateManager;
import com.cyleren.hong.view.PasswordDialog;
import com.cyleren.zhu.view.LoginSampleHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SettingActivity extends HzyActivity implements View.OnClickListener {

	private TextView check;
	private View view;
	private RelativeLayout editpassword_btn;
	private RelativeLayout add_checkplace_btn;
	private RelativeLayout updateLayout;
	private TextView versionNameView;// 版本号
	private String versionName;
	private TextView loginOutView;
	private YWIMKit mIMKit;
	private PasswordDialog passwordDialog;
	/**
	 * Selects the branch in getTask's onPostExecute: 0 for the reminder toggle and 1 for password
	 * verification. It is read when a task finishes, not when it starts.
	 */
	int asyncTaskId;
	/**
	 * Kept so that onClick and checkinginalarm_no can skip a new toggle request while one is still
	 * RUNNING.
	 */
	StringAsyncTask checkTask;//考勤提醒开关的任务
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleView().setText("设置");
		// Runs the permission request that decides whether the add-check-place row stays visible.
		CallUpDatePointAPI();

	}

	@Override
	protected View initContentView() {
		view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.activity_setting, null);
		initUI();
		initData();
		// A missing "check" key defaults to 1, so the reminder shows as on until the user turns it
		// off.
		if (getSharedPreferences("userInfo", MODE_PRIVATE).getInt("check", 1) == 1) {
			check.setSelected(true);
		}
		check.setOnClickListener(this);
		editpassword_btn.setOnClickListener(this);
		add_checkplace_btn.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		loginOutView.setOnClickListener(this);
		return view;
	}

	private void initData() {
		try {
			// Looks up the installed version by a fixed package name. If it is not found,
			// versionName stays null and the label is set to null.
			versionName = getPackageManager().getPackageInfo(
					"com.example.cyleren", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionNameView.setText(versionName);
	}

	private void initUI() {
		check = (TextView) view.findViewById(R.id.check);
		editpassword_btn = (RelativeLayout) view
				.findViewById(R.id.editpassword_btn);
		add_checkplace_btn = (RelativeLayout) view
				.findViewById(R.id.add_checkplace_btn);
		updateLayout = (RelativeLayout) view.findViewById(R.id.feedback_btn);
		versionNameView = (TextView) view
				.findViewById(R.id.tv_versionname_textview);// 版本号
		loginOutView = (TextView) view.findViewById(R.id.tv_loginout_textview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check:
			// Taps are ignored while a toggle request runs, so the stored flag and the request
			// sent for it stay paired.
			if (checkTask != null && checkTask.getStatus() == AsyncTask.Status.RUNNING) {
				break;
			}
			// The local flag flips first and the server then gets the opposite number. Turning the
			// flag from 0 to 1 sends newvalue 0, and turning it from 1 to 0 sends newvalue 1.
			if(getSharedPreferences("userInfo", MODE_PRIVATE).getInt("check", 1)==0){
				getSharedPreferences("userInfo", MODE_PRIVATE).edit().putInt("check", 1).commit();
				check.setSelected(true);
				checkinginalarm_no(0);
			}else{
				getSharedPreferences("userInfo", MODE_PRIVATE).edit().putInt("check", 0).commit();
				check.setSelected(false);
				checkinginalarm_no(1);
			}
			
			break;
		case R.id.editpassword_btn:
			Log.d(getTag(), "修改密码");
			checkPassword();
			break;
		case R.id.feedback_btn:
			Log.d(getTag(), "修改检查版本");
			checkVersion();
			break;
		case R.id.add_checkplace_btn:
			Log.d(getTag(), "添加考勤地点");
			Intent cpintent = new Intent();
			cpintent.setClass(this, CheckPlaceActivity.class);
			startActivity(cpintent);
			break;
		case R.id.tv_loginout_textview:
			loginout();
			break;
		default:
			break;
		}
	}

	private void checkinginalarm_no(int newValue) {
		// Routes the coming result to the toggle branch of the shared handler.
		asyncTaskId=0;
		if (checkTask == null || checkTask.getStatus() != AsyncTask.Status.RUNNING) {

			checkTask = getTask();
			// Passes the endpoint URL and a form-encoded parameter string. An empty accountid is
			// sent if none is stored.
			checkTask.execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/person/changeUserOneKindInfo",
					"accountid="
							+ getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "")
							+"&type="+9+"&newvalue="+newValue);

		}
	}
	private void checkPassword() {
		passwordDialog = PasswordDialog.createPasswordDialog(this)
				.setTitle("验证原密码")
				.setText("为保护您的账户安全，修改密码前请填写原密码")
				.setClickCancel(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						passwordDialog.dismiss();
					}
				})
				.setClickSure(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Marks the result for the password branch before the request starts.
						asyncTaskId=1;
						if (getTask().getStatus() != AsyncTask.Status.RUNNING) {

							getTask().execute(
									"http://" + ValuesH.ZHRLURL + "/zhrl/person/checkpassword",
									"accountid="
											+ getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "")
											+"&oldPassword="+passwordDialog.getEditText().toString());

						}
						// The dialog closes at once, and onPostExecute shows the outcome later.
						passwordDialog.dismiss();
					}
				});
		passwordDialog.show();
	}
	private StringAsyncTask getTask(){
		StringAsyncTask task=new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// A result of exactly "fail" is treated as a network failure, and any other text
				// is parsed as a ReturnResult JSON object. For the toggle, only a result other
				// than "1" gets a toast. For the password check, "1" shows the server's
				// description and opens EditPasswordActivity, and any other result is silent.
				if(!result.equals("fail")){
					if(asyncTaskId==0){
						ReturnResult ret=JSON.parseObject(result, ReturnResult.class);
						if(!ret.getResult().equals("1")){
							Toast.makeText(getApplicationContext(), "修改失败", 0).show();
						}
					}else if(asyncTaskId==1){
						ReturnResult ret=JSON.parseObject(result, ReturnResult.class);
						if(ret.getResult().equals("1")){
							Toast.makeText(getApplicationContext(), ret.getDescription(), 0).show();
							Intent intent=new Intent(SettingActivity.this,
									EditPasswordActivity.class);
							startActivity(intent);
						}
					}
				}else{
					Toast.makeText(getApplicationContext(), "网络连接失败", 0).show();
				}
				
			}
		};
		return task;
	}
	/**
	 * 检查版本
	 */
	private void checkVersion() {

		new UpdateManager(this).checkUpdate(6);
	}

	private void loginout() {
		// Clears login state: isLogin becomes false, icon is emptied, and comp_id and accountid
		// are set to null. MainActivity then starts on a cleared task, push registration is
		// removed, and the chat logout runs.
		getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("isLogin", false).commit();
		getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("icon", "").commit();
		getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("comp_id", null).commit();
		getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("accountid", null).commit();
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		XGPushManager.unregisterPush(this);
		logout();
		
	}
	/**
	 * 退出阿里百川服务器
	 */
	public void logout()
	{
		// With no IM kit, nothing more happens and this screen stays open. A successful chat
		// logout finishes the activity, and an error shows a toast asking the user to log in
		// again.
		mIMKit = LoginSampleHelper.getInstance().getIMKit();
		if(mIMKit != null){
			IYWLoginService mLoginService = mIMKit.getLoginService();
			mLoginService.logout(new IWxCallback() {

				@Override
				public void onSuccess(Object... arg0) {
					finish();

				}

				@Override
				public void onProgress(int arg0) {

				}

				@Override
				public void onError(int arg0, String arg1) {
					Toast.makeText(getApplicationContext(), "退出失败,请重新登录", 0).show();
				}
			});
		}

	}
	public void CallUpDatePointAPI()
	{
		// Sends staff_id, empty if none is stored, to the permission endpoint.
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		String staff_id=getSharedPreferences("userInfo", MODE_PRIVATE).getString("staff_id", "");

		params.add(new BasicNameValuePair("staff_id", staff_id));

		WebserviceGeneral webserviceGeneral=new WebserviceGeneral(new BaseWebService.BaseWebServiceListener() {

			@Override
			public void onError() {
			
			}

			@Override
			public void onComplete(Object data) {
				ResultDataBean result=(ResultDataBean)data;
			// Only return code 0 changes the row: permission "-1" hides it, "1" shows it, and any
			// other value leaves its current visibility. onError does nothing, so a failed request
			// also leaves the row as it is.
			if(result.getReturnCode()==0){
				if(result.getPermission().equals("-1")){
					
					add_checkplace_btn.setVisibility(View.GONE);
					
				}else if(result.getPermission().equals("1")){
					add_checkplace_btn.setVisibility(View.VISIBLE);
				}}
			}
		},"/zhrl/person/getStaffPlacePermission", NetworkRequest.RequestMethod.POST, params);
		
		webserviceGeneral.executeAPI();
	}

}
