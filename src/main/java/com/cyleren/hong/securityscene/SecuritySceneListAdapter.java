/*
 * Renders each map as a row showing its picture count, address and time. Row views are reused
 * through a ViewHolder cached in the view tag.
 */
package com.cyleren.hong.securityscene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.ZTBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds the maps built in SecuritySceneFragment, keyed num, address, time and secureid.
 */
public class SecuritySceneListAdapter extends ZTBaseAdapter {

	public SecuritySceneListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data);
	}

	static class ViewHolder {
		TextView picNum;
		TextView address;
		TextView time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the three view lookups happen only for a new row; a recycled row takes its
		// holder from the tag set here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.security_scene_list_item, null);
			holder.picNum = (TextView) convertView.findViewById(R.id.pic_num);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// num is joined by string concatenation, so any value type works; for example, 3 shows
		// 3张图片.
		holder.picNum.setText(data.get(position).get("num") + "张图片");
		// address and time must be String or null, or the cast throws ClassCastException.
		holder.address.setText((String) data.get(position).get("address"));
		holder.time.setText((String) data.get(position).get("time"));
		return convertView;
	}
}
