/*
 * Builds a list popup below an anchor view and shows it at once from the constructor. The list
 * uses ChooseDepartListAdapter over the given data, background and text color. A touch on the
 * popup's content dismisses it and resets the activity window alpha to 1 through setWindowAlpha.
 * Row clicks go to a listener attached afterwards with setOnItemClickListener, and getPopupWindow
 * exposes the window to the caller.
 */
package com.cyleren.hong.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.cyleren.R;
import com.cyleren.zhu.xiashu.ChooseDepartListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MySpinnerView {
    
	
	PopupWindow popupView;
	ListView listview;
    Context context;
    ArrayList<HashMap<String, Object>> data;
    AdapterView.OnItemClickListener listener;
    /**
     * A width of 0 makes both dimensions WRAP_CONTENT, so height is only used when width is
     * non-zero: width 0 with height 300 still wraps.
     */
    int width=0;//popwindow宽度，0表示自适应内容
    int height=0;//popwindow高度
	/**
	 * 要在其下方显示popuwindow的view
	 */
    View showView;
    /**
     * 适配器的背景
     */
    int background;
    /**
     * 适配器的textcolor
     */
    int textColor;

	    /**
	     * popupWindow长宽自适应内容
	     * @param view 要显示popuwindow的view
	     * @param context 上下文对象
	     * @param data popuwindow中listview的data
	     */
	    public MySpinnerView(View view,Context context,ArrayList<HashMap<String, Object>> data){
	 		// Leaves background and textColor at 0 and width at 0, so the popup wraps its content.
	 		this.context=context;
	 		this.data=data;
	 		this.showView=view;
	 		initView();
	 	}
	    /**
	     * popupWindow使用指定的长宽
	     * @param view 要显示popuwindow的view
	     * @param context 上下文对象
	     * @param data popuwindow中listview的data
	     * @param width popuwindow的宽度
	     * @param height popuwindow的高度
	     */
	    public MySpinnerView(View view,Context context,ArrayList<HashMap<String, Object>> data,int width,int height,int background,int textColor){
			this.width=width;
			this.height=height;
			this.context=context;
			this.data=data;
			this.showView=view;
			this.background=background;
			this.textColor=textColor;
			initView();
		}
	/**
	 * 创建listview并显示popuwindow
	 */
	private void initView(){
		View contentView=LayoutInflater.from(context).inflate(R.layout.choose_depart_list, null);
		listview=(ListView)contentView.findViewById(R.id.listview);

		listview.setAdapter(new ChooseDepartListAdapter(context, data, background, textColor));
		if(width==0){
			// Size is chosen here, before showing, because the window is displayed within this
			// method.
			popupView = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}else{
			popupView = new PopupWindow(contentView, width, height);
		}
		// Focus and outside-touch settings change after showAsDropDown, so update() is called to
		// apply them to the window already shown.
		popupView.setOutsideTouchable(true);
		popupView.showAsDropDown(showView);
		popupView.setFocusable(true);
		popupView.update();
		//触摸内容区域时关闭popuwindow
		popupView.getContentView().setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) { 
                // Restores the full window alpha as the popup closes and consumes the touch.
                popupView.setFocusable(false);
                setWindowAlpha((float) 1);
                popupView.dismiss();
            	return true;  
            }    
        });  
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		this.listener=listener;
		// The popup is already showing after construction, so this should be called right after
		// building it.
		listview.setOnItemClickListener(listener);
	}
	public PopupWindow getPopupWindow(){
		return popupView;
	}
	//设置阴影
		@SuppressLint("NewApi")
	    public void setWindowAlpha(float param){
		    	// The context must be an Activity, otherwise the cast throws ClassCastException;
		    	// an alpha of 1 is fully opaque and lower values dim the window.
		    	WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
		    	lp.alpha = param;
		    	((Activity)context).getWindow().setAttributes(lp);
	    }
}
