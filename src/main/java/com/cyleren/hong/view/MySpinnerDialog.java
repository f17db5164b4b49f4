/*
 * Shows a dialog with two picker fields and confirm and cancel buttons, and forwards every tap to
 * one MySpinnerListener. The listener opens the choice popups for the two fields and handles
 * confirm and cancel, because the dialog does not dismiss itself. setMySpinnerListener must be
 * called before any tap, since clickListener calls the listener without a null check. getGroup and
 * getSuper_name expose the two fields so the listener can write the chosen values into them.
 */
package com.cyleren.hong.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.cyleren.R;

public class MySpinnerDialog extends Dialog{

	Context context;
	/**
	 * 部门选择框、上级选择框和确定、取消按钮
	 */
	TextView group,super_name,sure,cancel;
	/**
	 * 点击群显示popuwindow
	 */
	MySpinnerListener onchoose;

	public MySpinnerDialog(Context context) {
		// Uses the dialog_tran style when no theme is given.
		super(context, R.style.dialog_tran);
		this.context=context;
		init(context);
	}
	
	public MySpinnerDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
		init(context);
	}

	private void init(Context context2){
		// The content view must be set first, because the following findViewById calls search it.
		this.setContentView(R.layout.popup_choose_group_super);
		group=(TextView)findViewById(R.id.group);
		super_name=(TextView)findViewById(R.id.super_name);
		group.setOnClickListener(clickListener);
		super_name.setOnClickListener(clickListener);
		sure=(TextView)findViewById(R.id.sure);
		cancel=(TextView)findViewById(R.id.cancel);
		sure.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
	}
	
	public void setMySpinnerListener(MySpinnerListener onchoose){
		this.onchoose=onchoose;
	}
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * init registers it.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.group:
				// Passes the tapped TextView so the listener can anchor its popup to it and write
				// the choice into it.
				onchoose.showPopWindowForGroup((TextView)v);
				break;
			case R.id.super_name:
				onchoose.showPopWindowForSuperName((TextView)v);
				break;
			case R.id.sure:
				onchoose.sure();
				break;
			case R.id.cancel:
				onchoose.cancel();
				break;
			}
		}
	};

	public TextView getGroup(){
		return group;
	}
	public TextView getSuper_name(){
		return super_name;
	}
	public interface MySpinnerListener{
		/**
		 * 显示群的popuwindow
		 * @param group
		 */
		public void showPopWindowForGroup(TextView group);
		/**
		 * 显示上级的popuwindow
		 * @param super_name
		 */
		public void showPopWindowForSuperName(TextView super_name);
		public void sure();
		public void cancel();
	}
}
