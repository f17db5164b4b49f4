/*
 * Shows a settings screen with one toggle for the attendance reminder, stored as the int "check"
 * in the "userInfo" preferences. Tapping the toggle flips the stored flag and the selected state
 * at once, then posts the change to the server through a StringAsyncTask. onPostExecute keeps the
 * change when the result is "1" and otherwise flips both back. The single requestTask field lets
 * only one request run at a time.
 */
package com.cyleren.zhu.checkingIn;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.zhu.bean.PunchcardResult;
import com.cyleren.zhu.tool.StringAsyncTask;

public class CheckingSetActivity extends Activity implements View.OnClickListener{
	ImageView title_left;
	TextView title_text;
	TextView check;
	/**
	 * Holds the most recent request; onClick and checkinginalarm_no read its status to skip taps
	 * while one is running.
	 */
	private  StringAsyncTask requestTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhu_activity_checkingset);
		initView();
		setPara();
	}
	private void setPara() {
		// A missing key counts as 1, so the toggle starts selected on first use.
		if (getSharedPreferences("userInfo", 0).getInt("check", 1) == 1) {
			check.setSelected(true);
		}
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("考勤提醒");
		
		check.setOnClickListener(this);
	}
	private void initView() {
		title_left=(ImageView) findViewById(R.id.title_left);
		title_text=(TextView) findViewById(R.id.title_text);
		
		check=(TextView) findViewById(R.id.check);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.check:
			// Ignoring taps while a request runs stops a second flip from interleaving with a
			// pending rollback.
			if (requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
				break;
			}
			// The preference and the UI change before the server answers, and the value sent is
			// the inverse of the flag: turning on sends newvalue 0, turning off sends 1.
			if (getSharedPreferences("userInfo", 0).getInt("check", 1) == 0) {
				getSharedPreferences("userInfo", 0).edit().putInt("check", 1).commit();
				check.setSelected(true);
				
				checkinginalarm_no(0);
				
			}
			else {
				getSharedPreferences("userInfo", 0).edit().putInt("check", 0).commit();
				check.setSelected(false);
				checkinginalarm_no(1);
			}
			break;
		default:
			break;
		}
		
	}
	
	private void checkinginalarm_no(int newValue) {
		if(requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING){
			// Posts a form body with type 9 and the stored accountid, or an empty string if none
			// is stored; getTask builds a fresh task for each call, since an AsyncTask can execute
			// only once.
			getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/changeUserOneKindInfo",
					"accountid="
							+ getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getString("accountid", "")
							+ "&type=9&newvalue="+newValue);
		}
	}
	private StringAsyncTask getTask(){
		requestTask = new StringAsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("res", result);
				// The literal "fail" is handled as a network problem; any other text is parsed as
				// JSON into PunchcardResult.
				if (!result.equals("fail")) {
					PunchcardResult punchcardResult = JSON
							.parseObject(result, PunchcardResult.class);
					if (punchcardResult.getResult().equals("1")) {
						Toast.makeText(CheckingSetActivity.this, "修改成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(CheckingSetActivity.this, "修改失败", Toast.LENGTH_SHORT)
						.show();
						// Roll the toggle back to its previous state
						if (check.isSelected()) {
							getSharedPreferences("userInfo", 0).edit().putInt("check", 0).commit();
							check.setSelected(false);
						}
						else {
							getSharedPreferences("userInfo", 0).edit().putInt("check", 1).commit();
							check.setSelected(true);
						}
					}
				} else {
					Toast.makeText(CheckingSetActivity.this, "网络问题", Toast.LENGTH_SHORT)
							.show();
					// The rollback reverses whichever state the click set: for example, a toggle
					// just turned on becomes flag 0 and unselected.
					if (check.isSelected()) {
						getSharedPreferences("userInfo", 0).edit().putInt("check", 0).commit();
						check.setSelected(false);
					}
					else {
						getSharedPreferences("userInfo", 0).edit().putInt("check", 1).commit();
						check.setSelected(true);
					}
				}
			}
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

		};
		return requestTask;
		
	}
}
