/*
 * Single-choice dialog. setData adds one row per map, showing its name and a check mark whose
 * visibility follows the map's ischosed flag. Tapping a row makes it the only chosen one, both on
 * screen and by rewriting ischosed in the caller's own maps, so the caller can read the choice
 * from its list when the sure button fires. init runs in the constructors, so the row container
 * and buttons exist before setData or the click setters are called.
 */
package com.cyleren.hong.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cyleren.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDialog extends Dialog {

	Context context;
	
	LinearLayout content;
	
	TextView sure,cancel;
	
	List<Map<String, Object>> mData;
	
	/**
	 * Check mark view for each row, keyed by that row's id.
	 */
	HashMap<Integer, View> map = new HashMap<Integer, View>();

	public ChooseDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init();
	}
	
	public static ChooseDialog createChooseDialog(Context context){
		ChooseDialog dialog = new ChooseDialog(context, R.style.dialog_tran);
		return dialog;
	}

	private void init() {
		setContentView(R.layout.choosedialog);
		content = (LinearLayout) findViewById(R.id.content);
		sure = (TextView) findViewById(R.id.sure);
		cancel = (TextView) findViewById(R.id.cancel);
	}
	
	/**
	 * <br> list<Map<String,Object>>
	 * key:name,id,ischosed
	 * @param list
	 */
	public ChooseDialog setData(List<Map<String, Object>> list) {
		this.mData = list;
		// Each call appends rows to the container without removing earlier ones. Every map needs a
		// String name, an Integer id and a Boolean ischosed.
		for(int i=0;i<list.size();i++){
			View v = LayoutInflater.from(context).inflate(R.layout.choose_dialog_list_item, null);
			TextView name = (TextView) v.findViewById(R.id.companyname);
			final ImageView gou = (ImageView) v.findViewById(R.id.gou);
			name.setText((String) list.get(i).get("name"));
			final int id = (Integer) list.get(i).get("id");
			// A repeated id keeps only the later row's check mark here, so ids must be unique.
			map.put(id, gou);
			if((Boolean)list.get(i).get("ischosed")){//默认被选中
				gou.setVisibility(View.VISIBLE);
			}else{
				gou.setVisibility(View.GONE);
			}
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					for(int j=0;j<mData.size();j++){
						// The boxed id is unboxed against the int id, so this compares values.
						if((Integer) mData.get(j).get("id") == id){
							View view = map.get(id);
							view.setVisibility(View.VISIBLE);
							mData.get(j).put("ischosed", true);
						}else{
							map.get(mData.get(j).get("id")).setVisibility(View.GONE);
							mData.get(j).put("ischosed", false);
						}
					}
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			content.addView(v, params);
		}
		return this;
	}
	
	public ChooseDialog setSureClick(View.OnClickListener click){
		sure.setOnClickListener(click);
		return this;
	}
	
	public ChooseDialog setCancelClick(View.OnClickListener click){
		cancel.setOnClickListener(click);
		return this;
	}
}
