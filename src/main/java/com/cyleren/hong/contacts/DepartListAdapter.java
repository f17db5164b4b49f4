/*
 * Department member rows: photo, name and phone bind by key, then getView shows or hides the admin
 * marker from isAdmin.
 */
package com.cyleren.hong.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyleren.hong.base.MapListAdapter;
import com.example.cyleren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 部门成员行：头像、姓名、手机，管理员带标记 */
public class DepartListAdapter extends MapListAdapter {
	public DepartListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data, R.layout.contacts_user_item, new String[] { "photo", "name", "phone" },
				new int[] { R.id.photo, R.id.name, R.id.phone });
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Object admin = ((Map<?, ?>) getItem(position)).get("isAdmin");
		// Set on every call, so a recycled row never keeps an old marker. An isAdmin of 1 or "1"
		// shows it; any other value, including a missing one, hides it.
		view.findViewById(R.id.admin).setVisibility("1".equals(String.valueOf(admin)) ? View.VISIBLE : View.GONE);
		return view;
	}
}
