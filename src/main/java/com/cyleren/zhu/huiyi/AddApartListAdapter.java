/*
 * Maps each row's "name" entry to the name view and its "isCheck" entry to the check view through
 * MapListAdapter.
 */
package com.cyleren.zhu.huiyi;

import android.content.Context;

import com.cyleren.hong.base.MapListAdapter;
import com.example.cyleren.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 可勾选的部门行：名称和勾选框（isCheck） */
public class AddApartListAdapter extends MapListAdapter {
	public AddApartListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		// Keys and view ids pair by index: "name" to R.id.name and "isCheck" to R.id.check.
		super(context, data, R.layout.add_teamate_item, new String[] { "name", "isCheck" }, new int[] { R.id.name, R.id.check });
	}
}
