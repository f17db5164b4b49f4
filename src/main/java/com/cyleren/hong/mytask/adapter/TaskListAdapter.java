/*
 * Adapter that shows each task map's time and text, colors the row's state bar by its level string
 * and opens TaskDetailActivity with the row's id on tap. Rows are reused through convertView, and
 * the click listener is replaced on every bind, so it always holds the current item.
 */
package com.cyleren.hong.mytask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.ZTBaseAdapter;
import com.cyleren.hong.mytask.activity.TaskDetailActivity;
import com.cyleren.hong.tool.HResource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务行：截止时间、标题，左边的色条表示重要程度；点击打开任务详情
 */
public class TaskListAdapter extends ZTBaseAdapter {

	public TaskListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.task_list_item, null);
		}
		final HashMap<String, Object> item = data.get(position);
		((TextView) convertView.findViewById(R.id.time)).setText((String) item.get("time"));
		((TextView) convertView.findViewById(R.id.text)).setText((String) item.get("text"));
		String level = (String) item.get("level");
		// Only the two exact level strings choose red or the theme color; any other value,
		// including null, gets green. equals is called on the literal, so a null level cannot
		// throw.
		int color = "十分重要".equals(level) ? R.color.red : "重要".equals(level) ? R.color.theme : R.color.loli_green;
		convertView.findViewById(R.id.state).setBackgroundColor(HResource.getColor(color));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TaskDetailActivity.start(context, (String) item.get("id"), 0);
			}
		});
		return convertView;
	}
}
