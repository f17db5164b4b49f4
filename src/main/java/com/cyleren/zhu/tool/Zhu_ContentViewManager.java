package com.cyleren.zhu.tool;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleren.hong.tool.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选人员的一排标签：每个人一个显示姓名的TextView
 */
public class Zhu_ContentViewManager {
	private final Context context;
	private final ViewGroup content;
	private final List<ContentData> data = new ArrayList<ContentData>();
	private final List<View> views = new ArrayList<View>();

	public Zhu_ContentViewManager(Context context, ViewGroup content) {
		this.context = context;
		this.content = content;
	}

	public void add(ContentData contentData, View.OnClickListener click, View.OnLongClickListener longClick) {
		TextView chip = new TextView(context);
		chip.setText(contentData.getName());
		chip.setTextColor(Color.WHITE);
		chip.setBackgroundColor(0xff3a8ee6);
		int padding = Utils.Dp2Px(context, 6);
		chip.setPadding(padding, padding, padding, padding);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(padding, padding, 0, padding);
		chip.setOnClickListener(click);
		chip.setOnLongClickListener(longClick);
		content.addView(chip, params);
		data.add(contentData);
		views.add(chip);
	}

	public void remove(String id) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getId().equals(id)) {
				content.removeView(views.remove(i));
				data.remove(i);
				return;
			}
		}
	}

	public int getViewCount() {
		return views.size();
	}

	public List<ContentData> getContentData() {
		return data;
	}
}
