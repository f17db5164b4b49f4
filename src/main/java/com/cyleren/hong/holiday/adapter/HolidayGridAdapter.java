/*
 * Binds each row map of the inherited data list to a grid cell showing a one-character leave-type
 * label, a name and a check mark. getView inflates holiday_grid_item only when no view is
 * recycled, and keeps its child views in a ViewHolder stored as the view's tag so recycled cells
 * skip the lookups.
 */
package com.cyleren.hong.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.ZTBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class HolidayGridAdapter extends ZTBaseAdapter {

	public HolidayGridAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holiday_grid_item, null);
			holder.type = (TextView)convertView.findViewById(R.id.type);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.type_check = (ImageView)convertView.findViewById(R.id.type_check);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.type_check.setVisibility(View.GONE);
		String type = "";
		// The "type" value must be an Integer (a missing key fails on unboxing); codes 0 to 7 map
		// to one character each, and any other code leaves the label empty.
		switch ((Integer)data.get(position).get("type")) {
		case 0:
			type = "事";
			break;
		case 1:
			type = "病";
			break;
		case 2:
			type = "婚";
			break;
		case 3:
			type = "调";
			break;
		case 4:
			type = "年";
			break;
		case 5:
			type = "产";
			break;
		case 6:
			type = "伤";
			break;
		case 7:
			type = "其";
			break;
		default:
			break;
		}
		
		holder.name.setText((String)data.get(position).get("name"));
		 
		holder.type.setText(type);
		
		// "ischeck" must hold a Boolean, and both branches set visibility because a recycled cell
		// may still show the previous row's check mark.
		if((Boolean)data.get(position).get("ischeck")){
			holder.type_check.setVisibility(View.VISIBLE);
		}else {
			holder.type_check.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	
	
	
	class ViewHolder{
		TextView name, type;
		ImageView type_check;
	}
}
