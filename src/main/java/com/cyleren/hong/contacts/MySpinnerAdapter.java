/*
 * Spinner adapter for strings, using the platform's stock layout for the closed spinner and its
 * stock dropdown layout for the open list.
 */
package com.cyleren.hong.contacts;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** 下拉框的文字选项 */
public class MySpinnerAdapter extends ArrayAdapter<String> {
	public MySpinnerAdapter(Context context, ArrayList<String> data) {
		super(context, android.R.layout.simple_spinner_item, data);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
