/*
 * Reuses the deletable row of Z_speakersAdapter for HuiyiTimedui time slots, changing only the
 * text shown and which list a delete goes to.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.View;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.HuiyiTimedui;
import com.cyleren.zhu.huiyi.HuyiSponsorActivity;

import java.util.ArrayList;

/**
 * 签到时间段：开始至结束，点删除去掉这一段
 */
public class Z_checktimeAdapter extends Z_speakersAdapter {

	public Z_checktimeAdapter(Context context, ArrayList<HuiyiTimedui> data) {
		super(context, data);
	}

	@Override
	protected void bind(View row, Object item) {
		// This cast holds only while the list passed in contains HuiyiTimedui objects; any other
		// element throws ClassCastException here.
		HuiyiTimedui time = (HuiyiTimedui) item;
		text(row, R.id.text, time.getBegintime() + " 至 " + time.getEndtime());
	}

	@Override
	protected void delete(int position) {
		// Sends the tapped row's position to the activity's time list instead of its speaker list.
		HuyiSponsorActivity.deleteTime(position);
	}
}
