/*
 * Binds each row of a leave-review list from string-keyed maps, and picks one of two layouts per
 * row from the map's "checktype" value. getView reuses recycled row views through a ViewHolder
 * kept as the view's tag. Each branch must therefore set the visibility and text of every shared
 * field it uses, or values from an earlier row stay on screen. Row photos come from one
 * ImageLoader built from the same Context that getView casts to Activity.
 */
package com.cyleren.hong.holidaycheck;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.ZTBaseAdapter;
import com.cyleren.hong.tool.HResource;
import com.cyleren.hong.tool.ImageLoader;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.HeadPhotoView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 假单列表adapter
 */

public class HolidayCheckListAdapter extends ZTBaseAdapter {

	/**
	 * The same list handed to the superclass. getView reads it by position, so each map must hold
	 * the keys its branch reads, with Integer or String values, or the casts throw.
	 */
	ArrayList<HashMap<String, Object>> data;
	Context context;
	ImageLoader imageLoader;
	
	public HolidayCheckListAdapter(Context c,
			ArrayList<HashMap<String, Object>> data) {
		super(c, data);
		this.data=data;
		context=c;
		imageLoader=new ImageLoader(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its child views are cached in a new holder. A recycled row
		// reuses the holder from its tag and skips the findViewById lookups.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.holiday_check_list_item,null);
			holder.days=(TextView) convertView.findViewById(R.id.days);
			holder.applyname=(TextView) convertView.findViewById(R.id.applyname);
			holder.type=(TextView) convertView.findViewById(R.id.type);
			holder.vstate=(TextView) convertView.findViewById(R.id.vstate);
			holder.starttime=(TextView) convertView.findViewById(R.id.starttime);
			holder.endtime=(TextView) convertView.findViewById(R.id.endtime);
			holder.photo=(HeadPhotoView) convertView.findViewById(R.id.photo);
			holder.zhiView=(TextView) convertView.findViewById(R.id.zhi);
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		//判断是否是打印单，不是为普通请假单
		if((Integer)data.get(position).get("checktype")==0){

			 //0打印假单  1请假单  2加班单  3出差单 4公务外出单
			holder.vstate.setVisibility(View.GONE);
			// vstate starts hidden and is made visible below only when "state" is 1, so rows with
			// any other state show no status label.
			holder.vstate.setTextColor(HResource.getColor(R.color.shense_font));
			holder.zhiView.setVisibility(View.VISIBLE);
			holder.days.setVisibility(View.VISIBLE);
			//假单类型
			String type=""; //0事假1病假2婚假3调休  4年假5产假6工伤7其他
			// If "type" is outside 0..7, color stays 0 (fully transparent as an ARGB int) and type
			// stays "", so the badge shows neither colour nor text.
			int color=0;
			switch((Integer)data.get(position).get("type")){
			case 0:type="事";color=HResource.getColor(R.color.theme);
				break;
			case 1:type="病";color=HResource.getColor(R.color.bingjia);
				break;
			case 2:type="婚";color=HResource.getColor(R.color.hunjia);
				break;
			case 3:type="调";color=HResource.getColor(R.color.tiaoxiu);
				break;
			case 4:type="年";color=HResource.getColor(R.color.nianjia);
				break;
			case 5:type="产";color=HResource.getColor(R.color.chanjia);
				break;
			case 6:type="伤";color=HResource.getColor(R.color.gongshang);
				break;
			case 7:type="其";color=HResource.getColor(R.color.theme);
				break;
			}
			holder.type.setBackgroundColor(color);
			// The status text is chosen from "vstate" here. Values 3 and 4 share the same label,
			// and a value outside 0..5 keeps whatever text the recycled row had.
			if((Integer)data.get(position).get("state")==1){
				holder.vstate.setVisibility(View.VISIBLE);
				//假单状态：//0未开始 1申请核销中 2休假中 3已结束  4已结束  5放弃休假
				switch((Integer)data.get(position).get("vstate")){
				case 0: holder.vstate.setText("未开始");break;
				case 1:holder.vstate.setText("申请核销中");break;
				case 2:holder.vstate.setText("休假中");break;
				case 3:holder.vstate.setText("已结束");
					break;
				case 4:holder.vstate.setText("已结束");
					break;
				case 5:holder.vstate.setText("放弃休假");
				break;
			}
		}
		holder.type.setText(type);
		holder.applyname.setText((String) data.get(position).get("applyname"));
		// Keeps only the first ten characters of the times. A value in the form yyyy-MM-dd HH:mm
		// shows as yyyy-MM-dd, and a string shorter than ten characters throws.
		holder.starttime.setText(((String)data.get(position).get("starttime")).substring(0,10));
		holder.endtime.setText(((String)data.get(position).get("endtime")).substring(0,10));
		// A "days" value of 0 shows the half-day label, and any other n shows as "n 天".
		if((Integer)data.get(position).get("days")==0){
			holder.days.setText("半 天");
		}else{
		holder.days.setText(data.get(position).get("days")+" 天");
		}
		//网络给出图片的路径
		imageLoader.DisplayImage(Utils.clipURL((String)data.get(position).get("photo")),((Activity) context),holder.photo);
	}else{

		// This layout serves every other checktype. It hides the zhi and days views, reads
		// "username" and "icon", and reuses the end-time view for the "mType" text.
		holder.zhiView.setVisibility(View.GONE);
		holder.applyname.setText((String) data.get(position).get("username"));
		holder.starttime.setText("申请：");
		imageLoader.DisplayImage(Utils.clipURL((String)data.get(position).get("icon")),((Activity) context),holder.photo);
		holder.endtime.setText((String)data.get(position).get("mType"));
		String type="登";
		holder.days.setVisibility(View.GONE);
		int color=HResource.getColor(R.color.theme);
		holder.type.setBackgroundColor(color);
		holder.type.setText(type);
		holder.vstate.setVisibility(View.VISIBLE);
		// The state values -1, 0 and 1 map to labels coloured black, red and green. Any other
		// value leaves the recycled row's text and colour in place.
		switch((Integer) data.get(position).get("state")){
		case -1:holder.vstate.setText("未通过");	holder.vstate.setTextColor(Color.BLACK);;break;
		case 0:holder.vstate.setText("审批中");holder.vstate.setTextColor(Color.RED);break;
		case 1:holder.vstate.setText("已通过");holder.vstate.setTextColor(Color.GREEN);break;
		
		}
	}
		return convertView;
	}
/**
 * Caches a row's child views so getView fills them without looking them up again.
 */
static class ViewHolder{
	TextView applyname;
	TextView type;
	TextView starttime;
	TextView endtime;
	TextView days;  //请假天数
	TextView vstate;
 
    HeadPhotoView photo;
    TextView zhiView;
} 
}
