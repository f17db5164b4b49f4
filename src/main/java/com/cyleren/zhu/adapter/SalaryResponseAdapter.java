/*
 * Binds pay feedback records to the same history row layout, putting the content in the address
 * slot and the reply in the content slot.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.View;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.SalaryResponseDetail;

import java.util.ArrayList;

/**
 * 工资反馈记录：时间、内容、回复
 */
public class SalaryResponseAdapter extends BeanAdapter<SalaryResponseDetail> {

	public SalaryResponseAdapter(ArrayList<SalaryResponseDetail> data, Context context) {
		super(context, data, R.layout.zzhu_history_item);
	}

	@Override
	protected void bind(View row, SalaryResponseDetail item) {
		text(row, R.id.time, item.getTime());
		text(row, R.id.address, item.getContent());
		// A null or empty reply shows 未回复; otherwise the reply follows the 回复： prefix.
		text(row, R.id.content, item.getReply() == null || item.getReply().length() == 0 ? "未回复" : "回复：" + item.getReply());
	}
}
