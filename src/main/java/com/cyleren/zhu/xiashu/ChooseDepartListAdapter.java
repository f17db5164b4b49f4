/*
 * Uses MapListAdapter to put each row's "name" value into the menu_item text view. It then lays
 * the caller's background and text colour over every row that adapter returns, whether the row is
 * new or recycled. Both settings are fixed for the adapter's lifetime, so all rows look alike.
 */
package com.cyleren.zhu.xiashu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleren.hong.base.MapListAdapter;
import com.example.cyleren.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 弹出选择列表的行：name，背景和文字颜色由调用者给出（0表示默认） */
public class ChooseDepartListAdapter extends MapListAdapter {
	private final int background;
	private final int textColor;

	public ChooseDepartListAdapter(Context context, ArrayList<HashMap<String, Object>> data, int background, int textColor) {
		super(context, data, R.layout.menu_item, new String[] { "name" }, new int[] { R.id.menu_item });
		this.background = background;
		this.textColor = textColor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		if (background != 0) {
			view.setBackgroundResource(background);
		}
		if (textColor != 0) {
			// textColor is a colour resource id, resolved through Resources.getColor, not an ARGB
			// value; zero leaves the layout's colour.
			view.setTextColor(view.getResources().getColor(textColor));
		}
		return view;
	}
}
