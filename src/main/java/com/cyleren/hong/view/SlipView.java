/*
 * Draws a coloured block one tab wide that slides under a row of tabs. onDraw makes the block the
 * view width divided by tab_count and places it at startX, which slip sets from the screen width,
 * a tab index and a fraction. inv becomes true after the first draw, so setColor and slip only
 * request a redraw once the view has been drawn.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.example.cyleren.R;

public class SlipView extends View {
	/**
	 * Defaults to 3; setTabCount does not redraw, so the new count is used at the next draw.
	 */
	int tab_count ;//tab数量
	float startX;
	int color;
	boolean inv;
    public SlipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
 
    public SlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * 创建view
     * @param context
     */
    public SlipView(Context context) {
        super(context);
        init();
    }
    private Paint paint;
    /**
     * 初始化数据
     */
    private void init(){
    	tab_count=3;
    	inv=false;
    	// Holds a colour resource id, resolved to a colour in onDraw.
    	color=R.color.theme;
    	startX = 0;
    	paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }
    protected void onDraw(Canvas canvas) {
        int width = getWidth()/tab_count;
		int height = getHeight();              
		paint.setColor(getResources().getColor(color));
		canvas.drawRect(startX, 0, width+startX,height, paint);   
		inv=true;
        super.onDraw(canvas);
    }  
    /**
     * 设置滑块颜色
     * @param c 颜色资源id
     */
    public void setColor(int c){
    	color=c;
    	if(inv){
    		invalidate();
    	}
    }
    /**
     * 设置tab的数量
     * @param count
     */
    public void setTabCount(int count){
    	tab_count=count;
    }
    
    /**
     * 滑动滑块
     * @param startIndex 滑动起始索引
     * @param offset 一个索引上的滑动量
     */
    public void slip(int startIndex,float offset){
    	
    	WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		// The integer division runs first: a 1080 px screen with 3 tabs gives 360, and index 1
		// with offset 0.5 puts the block at 540. This matches the block width only when the view
		// spans the screen.
		startX = wm.getDefaultDisplay().getWidth()/tab_count*(startIndex+offset);
		if(inv){
    		invalidate();
    	}
    	
    }
}
