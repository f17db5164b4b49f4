/*
 * Lists Z_AttendancePoint entries, each row showing a time range and a check-in status label.
 * getView reuses rows through a ViewHolder stored as the tag. It cuts the begin and end time
 * strings by substring and maps getAttendancestatus() values 0 to 5 to a label and colour. For
 * status 0 the label also depends on getCancheck().
 */
package com.cyleren.zhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.zhu.bean.Z_AttendancePoint;

import java.util.ArrayList;

public class Z_SecuritymeetingCheckingAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Z_AttendancePoint> data;

	/**
	 * Shared by all rows and reassigned on each getView call.
	 */
	ViewHolder holder;
	
	public Z_SecuritymeetingCheckingAdapter(Context context, ArrayList<Z_AttendancePoint> data){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.zzhu_securitymeetingchecking_item, null);
			
			holder.checking=(TextView) convertView.findViewById(R.id.checking);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Keeps characters 5 to 15 of each string. For text laid out as yyyy-MM-dd HH:mm:ss this
		// gives MM-dd HH:mm, for example "03-08 09:30  -  03-08 11:00". A string shorter than 16
		// characters throws StringIndexOutOfBoundsException.
		holder.time.setText(data.get(position).getBegintime().substring(5, 16)+"  -  "+data.get(position).getEndtime().substring(5, 16));	
		
		// A status outside 0 to 5 falls to default and sets nothing, so the row keeps the text and
		// colour of the item it last showed, or the layout's defaults if it is new.
		switch (data.get(position).getAttendancestatus()) {
		case 0:
			// 未签到，用打卡点获取的cancheck进行判断
			// cancheck: 非0该打卡点可以签到  0不可签到
			if(data.get(position).getCancheck()==0||data.get(position).getAttendancestatus()!=0){
				holder.checking.setText("不可签");
				holder.checking.setTextColor(context.getResources().getColor(R.color.gray_character));
			}
			else{
				holder.checking.setText("可签到");
				holder.checking.setTextColor(context.getResources().getColor(R.color.green_black));
			}
			break;
		// Statuses 1 to 5 all use gray_character, and green_black appears only for a signable
		// status-0 point. Each branch sets the colour itself so a recycled green row does not stay
		// green.
		case 1:
			// 已签到
			holder.checking.setText("已签到");
			holder.checking.setTextColor(context.getResources().getColor(R.color.gray_character));
			break;
		case 2:
			// 签到地点有问题
			holder.checking.setText("签到地点错误");
			holder.checking.setTextColor(context.getResources().getColor(R.color.gray_character));
			break;
		case 3:
			// 签到时间不对
			holder.checking.setText("签到时间错误 ");
			holder.checking.setTextColor(context.getResources().getColor(R.color.gray_character));
			break;
		case 4:
			// 签到错误
			holder.checking.setText("签到错误 ");
			holder.checking.setTextColor(context.getResources().getColor(R.color.gray_character));
			break;
		case 5:
			// 无需签到
			holder.checking.setText("无需签到");
			holder.checking.setTextColor(context.getResources().getColor(R.color.gray_character));
			break;
		default:
			break;
		}
		
		return convertView;
	}

	/**
	 * Holds the two text views looked up once per inflated row.
	 */
	static class ViewHolder{
		public TextView time;
		public TextView checking;//可签
		
	}
}
