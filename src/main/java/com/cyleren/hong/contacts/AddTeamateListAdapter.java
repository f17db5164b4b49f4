/*
 * Row adapter for the people picker. Photo, name and phone bind by key, and isCheck binds to the
 * check view, which SimpleAdapter fills from a boolean or text value.
 */
package com.cyleren.hong.contacts;

import android.content.Context;

import com.cyleren.hong.base.MapListAdapter;
import com.example.cyleren.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 可勾选的人员行：头像、姓名、手机和勾选框（isCheck） */
public class AddTeamateListAdapter extends MapListAdapter {
	public AddTeamateListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data, R.layout.add_teamate_item, new String[] { "photo", "name", "phone", "isCheck" },
				new int[] { R.id.photo, R.id.name, R.id.phone, R.id.check });
	}
}
