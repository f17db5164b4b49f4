/*
 * Base FragmentActivity with the same hzy_activity frame as the plain Activity base: a title bar,
 * a back button, and a loading overlay around the view returned by initContentView.
 * setTitleRightText and setTitleRight switch the right side of the title bar between an image and
 * a text, and the click listener goes to whichever one is visible.
 */
package com.cyleren.hong.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;

public abstract class HzyFragmentActivity extends FragmentActivity {

	/**
	 * 放在正中间的view
	 */
	protected abstract View initContentView();

	private TextView title_text;
	private ImageView title_left;
	private ImageView title_right_img;
	private TextView title_right;
	private FrameLayout loadframe;

	private ViewGroup root;
	private BaseContext loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hzy_activity);
		loading = new BaseContextImp(this);
		initView();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_right_img = (ImageView) findViewById(R.id.title_right_img);
		title_right = (TextView) findViewById(R.id.title_right);
		loadframe = (FrameLayout) findViewById(R.id.loadframe);
		root = (ViewGroup) findViewById(R.id.root);
		title_left.setVisibility(View.VISIBLE);
		// Here the back action is on the title_left image itself.
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initContentView is called from inside super.onCreate, before any subclass code that
		// follows it.
		loading.addView(loadframe, initContentView());
	}

	protected void setTitle(String title) {
		title_text.setText(title);
	}

	public void setTitleRightText(String text) {
		title_right_img.setVisibility(View.GONE);
		title_right.setVisibility(View.VISIBLE);
		title_right.setText(text);
	}

	public void setTitleRight(int resource) {
		title_right_img.setVisibility(View.VISIBLE);
		title_right.setVisibility(View.GONE);
		title_right_img.setImageDrawable(getResources().getDrawable(resource));
	}

	public void setTitleRightImgVisiable(boolean visiable) {
		if (visiable) {
			title_right_img.setVisibility(View.VISIBLE);
		} else {
			title_right_img.setVisibility(View.GONE);
		}
	}

	/**
	 * The target is picked by the image's visibility at call time, so call this after
	 * setTitleRight or setTitleRightText; switching later leaves the listener on the earlier view.
	 */
	public void setTitleRightButtonClickListener(View.OnClickListener listener) {
		if (title_right_img.getVisibility() == View.VISIBLE) {
			title_right_img.setOnClickListener(listener);
		} else {
			title_right.setOnClickListener(listener);
		}
	}

	/**
	 * Only the image is hidden; text set by setTitleRightText stays visible.
	 */
	public void hideTitleRightButton() {
		title_right_img.setVisibility(View.GONE);
	}

	public void startLoading() {
		loading.startLoading();
	}

	public void stopLoading() {
		loading.stopLoading();
	}

	public ViewGroup getRoot() {
		return root;
	}

}
