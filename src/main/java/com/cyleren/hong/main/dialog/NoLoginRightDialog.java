/*
 * Shows a dialog where a user without login rights picks an application type, company, department
 * and leader, then confirms. show() sizes the window and posts the stored phone and password to
 * the login endpoint. The reply fills the company spinner, and a company login yields an account
 * id that drives the group request; the first group then drives the leader request. The fields
 * accountId, leaderId and noAPI carry the outcome between these callbacks. The OK button checks
 * noAPI and leaderId before calling the listener's OnSuccess, after which the caller reads the
 * getters, so setData must be called before show.
 */
package com.cyleren.hong.main.dialog;


import com.cyleren.hong.tool.ValuesH;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyleren.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGPushConfig;
import com.cyleren.hong.javabean.CompanyLogin;
import com.cyleren.hong.javabean.HolidayGroup;
import com.cyleren.hong.javabean.SuperName;
import com.cyleren.hong.main.adapter.NoLoginCompanysAdapter;
import com.cyleren.hong.main.adapter.NoLoginDepartmentAdapter;
import com.cyleren.hong.main.adapter.NoLoginLeaderAdapter;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.net.webservice.response.ResultGroupBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.tool.StringAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Only the two-argument constructor inflates the layout and looks up the views; the other two
 * constructors leave every view field null.
 */
