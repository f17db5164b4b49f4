package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.zhu.huiyi.HuyiSponsorActivity;

import java.util.ArrayList;

/**
 * 带删除的一行：主讲人姓名，点删除去掉此人（签到时间段的adapter也用这一行）
 */
public class Z_speakersAdapter extends BaseAdapter {
	private final Context context;
	protected final ArrayList<?> data;

	public Z_speakersAdapter(Context context, ArrayList<?> data) {
		this.context = context;
		this.data = data;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zzhu_delete_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(text(position));
		convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(position);
			}
		});
		return convertView;
	}

	protected String text(int position) {
		return (String) data.get(position);
	}

	protected void delete(int position) {
		HuyiSponsorActivity.deleteSpeaker(position);
	}
}
