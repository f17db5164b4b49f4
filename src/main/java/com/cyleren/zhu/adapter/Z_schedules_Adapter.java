/*
 * Shows Agenda items as rows with detail text, a type badge, a time and a strip of tag chips.
 * getView reuses rows through a ViewHolder, and each inflated row gets its own ContentViewManager
 * bound to that row's tags container. On every bind it parses the item's tag JSON text into
 * strings, writes them back to the Agenda with setTags, then clears and refills the manager. This
 * leaves a recycled row showing only the current item's tags.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.cyleren.R;
import com.cyleren.hong.contacts.ContentData;
import com.cyleren.hong.contacts.ContentViewManager;
import com.cyleren.zhu.schedule.Agenda;
import com.cyleren.zhu.tool.Values;

import java.util.ArrayList;

public class Z_schedules_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<Agenda> data;

	ViewHolder holder;
	
	public Z_schedules_Adapter(Context context, ArrayList<Agenda> data){
		this.data=data;
		this.context=context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.zzhu_schedule_item, null);
			
			holder.detail=(TextView) convertView.findViewById(R.id.detail);
			holder.begintime=(TextView) convertView.findViewById(R.id.begintime);
			holder.tags=(LinearLayout) convertView.findViewById(R.id.tags);
			// The manager is created once per inflated row and travels with the view through the
			// holder, so every later bind of that view reuses it.
			holder.cvManager = new ContentViewManager(context, holder.tags);
			holder.alarm=(TextView) convertView.findViewById(R.id.alarm);
			
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.detail.setText(data.get(position).getDetail());
		
		// Only TASKTYPE and SCHEDULETYPE set badge text, colour and time; any other type keeps
		// what the recycled row last showed.
		holder.alarm.setVisibility(View.VISIBLE);
		if(data.get(position).getType()==Values.TASKTYPE){
			holder.alarm.setText("任务");
			holder.alarm.setTextColor(context.getResources().getColor(R.color.red));
			// substring(11) then substring(0, 5) gives HH:mm for text laid out as yyyy-MM-dd
			// HH:mm:ss, e.g. 14:30. Both branches read getBegintime(); only the label differs,
			// deadline for tasks and start time for schedules.
			holder.begintime.setText("截止时间："+data.get(position).getBegintime().substring(11).substring(0, 5));
		}
		
		if(data.get(position).getType()==Values.SCHEDULETYPE){
			holder.alarm.setText("日程");
			holder.alarm.setTextColor(context.getResources().getColor(R.color.green));
			holder.begintime.setText("开始时间："+data.get(position).getBegintime().substring(11).substring(0, 5));
		}
		
		
		/**
		 * tag
		 */
		JSONArray json_tags=new JSONArray();
		// Writes the raw tag text to the error log on every bind of every row.
		Log.e("tags", data.get(position).getTag());
		// The JSONArray built above is replaced here. The text must be a JSON array, e.g.
		// ["a","b"] parses to two entries and fills tagss with a and b.
		json_tags=JSON.parseArray(data.get(position).getTag());
		
		ArrayList<String> tagss = new ArrayList<String>();
		for (int i = 0; i < json_tags.size(); i++) {
			tagss.add(json_tags.getString(i));
		}
		
		// getView changes the model on each bind, so an item's tags are refreshed from its tag
		// string whenever its row is drawn.
		data.get(position).setTags(tagss);
		
		
		// Without this clear, a recycled row would add the new item's chips after the old item's
		// ones.
		holder.cvManager.clear();
		for(int i=0;i<tagss.size();i++){
			// Each chip's id is its index as text, "0", "1" and so on, so ids are unique only
			// within one item.
			ContentData c=new ContentData(
					i+"", tagss.get(i));
			holder.cvManager.add(c, null, null);
		}
		
		
		return convertView;
	}

	static class ViewHolder{
		public TextView detail;
		public TextView begintime;
		public LinearLayout tags;
		public ContentViewManager cvManager;// 设置标签 相关的类
		
		public TextView alarm;
		
	}
}
