/*
 * ImageView that, whenever its count is not zero, draws a red circular badge of 7dp radius in its
 * top-right corner with the count on it in white 8dp text. setCount stores the value and
 * invalidates, so the badge is redrawn on the next pass.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.cyleren.R;
import com.cyleren.hong.tool.Utils;

public class BublesView extends ImageView{
	Context context;
	int count = 0;

	public BublesView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public BublesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public BublesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init(){

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		if(count==0)return;
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(getResources().getColor(R.color.red_hong));
		float radius = Utils.Dp2Px(context, 7f);
		// The circle touches the right and top edges, because its centre sits one radius in from
		// each.
		float centerX = getWidth() - radius;
		float centerY = radius;
		canvas.drawCircle(centerX, centerY, radius, mPaint);
		
		//设置字体
		mPaint.setColor(getResources().getColor(R.color.white));
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(Utils.Dp2Px(context, 8f));
		String string = String.valueOf(count);
		// Counts of 100 and above show an ellipsis; a negative count draws the circle with no
		// text.
		if(count>=100){
			string = "…";
		}
		if(count>0){
			// Shifting the baseline by half of ascent plus descent centres the glyphs vertically
			// on the circle.
			canvas.drawText(string, centerX, centerY-(fm.ascent+fm.descent)/2, mPaint);
		}
		

	}
	
	public void setCount(int count){
		this.count = count;
		invalidate();
	}
}
