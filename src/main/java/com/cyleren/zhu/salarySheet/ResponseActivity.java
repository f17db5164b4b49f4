/*
 * Sends free-text feedback on a salary slip to the server. initContentView inflates the form and
 * wires the submit button. submit validates the trimmed text, then posts the account id, the
 * salary id from the "id" extra and the encoded content. On a "1" result it closes the screen;
 * otherwise the screen stays open so the user can retry.
 */
package com.cyleren.zhu.salarySheet;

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

/** 对工资提出反馈：extra id为工资条id，空串为一般反馈 */
public class ResponseActivity extends HzyActivity {
	private EditText content;

	@Override
	protected View initContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.zzhu_response_activity, null);
		content = (EditText) view.findViewById(R.id.content);
		view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("工资反馈");
	}

	private void submit() {
		String text = content.getText().toString().trim();
		// Whitespace-only input trims to empty and is rejected before any request is made.
		if (text.length() == 0) {
			Utils.showToast("请输入反馈内容");
			return;
		}
		new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// The "fail" marker is checked first so it is never handed to the JSON parser;
				// only a parsed result equal to "1" counts as success.
				if (!result.equals("fail") && "1".equals(JSON.parseObject(result, ReturnResult.class).getResult())) {
					Utils.showToast("反馈成功");
					finish();
				} else {
					Utils.showToast("反馈失败");
				}
			}
		}.execute("http://" + ValuesH.ZHRLURL + "/zhrl/salary/addSalaryFeedback", "accountid=" + UserInfoPreferences.getUserAcount()
				+ "&salaryid=" + getIntent().getStringExtra("id") + "&content=" + Utils.URLEncode(text));
	}
}
