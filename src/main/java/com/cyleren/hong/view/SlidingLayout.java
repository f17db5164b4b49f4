/*
 * Slides the main child of a RelativeLayout over a left menu child in response to drags on a bound
 * view. onLayout takes child 0 as the menu and child 1 as the main part, sets the main width to
 * the screen width and uses the menu width as the open offset. While the menu is marked visible
 * through setLeftLayoutVisible, a drag shifts the main part's left margin, and a release always
 * snaps it back to closed. On release it also shows the header of the TopFragment given to
 * setTopfragment and calls setOnInterceptView(false) on the MainLayout given to setMainLayout.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cyleren.hong.main.TopFragment;

public class SlidingLayout extends RelativeLayout implements View.OnTouchListener {

	/**
	 * 主布局左右两部分布局的参数
	 */
	private ViewGroup.MarginLayoutParams leftLayoutParams;

	private ViewGroup.MarginLayoutParams rightLayoutParams;
	/**
	 * 主布局右边部分的LayoutParams的leftMargin值
	 */
	private int leftMargin;

	/**
	 * 屏幕宽度
	 */
	private int screenWidth;

	/**
	 * menu是否可见
	 */
	private boolean isLeftLayoutVisible;

	/**
	 * 主布局
	 */
	private View rightLayout;
	// 左布局
	private View leftLayout;

	private float xDown;

	private float xMove;

	private View mBindView;

	private Fragment fragment;

	private static final String TAG = SlidingLayout.class.getSimpleName();

	private MainLayout mainLayout;

	public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Only this constructor, the one used for XML inflation, reads the screen width; the
		// others leave screenWidth at 0.
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	public SlidingLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates keep the offset independent of the bound view moving under
			// the finger.
			xDown = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			// Example: with a 300 px menu open, dragging left by 100 px gives distanceX -100 and a
			// main margin of 200.
			int distanceX = (int) (xMove - xDown);
			if (isLeftLayoutVisible) {
				rightLayoutParams.leftMargin = leftMargin + distanceX;
			}
			// Once the drag exceeds the menu width in either direction (for example -350 with a
			// 300 px menu), the menu counts as closed and the header is shown.
			if (Math.abs(distanceX) > leftMargin) {
				isLeftLayoutVisible = false;
				((TopFragment) fragment).getHeadView().setVisibility(
						View.VISIBLE);
				break;
			} else if (xMove - xDown < 0) {
				((TopFragment) fragment).setHeadViewVisible();
				rightLayoutParams.width = screenWidth;
				rightLayout.setLayoutParams(rightLayoutParams);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Release always closes the menu: margin 0 and full screen width. setMainLayout must
			// have been called, since mainLayout is used unchecked.
			rightLayoutParams.width = screenWidth;
			rightLayoutParams.leftMargin = 0;
			isLeftLayoutVisible = false;
			rightLayout.setLayoutParams(rightLayoutParams);
			if (fragment != null)
				((TopFragment) fragment).setHeadViewVisible();
			mainLayout.setOnInterceptView(false);
			break;
		default:
			break;
		}
		return true;
	}

	public void setLeftLayoutVisible(boolean isShow) {
		isLeftLayoutVisible = isShow;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs only when the bounds change. The menu's layout width must be a fixed size, because
		// MATCH_PARENT or WRAP_CONTENT would give a negative value here.
		if (changed) {

			rightLayout = getChildAt(1);
			rightLayoutParams = (ViewGroup.MarginLayoutParams) rightLayout
					.getLayoutParams();
			Log.d(TAG, "screenWidth==" + screenWidth);
			rightLayoutParams.width = screenWidth;

			leftLayout = getChildAt(0);
			leftLayoutParams = (ViewGroup.MarginLayoutParams) leftLayout
					.getLayoutParams();
			int leftWidth = leftLayoutParams.width;
			leftMargin = leftWidth;
		}

	}

	public void setScrollEvent(View scrollView) {
		mBindView = scrollView;
		// Touches on the bound view are then handled by onTouch.
		mBindView.setOnTouchListener(this);
	}

	public void setTopfragment(Fragment topFragment) {
		fragment = topFragment;
	}

	public void setMainLayout(MainLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

}
