/*
 * Editable rating adapter that writes input straight back into the caller's maps, so after editing
 * the data list itself holds the results. The constructor puts a rating of 5 into every map and
 * lets list items take focus, so the EditText in each row can be typed into.
 */
package com.cyleren.hong.mytask.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.ZTBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 给成员评分：每行姓名、星级（写入rating）和评价（写入judge）；每行一个视图，输入不随复用错位
 */
public class TaskJugeListAdapter extends ZTBaseAdapter {
	public TaskJugeListAdapter(Context context, ArrayList<HashMap<String, Object>> data, ListView listView) {
		super(context, data);
		for (HashMap<String, Object> map : data) {
			// Replaces any rating already present. The value is a Float because getView reads it
			// back with a Float cast.
			map.put("rating", Float.valueOf(5));
		}
		listView.setItemsCanFocus(true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HashMap<String, Object> item = data.get(position);
		// Ignoring convertView matters here: the listeners capture item, so a reused row would
		// write into another row's map.
		View view = LayoutInflater.from(context).inflate(R.layout.task_juge_item, parent, false);
		((TextView) view.findViewById(R.id.name)).setText((String) item.get("name"));
		RatingBar rating = (RatingBar) view.findViewById(R.id.rating);
		rating.setRating((Float) item.get("rating"));
		rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
				// The float value is autoboxed to Float, which keeps the cast in getView valid.
				item.put("rating", value);
			}
		});
		EditText judge = (EditText) view.findViewById(R.id.comment);
		// setText runs before the watcher is added, so filling the row does not write back into
		// the map.
		judge.setText((String) item.get("judge"));
		judge.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				item.put("judge", s.toString());
			}
		});
		return view;
	}
}
