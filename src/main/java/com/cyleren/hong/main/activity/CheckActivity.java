/*
 * Shows one review request (applicant photo, name, requested item and reason) and lets the
 * reviewer approve or reject it. The request data arrives by one of two paths. A "checkId" intent
 * extra triggers a server fetch whose result is copied into the shared map. Without it, a
 * serialized map under "check" is copied in directly. Both paths end in initData, which renders
 * the map. Agree and disagree send the map's id, the typed reason and a state code to the review
 * endpoint, and the screen closes once the server accepts.
 */
package com.cyleren.hong.main.activity;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.javabean.CheckBean;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.tool.ImageLoader;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.HeadPhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @des 审核（反审核）界面
 * 
 */
public class CheckActivity extends HzyActivity implements View.OnClickListener {

	/**
	 * Root layout inflated in initContentView; initUI looks every widget up in it, so
	 * initContentView must have run before initUI.
	 */
	private View view;
	// 针对申请者的具体信息
	private HeadPhotoView applyerView;// 申请者头像
	private TextView applyerNameView;// 申请者姓名
	private TextView applyWhatView;// 申请者申请的内容
	private TextView applyWhyView;// 申请者申请的理由

	private Button disAgreeButton;// 不同意按钮
	private Button agreeButton;// 同意按钮
	private EditText reasonView;// 审核理由编辑框

	private ImageLoader imageLoader;
	private String accountid;

	/**
	 * Single holder of the displayed request under the keys id, mType, username, reason, mobile,
	 * icon and state; it is filled by either entry path and read by initData and CallReviewAPI.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	private final static String TAG = CheckActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleView().setText("详细");
		initUI();

		imageLoader = new ImageLoader(getApplicationContext());

		// 从上级获得数据
		Intent intent = getIntent();
		map.clear();
		Log.d(TAG, "id== " + intent.getIntExtra("checkId", -1));
		// -1 is the default when no "checkId" extra was sent, so any other value, including 0,
		// selects the server fetch path.
		if (intent.getIntExtra("checkId", -1) != -1) {
			CallGetCheckContent(intent.getIntExtra("checkId", -1));
		} else {
			Bundle bundle = intent.getExtras();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashMap = (HashMap<String, Object>) bundle
					.getSerializable("check");
			// The passed map must use the keys and types that initData casts to; "state" has to be
			// an Integer, since a missing state cannot be unboxed for the comparison.
			map.putAll(hashMap);
			initData();

		}
	}

	// 为控件填充数据
	private void initData() {
		applyerNameView.setText((String) map.get("username"));
		applyWhatView.setText((String) map.get("mType"));
		applyWhyView.setText((String) map.get("reason"));

		imageLoader.DisplayImage(Utils.clipURL((String) map.get("icon")), this,
				applyerView);
		disAgreeButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);

		// Only a request in state 0 keeps the action buttons and reason box; any other state is
		// shown read-only.
		if (((Integer) map.get("state")) != 0) {
			agreeButton.setVisibility(View.GONE);
			disAgreeButton.setVisibility(View.GONE);
			reasonView.setVisibility(View.GONE);
		}
	}

	// 初始化控件
	private void initUI() {
		applyerView = (HeadPhotoView) view
				.findViewById(R.id.hpv_applyphoto_headphotoview);
		applyerNameView = (TextView) view
				.findViewById(R.id.tv_applyer_textview);
		applyWhatView = (TextView) view.findViewById(R.id.tv_applywhat_textview);
		applyWhyView = (TextView) view.findViewById(R.id.tv_applywhy_textview);
		disAgreeButton = (Button) view
				.findViewById(R.id.btn_disagreement_button);
		agreeButton = (Button) view.findViewById(R.id.btn_agreement_button);
		reasonView = (EditText) view.findViewById(R.id.et_reviewtext_edittext);
	}

	@Override
	protected View initContentView() {
		view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.activity_check, null);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Button ids map to review state codes: disagree sends "-1" and agree sends "1".
		switch (v.getId()) {
		case R.id.btn_disagreement_button:
			CallReviewAPI("-1");
			break;
		case R.id.btn_agreement_button:
			CallReviewAPI("1");
			break;
		default:
			break;
		}
	}

	// 从消息跳转而来
	private void CallGetCheckContent(int id) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", String.valueOf(id)));
		WebserviceGeneral webserviceGeneral = new WebserviceGeneral(
				new BaseWebService.BaseWebServiceListener() {

					@Override
					public void onError() {

					}

					@Override
					public void onComplete(Object response) {
						ResultDataBean resultDataBean = (ResultDataBean) response;
						// Only return code 0 marks the message through getMessage, fills the map
						// and renders it; onError and any other code leave the widgets blank.
						if (resultDataBean.getReturnCode() == 0) {
							getMessage();
							CheckBean checkBean = resultDataBean
									.getChangeMobile();
							map.put("id", checkBean.getId());
							map.put("mType", checkBean.getmType());
							map.put("username", checkBean.getUsername());
							map.put("reason", checkBean.getReason());
							map.put("mobile", checkBean.getMobile());
							map.put("icon", checkBean.getIcon());
							map.put("state", checkBean.getState());
							initData();

						}

					}

				}, "/zhrl/system/getChangeMobileById", NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();

	}

	public void CallReviewAPI(final String check) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The id comes from the map filled on entry, the reason is the trimmed box text and may be
		// empty, and check is the state code chosen in onClick.
		params.add(new BasicNameValuePair("id", (String) map.get("id")));
		params.add(new BasicNameValuePair("reason", reasonView.getText()
				.toString().trim()));
		params.add(new BasicNameValuePair("state", check));
		WebserviceGeneral webserviceGeneral = new WebserviceGeneral(
				new BaseWebService.BaseWebServiceListener() {

					@Override
					public void onError() {

					}

					@Override
					public void onComplete(Object response) {
						ResultDataBean resultDataBean = (ResultDataBean) response;
						if (resultDataBean.getReturnCode() == 0) {
							// Any code other than "1" is reported as a rejection.
							if (check.equals("1"))
							{
								Toast.makeText(getApplicationContext(),"已批准申请",Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(getApplicationContext(),"已拒绝申请",Toast.LENGTH_SHORT).show();
							}
							
						} else {
							Toast.makeText(getApplicationContext(),"审核失败",Toast.LENGTH_SHORT).show();
							// Returning here skips finish, so the reviewer can retry from the same
							// screen.
							return;
						}
						// The screen closes only after a successful review. A failure shows a toast
						// and keeps the screen open.
						finish();

					}
				}, "/zhrl/system/reviewChangeMobile", NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();
	}

	private void getMessage() {
		// Posts the saved account id and the "messageid" intent extra (0 when absent) as newsid to
		// getMessageInfo; it runs only after the request content has loaded.
		accountid = UserInfoPreferences.getUserAcount();
		if (getMessageTask().getStatus() != AsyncTask.Status.RUNNING) {
			getMessageTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo",
					"accountid=" + accountid + "&newsid="
							+ getIntent().getIntExtra("messageid", 0));
		}
	}

	/**
	 * Each call builds a new task whose only result handling is a network-failure toast when the
	 * response body is exactly "fail"; any other result is ignored.
	 */
	private StringAsyncTask getMessageTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result.equals("fail")) {
					Toast.makeText(CheckActivity.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();

				}
			}
		};
		return task;
	}

}
