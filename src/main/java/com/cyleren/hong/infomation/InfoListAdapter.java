/*
 * Shows each row map of a list as a list item and toggles its praise state when the row is tapped.
 * getView reuses recycled rows through a ViewHolder kept in the view tag, fills the texts and
 * picks the icon from "state". A tap flips that state and the count on screen, writes both back
 * into the same map so later rebinding shows the same values, then posts the change through a task
 * from getTask.
 */
package com.cyleren.hong.infomation;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyleren.R;
import com.cyleren.hong.base.ZTBaseAdapter;
import com.cyleren.hong.tool.StringAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoListAdapter extends ZTBaseAdapter{

	Context context;
	ArrayList<HashMap<String, Object>> data;
	public
	InfoListAdapter(Context context, ArrayList<HashMap<String, Object>> data)
	{
		super(context, data);
		this.context = context;
		this.data = data;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int p = position;
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are cached in the tag; otherwise the cached holder is reused.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.infomation_temp_list_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.num = (TextView) convertView.findViewById(R.id.zan_count);
			holder.zan = (ImageView) convertView.findViewById(R.id.zan_img);
			holder.zan_press = (FrameLayout) convertView.findViewById(R.id.zan_press);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ViewHolder holder1 = holder;
		holder.text.setText((String)data.get(position).get("text"));
		holder.time.setText((String)data.get(position).get("time"));
		holder.num.setText(data.get(position).get("num")+"");
		// Unboxes "state", so each row map must hold an Integer there; 0 shows the yizan drawable
		// and any other value shows the zan drawable.
		if((Integer) data.get(position).get("state") == 0)
			holder.zan.setImageDrawable(context.getResources().getDrawable(R.drawable.yizan));
		else
			holder.zan.setImageDrawable(context.getResources().getDrawable(R.drawable.zan));
		
		holder.zan_press.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String URL = "";
				// Example: state 1 with count 5 becomes state 0 with count 6 and posts to
				// notice/addPraise; a second tap restores state 1 with count 5 via
				// notice/deletePraise.
				if((Integer)data.get(p).get("state") == 0)
				{
					URL = "notice/deletePraise";
					holder1.zan.setImageDrawable(context.getResources().getDrawable(R.drawable.zan));
					data.get(p).put("state", 1);
					// The new count is parsed from the shown text, so that text must hold a plain
					// integer or Integer.valueOf throws.
					int c = Integer.valueOf(holder1.num.getText().toString())-1;
					holder1.num.setText(c+"");
					data.get(p).put("num", c);
				}
				else
				{
					URL = "notice/addPraise";
					holder1.zan.setImageDrawable(context.getResources().getDrawable(R.drawable.yizan));
					data.get(p).put("state", 0);
					int c = Integer.valueOf(holder1.num.getText().toString())+1;
					holder1.num.setText(c+"");
					data.get(p).put("num", c);
				}
				if(getTask().getStatus() != AsyncTask.Status.RUNNING)
				{
					// The second argument joins the row's "id" with the accountid from the
					// "userInfo" preferences, which is empty when none is stored.
					getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/"+URL,
							"noticeid="+data.get(p).get("id")+
							"&accountid="+context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accountid", ""));
				}
			}
		});
		return convertView;
	}
	
	static class ViewHolder
	{
		TextView text;
		TextView time;
		TextView num;
		ImageView zan;
		FrameLayout zan_press;
	}
	
	
	/**
	 * Each call builds a new task whose only result handling is a short toast when the result
	 * equals "fail".
	 */
	private StringAsyncTask getTask()
	{
		StringAsyncTask task = new StringAsyncTask()
		{
			@Override
			protected void onPostExecute(String result) {
				if(result.equals("fail"))
			    {
			    	Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
			    }
			}
		};
		return task;
	}
}
