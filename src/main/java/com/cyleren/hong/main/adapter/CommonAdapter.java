/*
 * Base adapter that reads its rows from the caller's list and leaves filling each row to convert.
 * getView gets a recycled or newly inflated row of the one layout from ViewHolder, passes it to
 * convert with the item and returns the row's root view.
 */
package com.cyleren.hong.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 一种行布局的通用adapter；数据用调用者的列表，子类在convert中填行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected final Context mContext;
	protected final List<T> mDatas;
	private final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	public abstract void convert(ViewHolder holder, T item);

	@Override
	public int getCount() {
		// A null list shows zero rows instead of throwing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}
}
