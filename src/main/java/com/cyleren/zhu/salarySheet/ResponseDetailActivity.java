/*
 * Shows one salary feedback entry and its reply. When opened with a "messageid" extra, onCreate
 * first marks that message as read. It then shows the loading state and requests the entry by
 * account id, the "salaryid" extra (0 if absent) and the "type" extra. The time, content and reply
 * fields are filled from the parsed SalaryResponseDetail.
 */
package com.cyleren.zhu.salarySheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.zhu.bean.SalaryResponseDetail;
import com.example.cyleren.R;

/** 一条工资反馈及其回复；从消息打开时（messageid）标为已读 */
public class ResponseDetailActivity extends HzyActivity {
	private View view;

	@Override
	protected View initContentView() {
		view = LayoutInflater.from(this).inflate(R.layout.zzhu_response_detail, null);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("反馈详情");
		if (getIntent().hasExtra("messageid")) {
			Utils.readMessage(getIntent().getIntExtra("messageid", 0));
		}
		startLoading();
		new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// Loading is stopped before the failure check, so the indicator is cleared on both
				// paths.
				stopLoading();
				if (result.equals("fail")) {
					Utils.showToast("网络连接失败");
					return;
				}
				// A null reply means none has been written yet and is shown as the not-replied
				// text.
				SalaryResponseDetail detail = JSON.parseObject(result, SalaryResponseDetail.class);
				((TextView) view.findViewById(R.id.time)).setText(detail.getTime());
				((TextView) view.findViewById(R.id.content)).setText(detail.getContent());
				((TextView) view.findViewById(R.id.reply)).setText(detail.getReply() == null ? "未回复" : detail.getReply());
			}
		}.execute("http://" + ValuesH.ZHRLURL + "/zhrl/salary/getSalaryFeedbackInfo", "accountid=" + UserInfoPreferences.getUserAcount()
				+ "&salaryid=" + getIntent().getIntExtra("salaryid", 0) + "&type=" + getIntent().getStringExtra("type"));
	}
}
