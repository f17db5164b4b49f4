/*
 * Binds each Z_Securitymeeting to one zzhu_securitymeeting_item row, filling four text views
 * through BeanAdapter's text helper.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.View;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.Z_Securitymeeting;

import java.util.ArrayList;

/**
 * 会议行：主题、时间、地点、主办方
 */
public class Z_SecuritymeetingAdapter extends BeanAdapter<Z_Securitymeeting> {

	public Z_SecuritymeetingAdapter(Context context, ArrayList<Z_Securitymeeting> data) {
		super(context, data, R.layout.zzhu_securitymeeting_item);
	}

	@Override
	protected void bind(View row, Z_Securitymeeting item) {
		text(row, R.id.title, item.getTopic());
		// Begin and end are joined with " 至 " in that order; a null time prints as the text
		// "null", because string concatenation does not skip it.
		text(row, R.id.time, item.getBegintime() + " 至 " + item.getEndtime());
		text(row, R.id.room, item.getRoom());
		text(row, R.id.sponsor, item.getSponsor());
	}
}
