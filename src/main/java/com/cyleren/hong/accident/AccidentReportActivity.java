/*
 * Shows an accident-report screen with two swipeable pages above which sit two tab labels; each
 * page is an AccidentReportFragment given an int "type" argument of 0 or 1. onCreate must run
 * initView before initFragment, because initFragment uses the viewpager that initView looks up.
 * Tab taps and page swipes both end in selectTab, which recolors the labels, records currentItem
 * and moves the pager, while onPageScrolled drives the SlipView indicator. The title bar either
 * closes the screen or opens AccidentReportCreateActivity.
 */
package com.cyleren.hong.accident;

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

public class AccidentReportActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	//数据
	  private ArrayList<Fragment> fragments;
	//控件
	  TextView title_text;
	  TextView create;
	  TextView receive;
	  ImageView title_left;
	  ImageView title_right;
	  SlipView slipview;
	  ViewPager viewpager;
	  /**
	   * Index order matters here: receive is tab 0 and create is tab 1, which matches the fragment
	   * type arguments and the pager positions.
	   */
	  ArrayList<TextView> textViewArray;
	//标示
	  int currentItem = 0;
	
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState); 
			initView();
			initFragment();
		}

		private void initView() {
			setContentView(R.layout.accident_report);
			title_left = (ImageView) findViewById(R.id.title_left);
			title_text = (TextView) findViewById(R.id.title_text);
			title_left.setOnClickListener(this);
			title_left.setVisibility(View.VISIBLE);
			title_right=(ImageView) findViewById(R.id.title_right_img);
			title_right.setVisibility(View.VISIBLE);
			title_right.setImageDrawable(HResource.getDrawable(R.drawable.add_title_right));title_right.setOnClickListener(this);
			title_text.setText("事故报告");
			viewpager = (ViewPager) findViewById(R.id.viewpager);
			slipview = (SlipView) findViewById(R.id.slipview);
			// Set to two tabs, which matches the two fragments built in initFragment.
			slipview.setTabCount(2);

			receive = (TextView) findViewById(R.id.receive);
			create = (TextView) findViewById(R.id.create);
			
			receive.setOnClickListener(this);
			create.setOnClickListener(this);
			
			textViewArray=new ArrayList<TextView>();
			textViewArray.add(receive);
			textViewArray.add(create);
			
			// Highlights tab 0 at start; textViewArray must already be filled, because selectTab
			// walks it.
			selectTab(currentItem);
			
		}
		private void initFragment(){
			fragments = new ArrayList<Fragment>();
			// Page i receives type i, so page 0 pairs with the receive tab and page 1 with the
			// create tab.
			for(int i=0;i<2;i++){
				Fragment fragment = new AccidentReportFragment();
				Bundle bundle =new Bundle();
				bundle.putInt("type", i);
				fragment.setArguments(bundle);
				fragments.add(fragment);
			}
			viewpager.setAdapter(new BaseFragmentPageAdapter(getSupportFragmentManager(), fragments));
			viewpager.setOnPageChangeListener(this);
			viewpager.setCurrentItem(0);
		}
		private void selectTab(int position) {
			// For example, position 1 colors create with the theme color and colors receive with
			// black_char.
			for(int i=0;i<textViewArray.size();i++ ){
		        if(position == i){
		        	textViewArray.get(i).setTextColor(getResources().getColor(R.color.theme));
		        }else{
		        	textViewArray.get(i).setTextColor(getResources().getColor(R.color.black_char));
		        }
			}

			currentItem = position;
			viewpager.setCurrentItem(currentItem);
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
			// Passes the index of the left page and its scroll fraction from 0 up to 1 so the
			// indicator follows the swipe.
			slipview.slip(arg0, arg1);

		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);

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
				finish();
				break;
			case R.id.title_right_img:
				Intent intent=new Intent(this,AccidentReportCreateActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	
}
