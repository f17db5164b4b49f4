/*
 * Renders each leave application map as a list row with a colored leave-type label, reviewer,
 * start and end dates, length in days and, for some rows, a progress status. getView reuses
 * recycled rows through a ViewHolder kept in the view tag, then fills every field from the row map
 * at that position. Colors come from HResource by resource id.
 */
package com.cyleren.hong.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.ZTBaseAdapter;
import com.cyleren.hong.tool.HResource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class HolidayListAdapter extends ZTBaseAdapter {

	/**
	 * Keeps its own references to the same list and context passed to the superclass, and getView
	 * reads these.
	 */
	ArrayList<HashMap<String, Object>> data;
	Context context;
	SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

	public HolidayListAdapter(Context context,
			ArrayList<HashMap<String, Object>> data) {
		super(context, data);
		this.data = data;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.holiday_apply_list_item, null);
			holder.days = (TextView) convertView.findViewById(R.id.days);
			holder.checkname = (TextView) convertView
					.findViewById(R.id.checkname);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.vstate = (TextView) convertView.findViewById(R.id.vstate);
			holder.starttime = (TextView) convertView
					.findViewById(R.id.starttime);
			holder.endtime = (TextView) convertView.findViewById(R.id.endtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String type = "";
		int color = 0;
		// Uses the same 0 to 7 codes as the grid adapter, each with a background color; an unknown
		// code leaves empty text and color 0, which Android treats as fully transparent.
		switch ((Integer) data.get(position).get("type")) {
		case 0:
			type = "事";
			color = HResource.getColor(R.color.theme);
			break;
		case 1:
			type = "病";
			color = HResource.getColor(R.color.bingjia);
			
			break;
		case 2:
			type = "婚";
			color = HResource.getColor(R.color.hunjia);
			break;
		case 3:
			type = "调";
			color = HResource.getColor(R.color.tiaoxiu);
			break;
		case 4:
			type = "年";
			color = HResource.getColor(R.color.nianjia);
			break;
		case 5:
			type = "产";
			color = HResource.getColor(R.color.chanjia);
			break;
		case 6:
			type = "伤";
			color = HResource.getColor(R.color.gongshang);
			break;
		case 7:
			type = "其";
			color = HResource.getColor(R.color.theme);
			break;
		default:
			break;
		}

		holder.type.setText(type);
		holder.type.setBackgroundColor(color);
		// The reviewer name is shown after a fixed label prefix, and a missing value prints as
		// "null".
		holder.checkname.setText("审核人：" + (String) data.get(position).get("checkname"));
		// Only the first ten characters of each time string are shown, so a shorter string throws
		// StringIndexOutOfBoundsException.
		holder.starttime.setText(((String) data.get(position).get("starttime"))
				.substring(0, 10));
		holder.endtime.setText(((String) data.get(position).get("endtime"))
				.substring(0, 10));

		// A days value of 0 means half a day, and any other value is printed with the unit, so 3
		// becomes "3 天".
		if ((Integer) data.get(position).get("days") == 0) {
			holder.days.setText("半 天");
		} else {
			holder.days.setText(data.get(position).get("days") + " 天");
		}

		// The status label appears only when state is 1 and is hidden otherwise. Codes 3 and 4
		// share the same "ended" text, and an unlisted code leaves whatever text and color the
		// recycled row already had.
		if ((Integer) data.get(position).get("state") == 1) {
			holder.vstate.setVisibility(View.VISIBLE);
			switch ((Integer) data.get(position).get("vstate")) {
			case 0:
				holder.vstate.setText("未开始");
				holder.vstate.setTextColor(HResource.getColor(R.color.theme));
				break;
			case 1:
				holder.vstate.setText("申请核销中");
				holder.vstate.setTextColor(HResource.getColor(R.color.loli_green));
				break;
			case 2:
				holder.vstate.setText("休假中");
				holder.vstate.setTextColor(HResource.getColor(R.color.loli_green));
				break;
			case 3:
			case 4:
				holder.vstate.setText("已结束");
				holder.vstate.setTextColor(HResource.getColor(R.color.loli_red));
				break;
			case 5:
				holder.vstate.setText("放弃休假");
				holder.vstate.setTextColor(HResource.getColor(R.color.loli_red));
				break;
			default:
				break;
			}
		} else {
			holder.vstate.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
		TextView vstate;
		TextView checkname;
		TextView days, type, starttime, endtime;
	}

}
