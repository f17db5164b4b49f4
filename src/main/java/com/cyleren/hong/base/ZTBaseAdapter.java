/*
 * Base list adapter over a list of row maps. Subclasses supply getView and read rows through data
 * or getItem.
 */
package com.cyleren.hong.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 以HashMap为行数据的adapter，子类只写getView
 */
public abstract class ZTBaseAdapter extends BaseAdapter {
	protected Context context;
	protected ArrayList<HashMap<String, Object>> data;

	public ZTBaseAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	/** 换成新的数据并刷新 */
	public void setData(ArrayList<HashMap<String, Object>> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so setData(null) shows an empty list and getItem is
		// never asked for a row.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when rows are inserted or removed.
		return position;
	}
}
