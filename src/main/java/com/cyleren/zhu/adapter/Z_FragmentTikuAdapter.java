/*
 * Lists Z_tikuScore records in the zzhu_tiku_item layout. Each row shows the number of questions
 * practised with an integer accuracy percentage, a title chosen by the record's kind, and a fixed
 * operation label. The separators at the top of the first row and the bottom of the last row are
 * hidden.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.Z_tikuScore;

import java.util.ArrayList;

public class Z_FragmentTikuAdapter extends BaseAdapter {
	private ArrayList<Z_tikuScore> data;
	private Context context;
	public Z_FragmentTikuAdapter(Context context,ArrayList<Z_tikuScore> data) {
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
		holder.operation.setText("练习");
		StringBuffer sb = new StringBuffer();
		// A zero total is handled separately so the accuracy never divides by zero. Otherwise it
		// is (all - wrong) * 100 / all in integer arithmetic. Multiplying before dividing keeps
		// the percent from collapsing to 0; the result is truncated. Example: all 7, wrong 2 gives
		// 500 / 7 = 71, shown as "71%".
		if (data.get(position).getAll()==0) {
			sb.append("已练习"+data.get(position).getAll()+"题  |  正确率0%");
		}else {
			sb.append("已练习"+data.get(position).getAll()+"题  |  正确率"+(data.get(position).getAll()-data.get(position).getWrong())*100/data.get(position).getAll()+"%");
		}

		holder.all.setText(sb.toString());
		// Both branches set the visibility because recycled views may carry the other state.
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
		// Kinds 1 to 3 map to fixed titles. Any other kind leaves the title from the recycled view
		// unchanged.
		switch (data.get(position).getKind()) {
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
