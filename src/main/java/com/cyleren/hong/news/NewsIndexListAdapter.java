/*
 * Builds the rows of a news list in three layouts that repeat in a fixed cycle of five positions.
 * getItemViewType maps a position to a layout type, and getViewTypeCount tells the list that there
 * are three types. getView inflates or reuses a row of that type and fills its title from the
 * "title" entry of the data map at the same index. Image rows show fixed drawables, not images
 * from the data.
 */
package com.cyleren.hong.news;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.ZTBaseAdapter;
import com.cyleren.hong.tool.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsIndexListAdapter extends ZTBaseAdapter{
	public static final String Tag = "NewsIndexListAdapter";

	Context context;
	ArrayList<HashMap<String, Object>> data;
	ImageLoader imageLoader;
	public NewsIndexListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data);
		this.context = context;
		this.data = data;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Positions cycle in fives: a remainder of 0 gives type 0, 1–2 give type 1, and 3–4 give
		// type 2. For example, position 7 gives 7 % 5 = 2, which is type 1, and position 13 gives
		// 3, which is type 2.
		switch (position % 5) {
		case 1:
		case 2:
			type = 1;
			break;
		case 3:
		case 4:
			type = 2;
			break;
		default:
			type = 0;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0, 1 and 2). The list
		// then keeps a separate recycle pool per type and hands each row only a convertView of its
		// own layout.
		return 3;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e(Tag,"position:"+position);
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		int type = getItemViewType(position);
		// With nothing to recycle, inflate the layout for this type and store its child views in a
		// holder kept as the view's tag.
		if (convertView == null) {
			switch (type) {
			case 0:
				holder1 = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(R.layout.news_item_1, null);
				holder1.title = (TextView)convertView.findViewById(R.id.title);
				holder1.pic = (ImageView)convertView.findViewById(R.id.pic);
				convertView.setTag(holder1);
				break;
			case 1:
				holder2 = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(R.layout.news_item_2, null);
				holder2.title = (TextView)convertView.findViewById(R.id.title);
				holder2.pic = (ImageView)convertView.findViewById(R.id.pic);
				holder2.content = (TextView)convertView.findViewById(R.id.content);
				convertView.setTag(holder2);
				break;
			case 2:
				holder3 = new ViewHolder3();
				convertView = LayoutInflater.from(context).inflate(R.layout.news_item_3, null);
				holder3.title = (TextView)convertView.findViewById(R.id.title);
				convertView.setTag(holder3);
			default:
				break;
			}
		}else{
			// A recycled view comes from this type's pool, so its tag is the holder class that was
			// created for the same type.
			switch (type) {
			case 0:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case 1:
				holder2 = (ViewHolder2)convertView.getTag();
				break;
			case 2:
				holder3 = (ViewHolder3)convertView.getTag();
			default:
				break;
			}
		}
		// Every type sets its title from the data at position. Types 0 and 1 also set a fixed
		// picture, and type 1 also sets a fixed content string.
		switch (type) {
		case 0:
			holder1.pic.setImageDrawable(context.getResources().getDrawable(R.drawable.chinavoice1));
			holder1.title.setText((String)data.get(position).get("title"));
			break;
		case 1:
			holder2.pic.setImageDrawable(context.getResources().getDrawable(R.drawable.chinavoice2));
			holder2.content.setText("周杰伦战队获得冠军");
			holder2.title.setText((String)data.get(position).get("title"));
			break;
		case 2:
			holder3.title.setText((String)data.get(position).get("title"));
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holders keep child view references so that findViewById runs once per inflated row, not on
	 * every bind.
	 */
	static class ViewHolder1 {
		ImageView pic;
		TextView title;
	}

	static class ViewHolder2 {
		ImageView pic;
		TextView title;
		TextView content;
	}
	static class ViewHolder3 {
		TextView title;
	}
}
