/*
 * Base Activity that gives each page the shared hzy_activity frame: a title bar with a back area,
 * and a loading overlay wrapped around the content view that subclasses supply through
 * initContentView. The subclass view is built during onCreate, after the frame is inflated, and
 * the helper methods then reach it and the title bar controls. Network requests can be cancelled
 * by the UUIDs of WebserviceGeneral objects registered through setWebservicelist.
 */
package com.cyleren.hong.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.network.network.NetworkRequestManager;
import com.cyleren.hong.tool.HResource;

import java.util.List;

/** 表示有标题栏和等待页面框架的页面 */
public abstract class HzyActivity extends Activity {
	private List<WebserviceGeneral> mWebservicelist;
	/**
	 * 放在正中间的view
	 */
	protected abstract View initContentView();

	private TextView title_text;
	private ImageView title_left;
	private ImageView title_right_img;
	private FrameLayout loadframe;
	private TextView rightTextView;
	private TextView leftTextView;

	private ViewGroup root;
	private View contentView;
	private RelativeLayout title_bar;
	private BaseContext loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame must be inflated before BaseContextImp and initView run, since initView looks
		// up the title bar and loadframe inside it.
		setContentView(R.layout.hzy_activity);
		loading = new BaseContextImp(this);
		initView();
	}

	private void initView() {

		title_text = (TextView) findViewById(R.id.title_text);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_right_img = (ImageView) findViewById(R.id.title_right_img);
		loadframe = (FrameLayout) findViewById(R.id.loadframe);
		rightTextView = (TextView) findViewById(R.id.title_right);
		root = (ViewGroup) findViewById(R.id.root);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		leftTextView = (TextView) findViewById(R.id.tv_titlebar_left_textview);
		title_left.setVisibility(View.VISIBLE);

		// 标题栏左上角返回键，点击关闭页面
		RelativeLayout left_returnLayout = (RelativeLayout) findViewById(R.id.rl_topbar_left_return_relativelayout);
		left_returnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// initContentView runs inside super.onCreate, before any code that follows super.onCreate
		// in a subclass, so it cannot rely on fields set there.
		contentView = initContentView();
		loading.addView(loadframe, contentView);
	}

	/** 用viewID寻找控件，只限于在initContentView中设置的控件 */
	public <T extends View> T findNewView(int viewId) {
		// Searches the view that initContentView returned when the page was created.
		View v = contentView.findViewById(viewId);
		// The cast is unchecked; asking for the wrong view type fails with ClassCastException
		// where the caller assigns the result.
		return (T) v;
	}

	/** 设置标题栏上的标题 */
	protected void setTitle(String title) {
		title_text.setText(title);
	}

	public TextView getTitleView() {
		return title_text;
	}

	/**
	 * Getting this view also makes it visible, and the same holds for getRightTextView.
	 */
	public TextView getLeftTextView() {
		leftTextView.setVisibility(View.VISIBLE);
		return leftTextView;
	}

	public String getTag() {
		return getClass().getSimpleName();
	}

	public void setTitleBarBackgroudColor(int color) {
		title_bar.setBackgroundColor(HResource.getColor(color));
	}

	public void setTitleRight(int resource) {
		title_right_img.setVisibility(View.VISIBLE);
		title_right_img.setImageDrawable(getResources().getDrawable(resource));
	}

	public void hideTitleRightButton() {
		title_right_img.setVisibility(View.GONE);
	}

	public void setTitleRightButtonClickListener(View.OnClickListener listener) {
		title_right_img.setOnClickListener(listener);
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

	public TextView getRightTextView(){
		rightTextView.setVisibility(View.VISIBLE);
		return rightTextView;
	}

	/**
	 * 取消访问网络
	 */
	protected void cancelrequestAPI(){
		// setWebservicelist must have been called first; null entries are skipped, and each other
		// entry's request is cancelled by its UUID.
		NetworkRequestManager mInstance = NetworkRequestManager.getInstance();
		for (int i = 0; i < mWebservicelist.size(); i++) {
			WebserviceGeneral webserviceGeneral = mWebservicelist.get(i);
			if (webserviceGeneral != null){
				mInstance.cancelRequest(webserviceGeneral.getmUUID());
			}
		}
	}

	public List<WebserviceGeneral> getWebservicelist() {
		return mWebservicelist;
	}

	public void setWebservicelist(List<WebserviceGeneral> webservicelist) {
		mWebservicelist = webservicelist;
	}


	/**
	 * 取消访问网络
	 */
	public void setWebServiceCancel(WebserviceGeneral webserviceGeneral){
		NetworkRequestManager mInstance = NetworkRequestManager.getInstance();
		mInstance.cancelRequest(webserviceGeneral.getmUUID());
	}
}
