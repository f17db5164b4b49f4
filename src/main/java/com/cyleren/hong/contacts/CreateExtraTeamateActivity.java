/*
 * A form for adding one person: name, company and phone, with the phone prefilled from the
 * launching intent's "phone" extra, plus a role picked from a spinner of four fixed labels.
 * Tapping create builds a query string with the stored account id and hands it to a
 * StringAsyncTask for the addPartyAUser endpoint. The task's onPostExecute reads the reply: a "1"
 * result shows a success toast and closes the screen, any other result shows the server's
 * description, and the literal "fail" is reported as a connection failure.
 */
package com.cyleren.hong.contacts;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.javabean.ReturnAddExtraTeamate;
import com.cyleren.hong.tool.StringAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CreateExtraTeamateActivity extends Activity {
	TextView title_text, create_btn;
	ImageView title_left;
	EditText name, phone,company;
	Spinner spinner;
	/**
	 * Holds the most recent request so that a tap while one is still pending or running does not
	 * start a second one.
	 */
	private StringAsyncTask createTask;
	
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.title_left:
				// 0 is the value of RESULT_CANCELED, so the back arrow reports a cancelled result
				// to the caller.
				setResult(0);
				finish();
				break;
			case R.id.create_btn:
				getConnect();
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_extra_teamate);
		
		title_text = (TextView)findViewById(R.id.title_text);
		title_left = (ImageView)findViewById(R.id.title_left);
	
		name = (EditText)findViewById(R.id.name);
		phone = (EditText)findViewById(R.id.phone);
		company = (EditText)findViewById(R.id.company);
		phone.setText(getIntent().getStringExtra("phone"));
		
		create_btn = (TextView)findViewById(R.id.create_btn);
		create_btn.setOnClickListener(listener);
		
		title_text.setText("新建甲方人员");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(listener);
		
		initSpinner();
	}
	
	private void initSpinner() {
		spinner = (Spinner)findViewById(R.id.charactor);
		
		ArrayList<String> data = new ArrayList<String>();
		data.add("经理");
		data.add("项目经理");
		data.add("管理人员");
		data.add("员工");
	
		spinner.setAdapter(new MySpinnerAdapter(this, data));
	}
	
	private void getConnect() {
		String companyposition = spinner.getSelectedItem().toString();
		// An AsyncTask runs only once, so a new one is built for each attempt, and only after any
		// earlier one has finished.
		if (createTask == null || createTask.getStatus() == AsyncTask.Status.FINISHED)
			try {
				// User-entered fields and the spinner label are URL-encoded as UTF-8, while the
				// account id goes in as stored, empty if none is saved.
				String params = "accountid=" + getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "") + "&name=" + URLEncoder.encode(name.getText().toString(), "UTF-8") + "&companyname=" + URLEncoder.encode(company.getText().toString(), "UTF-8") + "&mobile=" + URLEncoder.encode(phone.getText().toString(), "UTF-8") + "&companyposition=" + URLEncoder.encode(companyposition, "UTF-8");
				createTask = getTask();
				createTask.execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/addPartyAUser", params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	}
	
	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			protected void onPostExecute(final String result) {
				// The task's result string "fail" is treated as a network failure, and anything
				// else is parsed as JSON.
				if (!result.equals("fail")) {
					ReturnAddExtraTeamate ret = JSON.parseObject(result, ReturnAddExtraTeamate.class);
					if (ret.getResult().equals("1")) {
						Toast.makeText(CreateExtraTeamateActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(CreateExtraTeamateActivity.this, ret.getDescription(), Toast.LENGTH_SHORT).show();
					}
				} else
					Toast.makeText(CreateExtraTeamateActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		};
		return task;
	}
}
