/*
 * Team list adapter: the name binds by key, then getView fills the type label from each row's
 * grouptype.
 */
package com.cyleren.hong.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleren.hong.base.MapListAdapter;
import com.example.cyleren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 团队行：名称和类型（1部门，2虚拟团队） */
public class ContactsTeamAdapter extends MapListAdapter {
	public ContactsTeamAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data, R.layout.contacts_team_item, new String[] { "name" }, new int[] { R.id.name });
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Object type = ((Map<?, ?>) getItem(position)).get("grouptype");
		((TextView) view.findViewById(R.id.type)).setText("1".equals(String.valueOf(type)) ? "部门" : "虚拟团队");
		return view;
	}
}
