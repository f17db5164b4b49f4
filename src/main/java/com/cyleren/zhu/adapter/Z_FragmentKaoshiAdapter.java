/*
 * Lists AllandFinish records in the zzhu_tiku_item layout. Each row gets a fixed title chosen by
 * its position, a line with the total and remaining counts, and a fixed operation label. The
 * separator above the first row and the one below the last row are hidden.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.AllandFinish;

import java.util.ArrayList;

public class Z_FragmentKaoshiAdapter extends BaseAdapter {
	private ArrayList<AllandFinish> data;
	private Context context;
	public Z_FragmentKaoshiAdapter(Context context,ArrayList<AllandFinish> data) {
		this.data = data;
		this.context = context;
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

	ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zzhu_tiku_item, null);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.all = (TextView) convertView.findViewById(R.id.all);
			holder.operation = (TextView) convertView
					.findViewById(R.id.operation);

			holder.topline = convertView.findViewById(R.id.topline);
			holder.bottomline = convertView.findViewById(R.id.bottomline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions 0, 1 and 2 map to three fixed titles. A row past the third gets no title here
		// and keeps whatever text its recycled view held.
		switch (position+1) {
		case 1:
			holder.name.setText("综合能力");
			break;
		case 2:
			holder.name.setText("政策法规");
			break;
		case 3:
			holder.name.setText("安全考试");
			break;

		default:
			break;
		}
		// Both branches set the visibility because views are recycled. In a one-item list, both
		// separators are hidden.
		if (position == 0) {
			holder.topline.setVisibility(View.INVISIBLE);
		} else {
			holder.topline.setVisibility(View.VISIBLE);
		}
		if (position == data.size() - 1) {
			holder.bottomline.setVisibility(View.INVISIBLE);
		} else {
			holder.bottomline.setVisibility(View.VISIBLE);
		}
		// Built from getAll and getUnfinish of the row's record.
		holder.all.setText("共"+data.get(position).getAll()+"套卷子  |  剩余"+data.get(position).getUnfinish()+"套卷子");
		holder.operation.setText("选卷");
		return convertView;
	}

	static class ViewHolder {
		public TextView name;
		public TextView all;
		public TextView operation;
		public View topline;
		public View bottomline;
	}
}
