/*
 * Keeps a row of chip TextViews in a container in step with two parallel lists, data and views,
 * where index i in one matches index i in the other. add appends to the container and both lists;
 * remove and clear take from all three. A container must be set, through the constructor or
 * setContentLinearLayout, before add, remove or clear runs.
 */
package com.cyleren.hong.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cyleren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选项的一排标签：每项一个显示名称的TextView，按添加的顺序
 */
public class ContentViewManager {
	private final Context context;
	private ViewGroup content;
	private final List<ContentData> data = new ArrayList<ContentData>();
	private final List<View> views = new ArrayList<View>();

	public ContentViewManager(Context context) {
		this.context = context;
	}

	public ContentViewManager(Context context, ViewGroup content) {
		this(context);
		this.content = content;
	}

	public void setContentLinearLayout(ViewGroup content) {
		this.content = content;
	}

	@SuppressLint("NewApi")
	public void add(ContentData contentData, View.OnClickListener click, View.OnLongClickListener longClick) {
		TextView chip = new TextView(context);
		chip.setPadding(10, 3, 10, 3);
		chip.setTextAppearance(context, R.style.addteamate_text_style);
		chip.setBackgroundResource(R.drawable.addteamate_text_bg);
		chip.setText(contentData.getName());
		chip.setOnClickListener(click);
		chip.setOnLongClickListener(longClick);
		// LinearLayout.LayoutParams is used whatever the container type; the 5-pixel margins space
		// the chips apart.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		content.addView(chip, params);
		data.add(contentData);
		views.add(chip);
	}

	public void remove(String id) {
		for (int i = 0; i < data.size(); i++) {
			// Only the first chip with a matching id is removed. add accepts duplicates, and an
			// unknown id does nothing.
			if (data.get(i).getId().equals(id)) {
				// views.remove(i) returns the chip it drops, so the chip leaves the container and
				// the list together, keeping the views list aligned with the data list.
				content.removeView(views.remove(i));
				data.remove(i);
				return;
			}
		}
	}

	public void clear() {
		for (View view : views) {
			content.removeView(view);
		}
		views.clear();
		data.clear();
	}

	public int getViewCount() {
		return views.size();
	}

	public List<ContentData> getContentData() {
		// Returns the live list, so a caller that changes it breaks the pairing with the chip
		// views.
		return data;
	}
}
