/*
 * Adds only a constructor to Z_Kaoshi_pick_Adapter and keeps its rows and behaviour unchanged.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;

import com.cyleren.zhu.bean.Z_examination;

import java.util.ArrayList;

/** 试卷列表，与考试列表的行相同 */
public class Z_PickExaminationAdapter extends Z_Kaoshi_pick_Adapter {
	public Z_PickExaminationAdapter(Context context, ArrayList<Z_examination> data) {
		super(context, data);
	}
}
