/*
 * Binds each check-in record to a zzhu_history_item row: the time, the address from getDetail and
 * the note from getInfo.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.View;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.PunchCardBean;

import java.util.ArrayList;

/**
 * 外勤打卡记录：时间、地点、说明
 */
public class PunchcardHistoryAdapter extends BeanAdapter<PunchCardBean> {

	public PunchcardHistoryAdapter(ArrayList<PunchCardBean> data, Context context) {
		// Shares its row layout with SalaryResponseAdapter.
		super(context, data, R.layout.zzhu_history_item);
	}

	@Override
	protected void bind(View row, PunchCardBean item) {
		text(row, R.id.time, item.getTime());
		text(row, R.id.address, item.getDetail());
		text(row, R.id.content, item.getInfo());
	}
}
