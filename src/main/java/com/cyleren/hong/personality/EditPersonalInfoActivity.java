/*
 * Edits one profile value. The field opens with the edit_values extra, and the save action posts
 * the trimmed text to the server. Only when the server answers with result 1 is the value written
 * to UserInfoPreferences under edit_key_e and returned to the caller, so local data changes only
 * after the server accepts it.
 */
package com.cyleren.hong.personality;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.example.cyleren.R;

/**
 * 修改一项个人信息：标题为edit_key，保存后服务器和userInfo都改为新值，返回key_e和values
 */
public class EditPersonalInfoActivity extends HzyActivity {
	/** changeUserOneKindInfo 的type：1为昵称 */
	private static final String TYPE_NICKNAME = "1";
	private EditText edit;

	@Override
	protected View initContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.edit_personal_info, null);
		edit = (EditText) view.findViewById(R.id.edit);
		edit.setText(getIntent().getStringExtra("edit_values"));
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("edit_key"));
		getRightTextView().setText("保存");
		getRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		final String key = getIntent().getStringExtra("edit_key_e");
		// The text is trimmed before both sending and storing, so leading or trailing spaces never
		// reach the server or the saved value.
		final String value = edit.getText().toString().trim();
		new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// The string fail marks a failed request and is not JSON, so it is checked before
				// parsing.
				if (result.equals("fail")) {
					Utils.showToast("网络连接失败");
					return;
				}
				ReturnResult ret = JSON.parseObject(result, ReturnResult.class);
				if ("1".equals(ret.getResult())) {
					UserInfoPreferences.saveString(key, value);
					setResult(RESULT_OK, new Intent().putExtra("key_e", key).putExtra("values", value));
					finish();
				} else {
					// Falls back to a fixed message when the server gives no description.
					Utils.showToast(ret.getDescription() != null ? ret.getDescription() : "修改失败");
				}
			}
		}.execute("http://" + ValuesH.ZHRLURL + "/zhrl/person/changeUserOneKindInfo",
				"accountid=" + UserInfoPreferences.getUserAcount() + "&type=" + TYPE_NICKNAME + "&newvalue=" + Utils.URLEncode(value));
	}
}
