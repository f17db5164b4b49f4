/*
 * Shows each list element as a string in a row with a delete control, and routes a tap on that
 * control through delete(position) to a static method of HuyiSponsorActivity.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.View;

import com.example.cyleren.R;
import com.cyleren.zhu.huiyi.HuyiSponsorActivity;

import java.util.ArrayList;

/**
 * 带删除的一行：主讲人姓名，点删除去掉此人（签到时间段的adapter也用这一行）
 */
public class Z_speakersAdapter extends BeanAdapter<Object> {

	@SuppressWarnings("unchecked")
	public Z_speakersAdapter(Context context, ArrayList<?> data) {
		// The unchecked cast lets subclasses pass lists of other element types, as
		// Z_checktimeAdapter does with HuiyiTimedui.
		super(context, (ArrayList<Object>) data, R.layout.zzhu_delete_item);
	}

	@Override
	protected void bind(View row, Object item) {
		text(row, R.id.text, (String) item);
	}

	@Override
	protected void bind(View row, final int position) {
		super.bind(row, position);
		// The listener captures the position at bind time, and setting it again on a reused row
		// replaces the old one.
		row.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(position);
			}
		});
	}

	/**
	 * Subclasses override this to change which list a delete removes from; this base version
	 * removes a speaker.
	 */
	protected void delete(int position) {
		HuyiSponsorActivity.deleteSpeaker(position);
	}
}
