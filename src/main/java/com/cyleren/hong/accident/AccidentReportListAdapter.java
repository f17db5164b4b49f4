/*
 * Binds each row map from the caller's list to the accident_report_list_item layout, reusing
 * inflated rows through a ViewHolder kept in the view's tag.
 */
package com.cyleren.hong.accident;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.ZTBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AccidentReportListAdapter extends ZTBaseAdapter {
	/**
	 * This is the list object the caller passed in, so rows the caller appends show up after
	 * notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> data;
	Context context;

	public AccidentReportListAdapter(Context context,
			ArrayList<HashMap<String, Object>> data) {
		super(context, data);
		this.context = context;
		this.data = data;
	}

	/**
	 * Caches the five TextViews so that a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView hurtType;
		TextView accidentType;
		TextView deadNum;
		TextView address;
		TextView time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.accident_report_list_item, null);
			holder.hurtType = (TextView) convertView
					.findViewById(R.id.hurt_type);
			holder.accidentType = (TextView) convertView
					.findViewById(R.id.accident_type);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.deadNum = (TextView) convertView.findViewById(R.id.dead_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with "" turns the hurt count into text whatever its type; a missing value
		// shows as "null".
		holder.deadNum.setText(data.get(position).get("num") + "");
		holder.address.setText((String) data.get(position).get("address"));
		holder.time.setText((String) data.get(position).get("time"));
		holder.hurtType.setText((String) data.get(position).get("hurttype"));
		// The level must be stored as a String; a fixed suffix is appended to it.
		holder.accidentType.setText((String) data.get(position).get(
				"accidenttype")
				+ "类伤害");
		return convertView;
	}

}
