/*
 * Binds each news map's pic, title and content values into the matching views of the news_item_2
 * row layout through MapListAdapter.
 */
package com.cyleren.hong.news;

import android.content.Context;

import com.cyleren.hong.base.MapListAdapter;
import com.example.cyleren.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 新闻行：图片、标题、摘要 */
public class NewsIndexTempAdapter extends MapListAdapter {
	public NewsIndexTempAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data, R.layout.news_item_2, new String[] { "pic", "title", "content" },
				new int[] { R.id.pic, R.id.title, R.id.content });
	}
}
