/*
 * Binds each questionnaire to a row with its name, a deadline label and a completion status.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.View;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.Z_questionaire;

import java.util.ArrayList;

/**
 * 问卷行：名称、截止时间、是否已完成（finish为"Y"）
 */
public class Z_PickQuestionaireAdapter extends BeanAdapter<Z_questionaire> {

	public Z_PickQuestionaireAdapter(Context context, ArrayList<Z_questionaire> data) {
		super(context, data, R.layout.zzhu_questionaire_item);
	}

	@Override
	protected void bind(View row, Z_questionaire item) {
		text(row, R.id.name, item.getQuestionaire_name());
		text(row, R.id.time, "截止时间：" + item.getEndTime());
		// Only the exact string "Y" counts as finished; null or any other value shows 未完成.
		text(row, R.id.operation, "Y".equals(item.getFinish()) ? "已完成" : "未完成");
	}
}
