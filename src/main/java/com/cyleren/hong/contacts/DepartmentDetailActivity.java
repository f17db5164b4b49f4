/*
 * Shows one group's details and staff. onCreate reads "groupid", sets up the views, turns on a
 * loading overlay through BaseContext and sends one request to getOneGroupStafflistAndGroupinfo.
 * The reply fills the name, phone and description fields. When the staff list is non-empty, the
 * reply also builds the data rows (name, phone, photo, id, isAdmin) behind a DepartListAdapter.
 * Those same rows feed the group-SMS button, and the message button opens an IM tribe chat for the
 * "tribeid" extra.
 */
package com.cyleren.hong.contacts;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.YWIMKit;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.javabean.OtherInfo;
import com.cyleren.hong.javabean.ReturnGroupDetail;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.zhu.view.LoginSampleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DepartmentDetailActivity extends Activity {

	private static final String TAG = DepartmentDetailActivity.class.getSimpleName();
	TextView title_text;
	ImageView title_left;
	TextView name, phone, description;
	ListView listview;
	String groupid;
	BaseContext base;
	LinearLayout content;
	FrameLayout loadframe;
	DepartListAdapter adapter;

	/**
	 * Stays null until a reply with at least one staff member arrives; the SMS button checks for
	 * that.
	 */
	private ArrayList<HashMap<String, Object>> data;
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private TextView message_btn;
	private TextView sendMessageView;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				DepartmentDetailActivity.this.finish();
				break;
			case R.id.message_btn:
				// Records type 1 under the "track" preferences before opening the chat.
				DepartmentDetailActivity.this.getSharedPreferences("track", MODE_PRIVATE).edit().putInt("type", 1)
						.commit();
				YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
				// Taken from the launching intent; 0 when the extra is absent.
				long tribeId = getIntent().getLongExtra("tribeid", 0);
				Intent intent = mIMKit.getTribeChattingActivityIntent(tribeId);
				startActivity(intent);
				break;
			case R.id.tv_message_all_textview:
				StringBuffer sbBuffer = new StringBuffer();
				if (null != data && data.size() > 0) {
					for (Map<String, Object> map : data) {
						// Skips the current user and members with no phone. Members A (self), B
						// with 123 and C with no phone give "smsto:123;".
						if (!Utils.isSelf((String) map.get("id")) && map.get("phone") != null) {
							sbBuffer.append((String) map.get("phone"));
							sbBuffer.append(";");
						} else {
							continue;
						}
					}
					// Recipients are joined with semicolons, and the last one keeps its trailing
					// semicolon.
					Intent MessageIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
							+ sbBuffer.toString()));
					startActivity(MessageIntent);
				} else {
					// Shown both when no reply has filled data and when the group had no staff.
					Toast.makeText(getApplicationContext(), "该部门没有成员，无法群发短信", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.department_detail);

		// Sent unencoded in the request's query string.
		groupid = getIntent().getStringExtra("groupid");
		initView();
		getConnect();
	}

	private void initView() {
		base = new BaseContextImp(this);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("部门人员");

		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(listener);

		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		description = (TextView) findViewById(R.id.description);
		listview = (ListView) findViewById(R.id.listview);
		message_btn = (TextView) findViewById(R.id.message_btn);
		message_btn.setOnClickListener(listener);
		message_btn.setText("发消息");
		sendMessageView = (TextView) findViewById(R.id.tv_message_all_textview);
		sendMessageView.setOnClickListener(listener);

		content = (LinearLayout) findViewById(R.id.content);
		loadframe = (FrameLayout) findViewById(R.id.loadframe);

		// Links the loading frame with the content layout; the loading started here is stopped in
		// both branches of the reply handler.
		base.addView(loadframe, content);
		base.startLoading();
	}

	private void getConnect() {
		// Sends the stored account id and the group id to the group detail endpoint.
		if (getTask().getStatus() != AsyncTask.Status.RUNNING)
			getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/Group/getOneGroupStafflistAndGroupinfo",
					"accountid=" + getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "")
							+ "&groupid=" + groupid);
	}

	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@SuppressLint("NewApi")
			protected void onPostExecute(final String result) {
				if (!result.equals("fail")) {
					ReturnGroupDetail ret = JSON.parseObject(result, ReturnGroupDetail.class);
					name.setText(ret.getGroupinfo().getGroupname());
					phone.setText(ret.getGroupinfo().getGroupphone());
					description.setText(ret.getGroupinfo().getGroupinfo());
					ArrayList<OtherInfo> otherinfo = ret.getGroupstaffs();
					// With no staff, the list gets no adapter, keeps its layout visibility, and
					// data stays null.
					if (ret.getGroupstaffs().size() != 0) {
						data = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < otherinfo.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("name", otherinfo.get(i).getName());
							map.put("phone", otherinfo.get(i).getMobile());
							map.put("photo", otherinfo.get(i).getPicture());
							map.put("id", otherinfo.get(i).getId());
							map.put("isAdmin", otherinfo.get(i).getIsadmin());
							data.add(map);
						}
						adapter = new DepartListAdapter(DepartmentDetailActivity.this, data);
						listview.setAdapter(adapter);
						listview.setVisibility(View.VISIBLE);
					}
					// The loading overlay is cleared on success, whether or not any staff came
					// back.
					base.stopLoading();
				} else {
					Toast.makeText(DepartmentDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					base.stopLoading();
				}
			}
		};
		return task;
	}
}
