/*
 * Person row adapter that binds photo, name and phone to views in contacts_user_item; photo values
 * go through the inherited image loading.
 */
package com.cyleren.hong.contacts;

import android.content.Context;

import com.cyleren.hong.base.MapListAdapter;
import com.example.cyleren.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 人员行：头像、姓名、手机 */
public class ContactsUserAdapter extends MapListAdapter {
	public ContactsUserAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data, R.layout.contacts_user_item, new String[] { "photo", "name", "phone" },
				new int[] { R.id.photo, R.id.name, R.id.phone });
	}
}
