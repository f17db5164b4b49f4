/*
 * Binds each advice map's adviser, time and content values into the name, time and content views
 * of the advice_list_item row layout through MapListAdapter.
 */
package com.cyleren.hong.personality;

import android.content.Context;

import com.cyleren.hong.base.MapListAdapter;
import com.example.cyleren.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 意见行：提出人、时间、内容 */
public class LookAdviceListAdapter extends MapListAdapter {
	public LookAdviceListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data, R.layout.advice_list_item, new String[] { "adviser", "time", "content" },
				new int[] { R.id.name, R.id.time, R.id.content });
	}
}
