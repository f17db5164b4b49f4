/*
 * Shows the user's leave requests in four tabs, each a HolidayFragment given state type 0 to 3 and
 * paged by a ViewPager. Tapping a label and swiping both go through selectTab, which recolors the
 * labels, records currentItem and moves the pager, while scroll offsets drive the SlipView
 * indicator. The title image button opens ApplyHolidayActivity and the left button closes the
 * screen. initView must run before initFragment because the pager it finds receives the adapter
 * there.
 */
package com.cyleren.hong.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.base.BaseFragmentPageAdapter;
import com.cyleren.hong.view.SlipView;

import java.util.ArrayList;

/**
 * 类文件   我的休假
 */
public class HolidayActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{
	
	/**
	 * Index in this list equals the tab position and the state type given to that fragment.
	 */
	private ArrayList<Fragment> fragments;

	private ViewPager viewpager;
	private SlipView slipView;
	private TextView shenhe;
	private TextView pass;
	private TextView nopass;
	private TextView back;
	/**
	 * Order here fixes the tab indices 0 to 3 that selectTab compares against.
	 */
	ArrayList<TextView> textViewArray;
	int currentItem=0;
	
	
	private ImageView title_left;
	private TextView title_text,title_right;
	private ImageView title_right_img;
	
	BaseContext base;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holiday);
		
		initView();
		initFragment();
	}

	private void initView(){
		base=new BaseContextImp(this);
		
		title_left=(ImageView) findViewById(R.id.title_left);
		title_text=(TextView) findViewById(R.id.title_text);
		title_right=(TextView) findViewById(R.id.title_right);
		title_right_img=(ImageView) findViewById(R.id.title_right_img);
		// The text button is hidden and the image button takes its place as the way into the apply
		// screen.
		title_right.setVisibility(View.GONE);
		title_right_img.setVisibility(View.VISIBLE);
		title_right_img.setImageDrawable(getResources().getDrawable(R.drawable.add_title_right));
		
		title_right_img.setOnClickListener(clickListener);
		
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		slipView=(SlipView) findViewById(R.id.slipview);
		
		shenhe=(TextView) findViewById(R.id.shenheing);
		pass=(TextView) findViewById(R.id.passed);
		nopass=(TextView) findViewById(R.id.notpassed);
		back=(TextView) findViewById(R.id.back);
		
		textViewArray=new ArrayList<TextView>();
		textViewArray.add(shenhe);
		textViewArray.add(pass);
		textViewArray.add(nopass);
		textViewArray.add(back);
		
		shenhe.setOnClickListener(clickListener);
		pass.setOnClickListener(clickListener);
		nopass.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);
		
		
		// Highlights the first label so the tabs start in step with page 0.
		selectTab(currentItem);
		
		// Four matches the four labels and four fragments; the indicator width depends on it.
		slipView.setTabCount(4);
		
		title_right.setOnClickListener(clickListener);
		title_left.setOnClickListener(clickListener);
		
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("我的休假");
		
		title_right.setText("请假");
	}
	
	
	private void initFragment(){
		// Each fragment gets its type before it starts, since the type becomes the state parameter
		// of its request.
		HolidayFragment holidayFragment0=new HolidayFragment();    // 审批中的时候
		holidayFragment0.setType(0);
		HolidayFragment holidayFragment1=new HolidayFragment();     //审批 通过
		holidayFragment1.setType(1);
		HolidayFragment holidayFragment2=new HolidayFragment();    // 审批未通过
		holidayFragment2.setType(2);
		HolidayFragment holidayFragment3=new HolidayFragment();
		holidayFragment3.setType(3);
		
		fragments=new ArrayList<Fragment>();
		fragments.add(holidayFragment0);
		fragments.add(holidayFragment1);
		fragments.add(holidayFragment2);
		fragments.add(holidayFragment3);
	
		BaseFragmentPageAdapter holidayPageAdapter=new BaseFragmentPageAdapter(getSupportFragmentManager(),fragments);
		viewpager.setAdapter(holidayPageAdapter);
		// The activity listens so swipes update the labels and the indicator, not just taps.
		viewpager.setOnPageChangeListener(this);
		viewpager.setCurrentItem(0);
	}
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One listener serves the tab labels and the title buttons, dispatched by view id.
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
			case R.id.title_left:
		    finish();
				break;
			case R.id.cancel:
				selectTab(4);
				break;
			case R.id.title_right_img:
				startActivity(new Intent(HolidayActivity.this,ApplyHolidayActivity.class));
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * A position outside 0 to 3 leaves every label in the default color, because no index in the
	 * loop matches it.
	 */
	private void selectTab(int position){
		for (int i = 0; i < textViewArray.size(); i++) {
			if(position==i){
				textViewArray.get(i).setTextColor(getResources().getColor(R.color.theme));
			}else {
				textViewArray.get(i).setTextColor(getResources().getColor(R.color.black_char));
			}
			
		}
		
		currentItem=position;
		viewpager.setCurrentItem(currentItem);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Position is the left page and offset the fraction toward the next, e.g. halfway from tab
		// 1 to tab 2 gives 1 and 0.5.
		slipView.slip(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the label colors in step after a swipe finishes on a new page.
		selectTab(position);
	}
}
