/*
 * Draws a horizontal progress bar with a draggable round button and reports the value when the
 * finger lifts. progress runs from 0 to 1; onDraw derives total_length as the view width minus the
 * button width, turns progress into progress_length, paints the filled and remaining parts, and
 * draws the button inside the rectangle from initTouchSide. A drag starts only when the touch
 * lands inside that rectangle. Each move updates progress and redraws, and on release the callback
 * receives progress. setPosition and setProgress only store the value, which takes effect at the
 * next draw.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.cyleren.R;
import com.cyleren.hong.tool.Utils;

/**
 * 带拖动按钮的进度条
 */
public class ProgressView extends View {

	private static final String TAG = "ProgressView";

	/**
	 * Button bitmap size in pixels; it sets the button rectangle and the width kept free so the
	 * button stays inside the view at both ends.
	 */
	private int bitmap_width;
	private int bitmap_height;

	private int view_width;// 控件宽度
	private int view_height;
	

	private int touchLeftSide;
	private int touchTopSide;
	private int touchRightSide;
	private int touchBottomSide;


	private int barHeight;// 进度条高度

	private Bitmap whiteBtnBitmap;// 白色圆形拖动按钮



	private float progress;// 当前进度

	/**
	 * Set in onDraw and 0 until the first draw.
	 */
	private int total_length;// 进度条总长度

	private int progress_length;// 当前进度条长度

	private boolean isCanMove = false;

	private Callback callback;// 回调函数

	public ProgressView(Context context) {
		super(context);
		init();
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		progress = 0f;
		// total_length is still 0 here, so progress_length starts at 0.
		progress_length = (int) (total_length * progress);

		// The bar is 4 dp thick, converted to pixels by Utils.Dp2Px.
		barHeight = Utils.Dp2Px(getContext(), 4);

		whiteBtnBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_btn);

		bitmap_width = whiteBtnBitmap.getWidth();
		bitmap_height = whiteBtnBitmap.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		view_width = getMeasuredWidth();
		view_height = getMeasuredHeight();

		// Example: view width 500 and bitmap width 40 give total_length 460, so progress 0.5 gives
		// progress_length 230 and the button spans 230 to 270, centred at 250.
		total_length = view_width - bitmap_width;

		progress_length = (int) (total_length * progress);

		initTouchSide();// 每次画图之前设置能被触摸的range

		Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		frontPaint.setColor(getResources().getColor(R.color.loli_blue));
		backPaint.setColor(getResources().getColor(R.color.gray_background));
		// 进度条
		canvas.drawRect(0, (view_height - barHeight) / 2, progress_length,
				(view_height + barHeight) / 2, frontPaint);

		// The gray remainder runs to the full view width, under the button.
		canvas.drawRect(progress_length, (view_height - barHeight) / 2,
				view_width, (view_height + barHeight) / 2, backPaint);
		
		// 拖动白色圆形按钮
		canvas.drawBitmap(whiteBtnBitmap, new Rect(0, 0, bitmap_width,
				bitmap_height), new Rect(touchLeftSide, touchTopSide,
				touchRightSide, touchBottomSide), new Paint(
				Paint.ANTI_ALIAS_FLAG));
	}

	/**
	 * 设置当前进度条位置
	 * 
	 * @param position
	 *            当前进度，取值在0-1之间
	 */
	public void setPosition(float position) {
		this.progress = position;

		Log.e("totalLenth", total_length + "");

		initTouchSide();
	}

	private void initTouchSide() {
		// Button rectangle, also the hit area for ACTION_DOWN: it starts at progress_length
		// horizontally and is centred vertically.
		touchLeftSide = progress_length;
		touchRightSide = progress_length + bitmap_width;
		touchTopSide = (view_height - bitmap_height) / 2;
		touchBottomSide = (view_height + bitmap_height) / 2;

	}

	public void setTouchable(final boolean touchable) {
		// An OnTouchListener that returns true consumes events before onTouchEvent, so false
		// blocks dragging and true lets touches through. Each call replaces the previous listener.
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return !touchable;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Strict comparisons, so a touch exactly on the rectangle's edge does not start a
			// drag.
			if (((int) event.getX()) > touchLeftSide
					&& ((int) event.getX()) < touchRightSide
					&& ((int) event.getY()) < touchBottomSide
					&& ((int) event.getY()) > touchTopSide) {

				isCanMove = true;
			}

			break;
		case MotionEvent.ACTION_MOVE:

			if (isCanMove) {
				move(event);
			}

			break;
		case MotionEvent.ACTION_UP:
			
			// Reports the current progress on every release, whether or not a drag took place.
			if(callback!=null){
				callback.onCallback(progress);
			}
			
			isCanMove = false;
			break;
		}
		
		// Returning true keeps ACTION_MOVE and ACTION_UP coming after the down event.
		return true;
	}

	/**
	 * 拖动按钮
	 * 
	 * @param event
	 */
	public void move(MotionEvent event)// 拖动控件方法
	{
		int x = (int) event.getX();
		// x is taken as the button's centre and clamped: with bitmap 40 and total 460, x < 20
		// gives 0, x > 480 gives 460, and x = 250 gives 230, which is progress 0.5.
		if (x < (bitmap_width / 2)) {
			progress_length = 0;
		} else if (x > (bitmap_width / 2 + total_length)) {
			progress_length = total_length;
		} else {
			progress_length = x - bitmap_width / 2;
		}
		progress = progress_length / (float) total_length;
		initTouchSide();
		invalidate();
	}

	/**
	 * 设置回调函数
	 * 
	 * @param callback
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * 设置进度
	 * @param progress
	 */
	public void setProgress(float progress) {
		this.progress = progress;
	}

	/**
	 * 回调函数
	 */
	public interface Callback {
		public void onCallback(float position);

	}
}
