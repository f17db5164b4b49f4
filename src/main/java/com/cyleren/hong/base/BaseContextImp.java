/*
 * Wraps a content view in a frame with a loading overlay built in code. addView must run first,
 * because it creates the overlay and animation that startLoading and stopLoading switch on and
 * off. The overlay is added to the FrameLayout after the content, so it draws on top of it.
 */
package com.cyleren.hong.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cyleren.R;

/**
 * 加载框架：内容放进frame，上面盖一层加载动画和"加载中…"；startLoading显示这一层并隐藏内容，stopLoading相反
 */
public class BaseContextImp implements BaseContext {
	private final Context context;
	private View content;
	private LinearLayout loadingView;
	private AnimationDrawable animation;

	public BaseContextImp(Context context) {
		this.context = context;
	}

	@Override
	public void addView(ViewGroup frame, View view) {
		content = view;
		// Attaches the view only if it has no parent, since adding a view that already has a
		// parent throws; a view already inside the frame stays where it is.
		if (view.getParent() == null) {
			frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		loadingView = new LinearLayout(context);
		loadingView.setOrientation(LinearLayout.VERTICAL);
		loadingView.setGravity(Gravity.CENTER);
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.loading_anim);
		// The cast requires loading_anim to be an animation-list drawable; any other drawable type
		// throws ClassCastException here.
		animation = (AnimationDrawable) image.getDrawable();
		loadingView.addView(image);
		TextView text = new TextView(context);
		text.setText("加载中…");
		loadingView.addView(text);
		loadingView.setVisibility(View.GONE);
		frame.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void startLoading() {
		loadingView.setVisibility(View.VISIBLE);
		// INVISIBLE hides the content while keeping its place in the layout, unlike GONE.
		content.setVisibility(View.INVISIBLE);
		animation.start();
	}

	@Override
	public void stopLoading() {
		animation.stop();
		loadingView.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}
}
