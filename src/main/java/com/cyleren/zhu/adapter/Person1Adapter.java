/*
 * Adds only a constructor; rows, data and checking behave as in AddTeamateListAdapter.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;

import com.cyleren.hong.contacts.AddTeamateListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** 可勾选的下属行，与选人列表的行相同 */
public class Person1Adapter extends AddTeamateListAdapter {
	public Person1Adapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data);
	}
}