public class NoLoginRightDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = NoLoginRightDialog.class.getSimpleName();
	private NoLoginRightDialog instance;
	private View view;
	private Context mContext;
	private Button cancelButton, okButton;
	private ApplyListener listener;
	private Spinner spinner, companysSpinner, leaderSpinner, groupSpinner;
	private TextView noLoginTitleView;
	private EditText noteText;
	/**
	 * Set from the first spinner's position: 1 for position 0, 2 for position 1, -1 for any other;
	 * read by the caller through getMType.
	 */
	private int mType = 1;//申请类型
	/**
	 * Backs the company adapter, so it is cleared and refilled in place and never reassigned,
	 * keeping the adapter's reference valid.
	 */
	private List<CompanyLogin> mList = new ArrayList<CompanyLogin>();
	private NoLoginCompanysAdapter adapter;
	private NoLoginDepartmentAdapter groupAdapter;
	private NoLoginLeaderAdapter leaderAdapter;
	private String phone, pwd, accountId, leaderId;
	/**
	 * Backs the leader adapter; when no real leader exists it holds one placeholder entry named
	 * "无" with no id.
	 */
	private List<SuperName> leaderSuperNames = new ArrayList<SuperName>();//所有直接领导信息
	/**
	 * Backs the group adapter and is likewise changed only in place.
	 */
	private List<HolidayGroup> holidayGroups = new ArrayList<HolidayGroup>();
	/**
	 * Set when a fresh company list arrives while the company spinner is not at position 0, so the
	 * selection event caused by that reload does not start a second company login.
	 */
	private boolean flag = false;
	/**
	 * Starts at 0 before any leader reply arrives. With 0 and leaderId null, OK shows the
	 * choose-leader toast, because TextUtils.isEmpty(null) is true.
	 */
	private int noAPI;//申请状态  -1无部门   -2无领导   1可申请

	public interface ApplyListener {
		public void OnSuccess();
		
		public void OnCancel();
	}

	public NoLoginRightDialog(Context context) {
		super(context);
	}

	public NoLoginRightDialog(Context context, int theme) {
		// The fixed dialog style is applied whatever theme value is passed in.
		super(context, R.style.nologinItem_styledialog);
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_norightloginlayout, null);
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setTitle("温馨提示：");
		// initUI must run first, since initData attaches a listener to the spinner that initUI
		// looks up.
		initUI();
		initData();
	}

	public NoLoginRightDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setApplyListener(ApplyListener listener) {
		this.listener = listener;
	}

	private void initData() {
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, choosing the second entry (position 1) stores mType 2.
				if (position == 0) {
					mType = 1;
				}else if (position==1) {
					mType = 2;
				}else {
					mType = -1;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initUI() {
		spinner = (Spinner) view.findViewById(R.id.s_nologin_apply_spinner);
		
		companysSpinner = (Spinner) view.findViewById(R.id.s_nologin_companys_spinner);
		adapter = new NoLoginCompanysAdapter(mContext, mList, R.layout.item_compname_nologin_list);
		companysSpinner.setAdapter(adapter);
		companysSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				// 列表刚被刷新时（flag为true）不重复登录
				if (mList!=null&&mList.size()>0) {
					if (!flag) {
						// The size check above also keeps get(position) from running on an empty
						// list.
						CompanyLogin login = mList.get(position);
						CallLoginAPI(login.getCompid());
					}
				}
				// Reset on every event, so only the single event right after a reload is skipped.
				flag = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		leaderSpinner = (Spinner) view.findViewById(R.id.s_nologin_leader_spinner);
		leaderAdapter = new NoLoginLeaderAdapter(mContext, leaderSuperNames, R.layout.item_compname_nologin_list);
		leaderSpinner.setAdapter(leaderAdapter);
		leaderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				
				if (leaderSuperNames!=null&&leaderSuperNames.size()>0) {
					// When noAPI is -1 the list holds only the placeholder with no id, so leaderId
					// is cleared instead of read.
					if (noAPI != -1) {
						SuperName superName = leaderSuperNames.get(position);
						leaderId = superName.getId();
					}else {
						leaderId = "";
					}
				}else {
					leaderId = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		groupSpinner = (Spinner) view.findViewById(R.id.s_nologin_group_spinner);
		groupAdapter = new NoLoginDepartmentAdapter(mContext, holidayGroups, R.layout.item_compname_nologin_list);
		groupSpinner.setAdapter(groupAdapter);
		
		noteText = (EditText) view.findViewById(R.id.tv_note_textview);

		groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Each group choice requests that group's leaders, using the account id stored by
				// the latest company login.
				HolidayGroup group = holidayGroups.get(position);
				getSuperName(accountId,group.getGroupid());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
		noLoginTitleView = (TextView) view.findViewById(R.id.tv_nologin_alert_title);

		// Replaces each "aa" in the title text from the layout with a line break.
		noLoginTitleView.setText(noLoginTitleView.getText().toString()
				.replace("aa", "\n"));
		
		cancelButton = (Button) view.findViewById(R.id.btn_apply_cancel_button);
		okButton = (Button) view.findViewById(R.id.btn_apply_ok_button);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply_cancel_button:
			// setApplyListener must have been called before either button is tapped, since
			// listener is used without a check.
			listener.OnCancel();
			break;
		case R.id.btn_apply_ok_button:
			
			// The checks run in this order: department state, leader state, empty leaderId, then
			// positive noAPI. For example, noAPI 1 with leaderId "" still gives the choose-leader
			// toast.
			if (noAPI==-1) {
				Toast.makeText(mContext, "请选择部门后，进行申请！", Toast.LENGTH_SHORT).show();
			}else if (noAPI==-2) {
				Toast.makeText(mContext, "请选择领导后，进行申请！", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(leaderId)) {
				Toast.makeText(mContext, "请选择领导后，进行申请！", Toast.LENGTH_SHORT).show();
			}else if (noAPI>0) {
				listener.OnSuccess();
			}else {
				Toast.makeText(mContext, "信息不匹配,无法申请", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void show() {
		WindowManager windowManager = getWindow()
				.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// For example, a 1080 px wide screen gives a dialog 864 px wide.
		lp.width = (int) (displayMetrics.widthPixels * 0.8);
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);
		// The request starts before the dialog appears; its reply arrives asynchronously and fills
		// the spinners while the dialog is visible.
		CallLoginListAPI();
		super.show();
	}

	private void CallLoginListAPI(){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("usermobile", phone));//手机号码
		params.add(new BasicNameValuePair("password", pwd));//密码
		params.add(new BasicNameValuePair("mobilesystem", "Android"));
		// The push token from XGPushConfig is sent under the "ip" key.
		params.add(new BasicNameValuePair("ip", XGPushConfig.getToken(mContext)));
		WebserviceGeneral webserviceGeneral =new WebserviceGeneral(new BaseWebService.BaseWebServiceListener() {

			@Override
			public void onError() {
				Log.e(TAG, "网络异常");
			}

			@Override
			public void onComplete(Object data) {
				ResultDataBean resultDataBean = (ResultDataBean)data;
				// A result of "-1" leaves every list and field unchanged.
				if (!resultDataBean.getResult().equals("-1")) {
					
					mList.clear();
					
					// Computed before the list changes, so it reflects the position the spinner
					// held under the old list.
					flag = companysSpinner.getSelectedItemPosition() != 0;
					// Result "1" means a single company. The entry gets only a name, and the
					// reply's account id goes straight to the group request without a per-company
					// login. Any other result replaces the list with the reply's companies and
					// logs into the first one.
					if (resultDataBean.getResult().equals("1")) {
						CompanyLogin login = new CompanyLogin();
						login.setCompanyname(resultDataBean.getCompanyname());
						accountId = resultDataBean.getAccountid();//预存accountid
						if (!TextUtils.isEmpty(accountId)) {
							CallGroupAPI(accountId);
						}
						mList.add(login);
						adapter.notifyDataSetChanged();
					}else {
						List<CompanyLogin> list = resultDataBean.getList();
						
						if (list!=null) {
							mList.clear();
							mList.addAll(list);
							adapter.notifyDataSetChanged();
							if (mList != null && mList.size() > 0) {
								CallLoginAPI(mList.get(0).getCompid());
							}
						}
					}
				}
			}
		}, "/zhrl/system/login/", NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();
	}

	/**
	 * Stores the credentials sent by every login request; call before show.
	 */
	public void setData(String phone,String pwd){
		this.phone = phone;
		this.pwd = pwd;
	}
	
	private void CallLoginAPI(int compId){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("usermobile", phone));//手机号码
		params.add(new BasicNameValuePair("password", pwd));//密码
		params.add(new BasicNameValuePair("mobilesystem", "Android"));
		params.add(new BasicNameValuePair("ip", XGPushConfig.getToken(mContext)));
		params.add(new BasicNameValuePair("compid", String.valueOf(compId)));//公司id
		WebserviceGeneral webserviceGeneral =new WebserviceGeneral(new BaseWebService.BaseWebServiceListener() {

			@Override
			public void onError() {
				// A failed company login clears accountId, so getAccountId returns "" until a
				// later login succeeds.
				accountId = "";
				clearGroupsAndLeaders();
			}

			@Override
			public void onComplete(Object data) {
				ResultDataBean resultDataBean = (ResultDataBean)data;
				// Result "1" with a non-empty account id starts the group request. Any other
				// result except "0" leaves all state as it was.
				if (resultDataBean!=null && resultDataBean.getResult().equals("1")) {
					if (resultDataBean.getAccountid()!=null && !TextUtils.isEmpty(resultDataBean.getAccountid())) {
						accountId = resultDataBean.getAccountid();//预存accountid
						if (!TextUtils.isEmpty(accountId)) {
							
							CallGroupAPI(accountId);
						}
					}
				}else {
					// Result "0" gives both spinners a single placeholder entry and sets noAPI to
					// -1, so OK refuses with the department toast.
					if (resultDataBean!=null && resultDataBean.getResult().equals("0")) {
						Toast.makeText(mContext, "密码和公司不匹配，无法申请！", Toast.LENGTH_SHORT).show();
						holidayGroups.clear();
						HolidayGroup group = new HolidayGroup();
						group.setGroupname("无");
						noAPI = -1;
						holidayGroups.add(group);
						groupAdapter.notifyDataSetChanged();
						
						leaderSuperNames.clear();
						SuperName superName = new SuperName();
						superName.setName("无");
						leaderSuperNames.add(superName);
						leaderAdapter.notifyDataSetChanged();
					}
				}
				
			}
		}, "/zhrl/system/loginbycompid/", NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();
	}
	
	/** 请求失败时清空部门和上级，不再提交之前账号的选择 */
	private void clearGroupsAndLeaders() {
		// noAPI stays -1 until a new leader reply sets it, so OK shows the department toast
		// meanwhile.
		leaderId = "";
		noAPI = -1;
		holidayGroups.clear();
		groupAdapter.notifyDataSetChanged();
		leaderSuperNames.clear();
		leaderAdapter.notifyDataSetChanged();
	}

	private void CallGroupAPI(String accountid){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("accountid", accountid));
		WebserviceGeneral webserviceGeneral =new WebserviceGeneral(new BaseWebService.BaseWebServiceListener() {

			@Override
			public void onError() {
				clearGroupsAndLeaders();
			}

			@Override
			public void onComplete(Object data) {
				ResultDataBean resultDataBean = (ResultDataBean)data;
				// The group list arrives as a JSON string inside the reply and is parsed
				// separately into ResultGroupBean.
				String json = resultDataBean.getGroupJson();
				Gson gson = new Gson();
				ResultGroupBean bean = gson.fromJson(json,
						ResultGroupBean.class);
				if (bean!=null&&bean.getList()!=null) {
					holidayGroups.clear();
					for (HolidayGroup group : bean.getList()) {
						holidayGroups.add(group);
					}
					groupAdapter.notifyDataSetChanged();
					// The first group's leaders are fetched at once, matching the spinner's
					// default position 0. With no groups the leader list is emptied and a toast is
					// shown.
					if (holidayGroups!=null&&holidayGroups.size()>0) {
						
						getSuperName(accountId, holidayGroups.get(0).getGroupid());
					}else {
						leaderSuperNames.clear();
						leaderAdapter.notifyDataSetChanged();
						Toast.makeText(mContext, "该部门没有管理员或管理员登录", Toast.LENGTH_SHORT).show();
					}
				}else {
					// A null bean or a bean without a list empties the groups but leaves the
					// leader list untouched.
					holidayGroups.clear();
					groupAdapter.notifyDataSetChanged();
				}
			}
		}, "/zhrl/Group/getOneStaffGroupsAndXuniGroups/", NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();
	}
	
	private void getSuperName(String accountid, String groupId) {
		if (getTaskSuperName().getStatus() != AsyncTask.Status.RUNNING) {

			// Passes the endpoint URL, built from ValuesH.ZHRLURL, and a form-style parameter
			// string holding the account id and group id as the task's two arguments.
			getTaskSuperName().execute(
					new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/person/getSuperiorsInOneGroup",
							"accountid=" + accountid + "&group_id=" + groupId });
		}
	}

	/**
	 * Builds a new task on every call; its onPostExecute updates the leader list and the fields
	 * leaderId and noAPI.
	 */
	private StringAsyncTask getTaskSuperName() {
		StringAsyncTask getTaskSuperName = new StringAsyncTask() {

			@Override
			protected void onPostExecute(String chatRecord) {
				super.onPostExecute(chatRecord);
				// The literal "fail" takes the else branch, which leaves one placeholder, sets
				// noAPI to -1 and clears leaderId.
				if (!chatRecord.equals("fail")) {
					Gson gson = new Gson();
					List<SuperName> ps = gson.fromJson(chatRecord,
							new TypeToken<List<SuperName>>() {
							}.getType());
					
					leaderSuperNames.clear();
					if (ps != null) {
						for (SuperName superName : ps) {
							leaderSuperNames.add(superName);
						}
					}
					// There are three outcomes. Null parse output gives a placeholder with noAPI
					// -1; a non-empty list sets noAPI 1; an empty list gives a placeholder with
					// noAPI -2, which makes OK show the choose-leader toast.
					if (ps==null) {
						leaderId = "";
						SuperName superName = new SuperName();
						superName.setName("无");
						noAPI = -1;
						leaderSuperNames.add(superName);
						leaderAdapter.notifyDataSetChanged();
					}else 
						if (ps!=null&&ps.size()>0) {
						noAPI = 1;
						// Preselects the first leader, matching the spinner's position 0, so OK
						// works without the user touching the leader spinner.
						leaderId = leaderSuperNames.get(0).getId();
					}else {
						leaderId = "";
						SuperName superName = new SuperName();
						superName.setName("无");
						noAPI = -2;
						leaderSuperNames.add(superName);
						leaderAdapter.notifyDataSetChanged();
					}
					leaderAdapter.notifyDataSetChanged();
				} else {
					
					SuperName superName = new SuperName();
					superName.setName("无");
					noAPI=-1;
					leaderId = "";
					leaderSuperNames.clear();
					leaderSuperNames.add(superName);
					leaderAdapter.notifyDataSetChanged();
				}
			}

		};
		return getTaskSuperName;
	}
	
	/**
	 * Read by the caller after OnSuccess, together with getLeaderId, getMType and getNoteString.
	 */
	public String getAccountId() {
		return accountId;
	}

	public String getLeaderId() {
		return leaderId;
	}
	
	public int getMType() {
		return mType;
	}
	
	public String getPhone(){
		return phone;
	}
	
	public String getNoteString(){
		// Surrounding whitespace is trimmed, so a note of only spaces becomes "".
		return noteText.getText().toString().trim();
	}
	
	public void setInit(){
		// Clears the note and both ids and empties all three lists in place; noAPI, mType and flag
		// keep their current values.
		noteText.setText("");
		//重置参数数据和适配器数据
		accountId="";
		leaderId="";
		leaderSuperNames.clear();
		holidayGroups.clear();
		mList.clear();
	}
}
