/*
 * Shows the user's tasks in four tabs, each a TaskFragment given a different state value, paged by
 * a ViewPager with a SlipView indicator. selectTab keeps tab colors, pager page and
 * currentPosition in step. It is called from tab clicks, from page selection and after restoring
 * state. The index of a tab in textview_array, its fragment's index in initFragment and its case
 * in clickListener must all agree; changing one order means changing all three. After a returned
 * result of 1001 or 1002, the screen jumps to the first page and refreshes that fragment.
 */
package com.cyleren.hong.mytask.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.BaseFragmentPageAdapter;
import com.cyleren.hong.base.HzyFragmentActivity;
import com.cyleren.hong.mytask.fragment.TaskFragment;
import com.cyleren.hong.tool.HResource;
import com.cyleren.hong.view.SlipView;

import java.util.ArrayList;

public class TaskMainActivity extends HzyFragmentActivity {
    private ViewPager viewPager;

    private SlipView slipView;

    private TextView running;
    private TextView wait_receive;
    private TextView finished;
    private TextView not_start;

    /**
     * Index i here is tab i in the pager. The order (running, not_start, wait_receive, finished)
     * differs from the field order and is the one that counts.
     */
    private ArrayList<TextView> textview_array = new ArrayList<TextView>();

    private ArrayList<Fragment> fragments;

    /**
     * Saved in onSaveInstanceState and read back in onRestoreInstanceState, so the chosen tab
     * survives recreation.
     */
    private int currentPosition = 0;

    private static final String TAG = TaskMainActivity.class.getSimpleName();

    /**
     * 初始化启动视图事件
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaskMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected View initContentView() {
        // 获取视图
        View view = LayoutInflater.from(this).inflate(R.layout.mytask_main, null);
        running = (TextView)view.findViewById(R.id.running);
        wait_receive = (TextView)view.findViewById(R.id.wait_receive);
        finished = (TextView)view.findViewById(R.id.finished);
        not_start = (TextView)view.findViewById(R.id.not_start);
        textview_array.add(running);
        textview_array.add(not_start);
        textview_array.add(wait_receive);
        textview_array.add(finished);
        for (TextView v : textview_array) {
            v.setOnClickListener(clickListener);
        }
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        viewPager.setCurrentItem(currentPosition);
        slipView = (SlipView)view.findViewById(R.id.slipview);
        // Must match the four fragments built in initFragment and the four text views above.
        slipView.setTabCount(4);
        initFragment();
        setTitle("我的任务");
        setTitleRight(R.drawable.add_title_right);
        setTitleRightButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 添加新任务
                TaskCreateActivity.start(TaskMainActivity.this, "0", null);
            }
        });
        
        selectTab(currentPosition);
        return view;
    }

    /**
     * 初始化fragment去进行一系列的数据操作
     */
    private void initFragment() {
        fragments = new ArrayList<Fragment>();
        // Page-to-state mapping: page 0 gets state 1, page 1 state 3, page 2 state 0 and page 3
        // state 2. For example, tapping not_start (index 1) shows the fragment built with state 3.
        for (int i = 0; i < 4; i++) {

            Fragment fragment = new TaskFragment();

            Bundle bundle = new Bundle();
            int state = 0;
            switch (i) {
                case 0:
                    state = 1;
                    break;
                case 1:
                    state = 3;
                    break;
                case 2:
                    state = 0;
                    break;
                case 3:
                    state = 2;
                    break;
            }
            bundle.putInt("state", state);
            bundle.putInt("isLoad", 1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new BaseFragmentPageAdapter(getSupportFragmentManager(), fragments));
        // onPageSelected recolors the tabs. onPageScrolled moves the indicator by page plus
        // fraction: halfway between pages 1 and 2 calls slip(1, 0.5).
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                slipView.slip(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Colors the chosen tab with the theme color and the rest black, then moves the pager. When
     * called from onPageSelected, this sets the page that is already showing.
     */
    private void selectTab(int position) {
        currentPosition = position;
        for (int i = 0; i < textview_array.size(); i++) {
            if (i == position) {
                textview_array.get(position).setTextColor(HResource.getColor(R.color.theme));
            } else {
                textview_array.get(i).setTextColor(HResource.getColor(R.color.black));
            }
        }
        viewPager.setCurrentItem(position);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.running:
                    selectTab(0);
                    break;
                case R.id.not_start:
                    selectTab(1);
                    break;
                case R.id.wait_receive:
                    selectTab(2);
                    break;
                case R.id.finished:
                    selectTab(3);
                    break;
            }

        }
    };

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the key that onSaveInstanceState writes, then reapplies it so colors and page
        // match again.
        currentPosition = (Integer)savedInstanceState.get("currentPosition");
        selectTab(currentPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPosition", currentPosition);
    }

    @Override
    protected void onActivityResult(int questionCode, int resultCode, Intent data) {
        super.onActivityResult(questionCode, resultCode, data);
        // Both request codes act the same way: show the first page and refresh its fragment so a
        // new or changed task appears there.
        if (resultCode == RESULT_OK) {
            switch (questionCode) {
                case 1001:
                    Log.d(TAG, "添加新任务了");
                    viewPager.setCurrentItem(0);
                    ((TaskFragment)fragments.get(0)).refreshView();
                    break;
                case 1002:
                    viewPager.setCurrentItem(0);
                    ((TaskFragment)fragments.get(0)).refreshView();
                    break;
                default:
                    break;
            }
        }
    }
}
