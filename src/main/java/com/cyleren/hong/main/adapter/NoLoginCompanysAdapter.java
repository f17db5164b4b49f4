/*
 * Fills each row of a CommonAdapter list of CompanyLogin entries by writing the company name into
 * tv_companyName_nologin_textview; inflating rows and holding their views is left to CommonAdapter
 * and its ViewHolder.
 */
package com.cyleren.hong.main.adapter;

import android.content.Context;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.javabean.CompanyLogin;

import java.util.List;

public class NoLoginCompanysAdapter extends CommonAdapter<CompanyLogin> {

    public NoLoginCompanysAdapter(Context context, List<CompanyLogin> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, CompanyLogin companyLogin) {
        
        TextView companyNameView = holder.getView(R.id.tv_companyName_nologin_textview);
        companyNameView.setText(companyLogin.getCompanyname());
    }

}
