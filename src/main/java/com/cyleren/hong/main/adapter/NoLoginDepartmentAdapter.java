/*
 * Fills each row of a CommonAdapter list of HolidayGroup entries by writing the group name into
 * tv_companyName_nologin_textview, the same view id the company list uses; row inflation is left
 * to CommonAdapter.
 */
package com.cyleren.hong.main.adapter;

import android.content.Context;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.javabean.HolidayGroup;

import java.util.List;

public class NoLoginDepartmentAdapter extends CommonAdapter<HolidayGroup> {
    
    public NoLoginDepartmentAdapter(Context context, List<HolidayGroup> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }
    @Override
    public void convert(ViewHolder holder, HolidayGroup holidayGroup) {
        
        TextView companyNameView = holder.getView(R.id.tv_companyName_nologin_textview);
        companyNameView.setText(holidayGroup.getGroupname());
    }
    
}
