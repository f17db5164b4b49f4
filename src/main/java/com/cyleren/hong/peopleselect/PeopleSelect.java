/*
 * Adds a people-picker block to a parent layout: a title, a row of name chips and an add button.
 * Tapping add opens PeopleSelectActivity with the url, params and the ids currently shown. The
 * host activity must pass the returned Intent to setResultData, which rebuilds the chips from its
 * "map" extra. Tapping a chip opens that person's detail screen, and a long press offers removal.
 * Call setRequest and setUrl before add is tapped, because the click reads those fields at that
 * moment.
 */
package com.cyleren.hong.peopleselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.contacts.ContactsDetailActivity;
import com.cyleren.hong.personality.PersonalInfoActivity;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleSelect {
	View selectView;
	ImageView add;
	Context context;
	LinearLayout content;
	private TextView title;
	DataViewManager dvManager;
	
	private int request;
	
	String url;
	String params;
	public PeopleSelect(final Context c,ViewGroup root,String content_title) {
		this.context= c;
		selectView = LayoutInflater.from(c).inflate(
				R.layout.people_select, root);
		add = (ImageView) selectView.findViewById(R.id.add);
		title = (TextView)selectView.findViewById(R.id.title);
		title.setText(content_title);
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// url, params and request are read at click time, so values set later still apply;
				// request stays 0 if setRequest was never called.
				Intent intent = new Intent(c, PeopleSelectActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("params", params);
				intent.putStringArrayListExtra("ids", (ArrayList<String>) getIds());
				((Activity)c).startActivityForResult(intent, request);
			}
		});
		content = (LinearLayout) selectView.findViewById(R.id.content1);
		dvManager = new DataViewManager(c, content);
	}
	public void setRequest(int request){
		this.request = request;
	}
	public void setUrl(String url,String params){
		this.params = params;
		this.url = url;
	}
	/**
	 * Replaces every chip with the returned selection, a "map" of id to name. Returns the ids in
	 * that map's iteration order.
	 */
	public ArrayList<String> setResultData(Intent data){
		ArrayList<String> ids = new ArrayList<String>();
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) data.getExtras().getSerializable("map");
		dvManager.removeAll();
		for(String id : map.keySet()){
			dvManager.add(id, getContentView((String) map.get(id)), setClickListener(id), setLongClickListener(id));
			ids.add(id);
		}
		return ids;
	}
	/**
	 * Launches the same screen as the add button, but the caller chooses the activity, the request
	 * code and the preselected ids.
	 */
	public void startActivityForResult(Activity act,int re_code,ArrayList<String> ids){
		Intent intent = new Intent(context, PeopleSelectActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("params", params);
		intent.putStringArrayListExtra("ids", ids);
		act.startActivityForResult(intent, re_code);
	}
	private OnClickListener setClickListener(final String id){
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ids accepted by Utils.isSelf open the personal info screen; any other id opens
				// contact details with the id as the "userid" extra.
				if(!Utils.isSelf(id)){
					Intent intent = new Intent(context, ContactsDetailActivity.class);
					intent.putExtra("userid", id);
					context.startActivity(intent);
				}
				else{
					context.startActivity(new Intent(context,PersonalInfoActivity.class));
				}
			}
		};
		return listener;
	}
	/**
	 * Holds the most recently shown delete dialog so its buttons can dismiss it; one field serves
	 * every chip.
	 */
	MyDialog deleteDialog;
	private OnLongClickListener setLongClickListener(final String id){
		OnLongClickListener longListener = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Log.e("", "长按了吗");
				deleteDialog = MyDialog.createMyDialog(context).setText("是否删除该人员？")
										.setClickCancel(new OnClickListener() {
											@Override
											public void onClick(View v) {
												deleteDialog.dismiss();
											}
										}).setClickSure(new OnClickListener() {
											@Override
											public void onClick(View v) {
												deleteDialog.dismiss();
												// Removes the chip from the container and from the
												// map, so getIds stops reporting this id.
												dvManager.remove(id);
											}
										});
				deleteDialog.show();
				// Returning true consumes the long click, so the chip's click listener
				// does not run on release.
				return true;
			}
		};
		return longListener;
	}
	/**
	 * Builds a chip: a TextView with 10-pixel horizontal and 3-pixel vertical padding, the
	 * teammate text style and a background drawable.
	 */
	public View getContentView(String name){
		TextView textview = new TextView(context);
		textview.setPadding(10, 3, 10, 3);
		textview.setTextAppearance(context, R.style.addteamate_text_style);
		textview.setText(name);
		textview.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.addteamate_text_bg));
		return textview;
	}
	/**
	 * Adds chips from an id-to-name map without clearing the existing ones, unlike setResultData.
	 */
	public void restoreSaveState(Map<String, String> data){
		for(String id : data.keySet()){
			dvManager.add(id, getContentView(data.get(id)), setClickListener(id), setLongClickListener(id));
		}
	}
	
	public List<String> getIds(){
		return dvManager.getKeys();
	}
}
