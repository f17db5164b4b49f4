/*
 * Base list adapter that shows one bean per row of a single layout. getView inflates the layout
 * only when no recycled row is given, then calls bind(row, position), which by default passes the
 * bean at that position to the subclass's bind(row, item). The list is stored as given, so changes
 * to it show after notifyDataSetChanged.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 一种行布局、每行一个bean的列表；子类在bind中填行
 */
public abstract class BeanAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected final List<T> data;
	private final int layout;

	public BeanAdapter(Context context, List<T> data, int layout) {
		this.context = context;
		this.data = data;
		this.layout = layout;
	}

	protected abstract void bind(View row, T item);

	/** 按位置填行，需要位置的子类覆盖 */
	protected void bind(View row, int position) {
		bind(row, data.get(position));
	}

	/**
	 * The view with this id must be a TextView in the row, or the cast throws.
	 */
	protected static void text(View row, int id, CharSequence text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(convertView, position);
		return convertView;
	}
}
