/*
 * Shows a two-tab screen whose tab labels, pages and sliding indicator stay in step. A ViewPager
 * holds two SecuritySceneFragment pages told apart by the "type" argument: 0 for the receive tab
 * and 1 for the create tab. Tapping a tab and swiping a page both go through selectTab, which
 * colors the tab texts and moves the pager, while scroll progress drives the SlipView. The title
 * bar's left image closes the activity and the right image opens SecuritySceneCreateActivity.
 */
package com.cyleren.hong.securityscene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.BaseFragmentPageAdapter;
import com.cyleren.hong.tool.HResource;
import com.cyleren.hong.view.SlipView;

import java.util.ArrayList;

public class SecuritySceneActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	ViewPager viewpager;
	SlipView slipview;
	/**
	 * Index of the highlighted tab, changed only by selectTab.
	 */
	int currentItem = 0;
	ImageView title_left;
	TextView title_text;
	ImageView title_right;
	TextView receive;
	TextView create;
	ArrayList<TextView> textViewArray;
	private ArrayList<Fragment> fragments;//存放fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs first, so its selectTab call moves a pager that has no adapter yet;
		// initFragment then sets page 0 after attaching the adapter.
		initView();
		initFragment();
	}

	private void initView() {
		setContentView(R.layout.security_scene);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_right = (ImageView) findViewById(R.id.title_right_img);
		title_right.setVisibility(View.VISIBLE);
		title_right.setImageDrawable(HResource
				.getDrawable(R.drawable.add_title_right));
		title_right.setOnClickListener(this);
		title_text.setText("安全现场");
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		slipview = (SlipView) findViewById(R.id.slipview);
		slipview.setTabCount(2);
		receive = (TextView) findViewById(R.id.receive);
		create = (TextView) findViewById(R.id.create);
		receive.setOnClickListener(this);
		create.setOnClickListener(this);
		textViewArray = new ArrayList<TextView>();
		// List order gives each tab its page index, receive 0 and create 1, matching the
		// fragments' type values.
		textViewArray.add(receive);
		textViewArray.add(create);
		selectTab(currentItem);
	}

	/**
	 * 初始化fragment
	 */
	private void initFragment() {
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < 2; i++) {
			Fragment fragment = new SecuritySceneFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", i);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		viewpager.setAdapter(new BaseFragmentPageAdapter(
				this.getSupportFragmentManager(), fragments));
		viewpager.setOnPageChangeListener(this);
		viewpager.setCurrentItem(0);
	}

	/**
	 * Colors the text at position with the theme color and every other tab with black_char, then
	 * moves the pager. The pager then reports onPageSelected and selectTab runs once more, but
	 * that second call finds the page already current, so the two calls do not keep repeating.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < textViewArray.size(); i++) {
			if (position == i) {
				textViewArray.get(i).setTextColor(
						getResources().getColor(R.color.theme));
				currentItem = position;
			} else {
				textViewArray.get(i).setTextColor(
						getResources().getColor(R.color.black_char));
			}
		}
		viewpager.setCurrentItem(position);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the leftmost visible page and arg1 its offset fraction, so the indicator follows
		// the finger between tabs; for example, 0 and 0.5 mean halfway from receive to create.
		slipview.slip(arg0, arg1);
	}

	@Override
	public void onPageSelected(int arg0) {
		selectTab(arg0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receive:
			selectTab(0);
			break;
		case R.id.create:
			selectTab(1);
			break;
		case R.id.title_left:
			this.finish();
			break;
		case R.id.title_right_img:
			Intent intent = new Intent(SecuritySceneActivity.this,
					SecuritySceneCreateActivity.class);
			startActivity(intent);
			break;
		}
	}
}
