/*
 * Feeds a list with one row per Z_examination, inflating zzhu_test_item and reusing recycled rows
 * through a ViewHolder kept as the row's tag. For each item, getView shows one of two panels. When
 * getFinish() is 0 it shows the pending panel with the exam duration and a start label. Otherwise
 * it shows the finished panel with total and score, an optional marking note and a view label.
 * Divider lines are hidden above the first row and below the last, so no divider shows past either
 * end of the list.
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.Z_examination;

import java.util.ArrayList;

public class Z_Kaoshi_pick_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<Z_examination> data;

	/**
	 * Shared by all rows and overwritten on every getView call, so it only points at the row being
	 * bound during that call.
	 */
	ViewHolder holder;


	
	/**
	 * Keeps the caller's list rather than a copy of it; getCount reads data.size() on each call,
	 * so later changes to the list show once the list view refreshes.
	 */
	public Z_Kaoshi_pick_Adapter(Context context, ArrayList<Z_examination> data){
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
		// The id is just the position, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in its tag is reused.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.zzhu_test_item, null);
			
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.all=(TextView) convertView.findViewById(R.id.all);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.view1=convertView.findViewById(R.id.view1);
			holder.view2=convertView.findViewById(R.id.view2);
			holder.operation=(TextView) convertView.findViewById(R.id.operation);
			
			holder.topline=(View) convertView.findViewById(R.id.topline);
			holder.bottomline1=(View) convertView.findViewById(R.id.bottomline1);
			holder.bottomline2=(View) convertView.findViewById(R.id.bottomline2);
			
			// Storing the holder lets later binds of this view skip the findViewById lookups.
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(data.get(position).getTest_name());
		
		// Both branches set the visibility of view1 and view2 and the operation text, because a
		// recycled row still shows the previous item's state; time is only written in this branch
		// and all only in the other, and the panel holding the stale text stays hidden.
		if(data.get(position).getFinish()==0){//未完成
			holder.view1.setVisibility(View.VISIBLE);
			holder.view2.setVisibility(View.GONE);
			holder.time.setText("考试时间"+data.get(position).getTime()+"分钟");
			holder.operation.setText("开始");
		}
		else{
			holder.view1.setVisibility(View.GONE);
			holder.view2.setVisibility(View.VISIBLE);
			StringBuffer sb=new StringBuffer();
			// For all 100 and score 85 this builds "共100分   |  得85分"; when getZhuguan() is 0 the
			// subjective-marking-in-progress note is appended after another separator.
			sb.append("共"+data.get(position).getAll()+"分   |  得"+data.get(position).getScore()+"分");
			if(data.get(position).getZhuguan()==0){
				sb.append("  |  主观题批阅中");
			}
			holder.all.setText(sb.toString());
			holder.operation.setText("查看");
		}
		
		
		
		// INVISIBLE keeps the line's space in the layout, so rows keep the same height whether or
		// not the line is drawn.
		if(position==0){
			holder.topline.setVisibility(View.INVISIBLE);
		}
		else{
			holder.topline.setVisibility(View.VISIBLE);
		}
		
		// With a single item, position 0 is both first and last, so the top line and both bottom
		// lines are all hidden.
		if(position==data.size()-1){
			holder.bottomline1.setVisibility(View.INVISIBLE);
			holder.bottomline2.setVisibility(View.INVISIBLE);
		}
		else{
			holder.bottomline1.setVisibility(View.VISIBLE);
			holder.bottomline2.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Caches the row's child views so they are looked up once per inflated row.
	 */
	static class ViewHolder{
		public TextView name;
		public TextView time;
		public TextView all;//试卷总分
		public TextView operation;
		
		public View view1;//待考试
		public View view2;//已考试
		
		
		
		public View topline;
		public View bottomline1;
		public View bottomline2;
		
	}
}
