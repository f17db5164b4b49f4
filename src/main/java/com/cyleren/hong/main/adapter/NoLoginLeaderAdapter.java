/*
 * Fills each row of a CommonAdapter list of SuperName entries by writing the name into
 * tv_companyName_nologin_textview, the same view id the company list uses; row inflation is left
 * to CommonAdapter.
 */
package com.cyleren.hong.main.adapter;

import android.content.Context;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.javabean.SuperName;

import java.util.List;

public class NoLoginLeaderAdapter extends CommonAdapter<SuperName> {

    public NoLoginLeaderAdapter(Context context, List<SuperName> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, SuperName leader) {
        
        TextView companyNameView = holder.getView(R.id.tv_companyName_nologin_textview);
        companyNameView.setText(leader.getName());
    }
    
}
