/*
 * Hosts three HolidayCheckFragment pages in a ViewPager, set to types 0, 1 and 2, under three tab
 * labels and a SlipView indicator. A tab tap and a page swipe both end in selectTab, which colors
 * the chosen label and moves the pager, so label and page stay in step. While a page scrolls, its
 * offset is forwarded to the SlipView. initView must run before initFragment because both
 * selectTab and the adapter need the views it looks up.
 */
package com.cyleren.hong.holidaycheck;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.base.BaseFragmentPageAdapter;
import com.cyleren.hong.view.SlipView;

import java.util.ArrayList;

public class HolidayCheckActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
	private ArrayList<Fragment> fragments;
	private ViewPager viewpager;
	private ImageView title_left;
	private TextView title_text, shenhe, pass, nopass;
	private SlipView slipView;
	/**
	 * Index in this list equals page index, so its order must match the fragment order in
	 * initFragment.
	 */
	ArrayList<TextView> textViewArray;
	
	/**
	 * Index of the selected tab and page, starting at the first.
	 */
	int currentItem = 0;
	
	BaseContext base;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shenheing:
				selectTab(0);
				
				break;
			case R.id.passed:
				selectTab(1);
				
				break;
			case R.id.notpassed:
				selectTab(2);
				
				break;
			case R.id.back:
				selectTab(3);
				
				break;
			// The back arrow closes the screen instead of switching tabs.
			case R.id.title_left:
				finish();
				break;
			default:
				break;
			}
		}

	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holiday_check);
		
		initView();
		initFragment();
	}
	
	private void initView() {
		base = new BaseContextImp(this);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		slipView = (SlipView)findViewById(R.id.slipview);
		
		shenhe = (TextView)findViewById(R.id.shenheing);
		pass = (TextView)findViewById(R.id.passed);
		nopass = (TextView)findViewById(R.id.notpassed);
        
		textViewArray = new ArrayList<TextView>();
		textViewArray.add(shenhe);
		textViewArray.add(pass);
		textViewArray.add(nopass);
		
		shenhe.setOnClickListener(clickListener);
		pass.setOnClickListener(clickListener);
		nopass.setOnClickListener(clickListener);
		
		// Runs before the pager has an adapter, so at this point it mainly colors the first label.
		selectTab(currentItem);
		// Three matches the three labels and three fragments.
		slipView.setTabCount(3);
		
		
		title_left.setOnClickListener(clickListener);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("审批");
	}
	
	private void initFragment() {
		Log.e("onCreateView", "initFragment了");
		HolidayCheckFragment shenPiFragment = new HolidayCheckFragment();
		shenPiFragment.setType(0);
		
		HolidayCheckFragment haveDoneFragment = new HolidayCheckFragment();
		haveDoneFragment.setType(1);
		
		HolidayCheckFragment notHaveDoneFragment = new HolidayCheckFragment();
		notHaveDoneFragment.setType(2);
		
		fragments = new ArrayList<Fragment>();
		fragments.add(shenPiFragment);
		fragments.add(haveDoneFragment);
		fragments.add(notHaveDoneFragment);
	    
		// List order sets page order: page 0 shows type 0, page 1 type 1, page 2 type 2.
		viewpager.setAdapter(new BaseFragmentPageAdapter(getSupportFragmentManager(), fragments));
		// Routes swipes to onPageScrolled and onPageSelected.
		viewpager.setOnPageChangeListener(this);
		viewpager.setCurrentItem(0);
	}
	
	/**
	 * Gives the theme color to the label at position and the plain color to the others, so for
	 * position 1 only "passed" is highlighted, then records and shows that page.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < textViewArray.size(); i++) {
			if (position == i) {
				textViewArray.get(i).setTextColor(getResources().getColor(R.color.theme));
			}else {
				textViewArray.get(i).setTextColor(getResources().getColor(R.color.black_char));
			}
		}
		
		currentItem = position;
		viewpager.setCurrentItem(currentItem);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Passes the page and fraction, so halfway from page 0 to page 1 gives slip(0, 0.5f).
		slipView.slip(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

}
