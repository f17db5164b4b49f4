/*
 * Keeps views keyed by user id and mirrors them into one container ViewGroup, so callers can add,
 * remove and look up a person's view by id. Each add or remove updates the map and the container
 * together.
 */
package com.cyleren.hong.peopleselect;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataViewManager {
	public static final String Tag = "DataViewManager";

	ViewGroup viewGroup;
	Map<String,View> map;
	
	Context context;
	public DataViewManager(Context context, ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
		this.context = context;
		this.map = new HashMap<String, View>();
	}
	
	public int getViewCount(){
		return map.size();
	}
	
	public void remove(String userId){
		// The view is looked up before its key is dropped, because after map.remove it could no
		// longer be found to detach.
		viewGroup.removeView(map.get(userId));
		map.remove(userId);
	}
	public void removeAll(){
		viewGroup.removeAllViews();
		map.clear();
	}
	public void add(String userId,View view,OnClickListener click,OnLongClickListener longclick){
		map.put(userId, view);
		// Each added view is sized to wrap its content, gets 5-pixel side margins and is centred
		// vertically, using LinearLayout params.
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.gravity=Gravity.CENTER_VERTICAL;
		viewGroup.addView(view,params);
		view.setOnClickListener(click);
		view.setOnLongClickListener(longclick);
	}
	
	public String getName(String userId){
		// Treats the stored view as a TextView and returns its displayed text as the person's
		// name.
		return ((TextView)map.get(userId)).getText().toString();
	}
	
	public Map<String, View> getMaps(){
		// Returns the live map itself, so any change a caller makes alters this manager's state.
		return map;
	}
	
	public List<String> getKeys(){
		// Copies the keys into a new list in HashMap iteration order, so later map changes do not
		// affect the returned list.
		List<String> keys = new ArrayList<String>(map.keySet());
		return keys;
	}

}
