/*
 * Read-only adapter that shows a name, a star rating and a comment from each string-keyed map,
 * reusing convertView when the list supplies one.
 */
package com.cyleren.hong.mytask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.ZTBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已完成的评分：姓名、星级和评价，只读
 */
public class TaskJugeFinishListAdapter extends ZTBaseAdapter {

	public TaskJugeFinishListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the layout's own size
			// params without adding the row to the parent twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.task_juge_finish_item, parent, false);
		}
		HashMap<String, Object> item = data.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText((String) item.get("name"));
		// Any Number under rating works, such as Integer or Float; a missing key shows 0 stars.
		Object rating = item.get("rating");
		((RatingBar) convertView.findViewById(R.id.rating)).setRating(rating == null ? 0 : ((Number) rating).floatValue());
		((TextView) convertView.findViewById(R.id.comment)).setText((String) item.get("comment"));
		return convertView;
	}
}
