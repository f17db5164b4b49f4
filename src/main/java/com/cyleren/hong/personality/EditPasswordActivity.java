/*
 * Lets the user set a new password by typing it twice and confirming with the right-hand title
 * text, then sends it with the saved account id to the server's change-password endpoint. The
 * shared click listener routes the back icon to finish and the confirm text to savePassword, which
 * checks length and match before starting a request. On a result code of 1 the screen shows a
 * success message and closes.
 */
package com.cyleren.hong.personality;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Context;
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
import com.cyleren.hong.tool.Utils;

public class EditPasswordActivity extends Activity {

	ImageView title_left;
	TextView title_text, title_right;
	EditText password , password_again;
	/**
	 * Holds the last request so a confirm tap while it is still running is ignored.
	 */
	StringAsyncTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password);
		title_text = (TextView)findViewById(R.id.title_text);
		title_left = (ImageView)findViewById(R.id.title_left);
		title_right = (TextView)findViewById(R.id.title_right);
		
		title_text.setText("修改密码");
		title_left.setVisibility(View.VISIBLE);
		title_right.setText("确定");
		
		title_left.setOnClickListener(listener);
		title_right.setOnClickListener(listener);
		
		password = (EditText)findViewById(R.id.password);
		password_again = (EditText)findViewById(R.id.password_again);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.title_right:
				savePassword();
				break;
			}
		}
	};
	
	private void savePassword() {
		// password must be 6 to 12 characters long
		if(password.getText().toString().length() < 6 || password.getText().toString().length() > 12) {
			Toast.makeText(this, "密码位数不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		// The length check above reads only the first field; this equality test ensures the second
		// field holds the same 6 to 12 characters.
		if(password.getText().toString().equals(password_again.getText().toString())) {
			if(task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
				task = getTask();
				// The new password goes through Utils.URLEncode before it is joined to the account
				// id with &, and the account id is empty if none was saved.
				task.execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/changepassword"
						, "accountid=" + getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accountid", "")
						+ "&newpassword=" + Utils.URLEncode(password.getText().toString()));
			}
		} else {
			Toast.makeText(this, "密码输入不一致", Toast.LENGTH_SHORT).show();
		}
	}
	
	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// The literal fail marks a network failure; other text is parsed as JSON, and a
				// result code other than 1 leaves the screen open with no message.
				if(!result.equals("fail")) {
					ReturnAddExtraTeamate ret = JSON.parseObject(result, ReturnAddExtraTeamate.class);
					if(ret.getResult().equals("1")) {
						Toast.makeText(EditPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					Toast.makeText(EditPasswordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		return task;
	}
}
