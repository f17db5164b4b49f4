/*
 * Shows news categories as a row of tabs above a ViewPager with one NewsIndexFragment per
 * category. onCreate reads the account id and the "type" extra, sets up the views under a loading
 * overlay, and then requests the category list in the background. When the list arrives, tabs and
 * fragments are built from the same typeitems list in the same order, so tab i and page i show the
 * same category. Tab taps and page swipes both call selectTab, which keeps the highlight in step
 * with the pager.
 */
package com.cyleren.hong.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.base.BaseFragmentPageAdapter;
import com.cyleren.hong.javabean.ReturnTypeList;
import com.cyleren.hong.javabean.TypeItem;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;

import java.util.ArrayList;

/**
 * 新动态index的Activity
 */
public class NewsIndexActivity extends FragmentActivity implements OnClickListener, OnPageChangeListener {
    public static final String Tag = "NewsIndexActivity";
    private ImageView title_left;
    private TextView title_text;
    private ViewPager viewpager;
    private ArrayList<TypeItem> typeitems;
    /**
     * Tab views in category order; each view's id is its index, which selectTab matches against.
     */
    private ArrayList<View> textview_array = new ArrayList<View>();
    private ArrayList<Fragment> fragments;
    private int type;
    /**
     * Chooses the branch in onPostExecute; only 0, the category list, is handled.
     */
    private int asyncTaskid = 0;
    private LinearLayout category;
    BaseContext base;
    View line;
    private String accountid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPre = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        accountid = sharedPre.getString("accountid", "");
        type = getIntent().getIntExtra("type", 0);
        initView();
        getType();
    }

    private void initView() {
        base = new BaseContextImp(this);
        setContentView(R.layout.news_index);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_text = (TextView) findViewById(R.id.title_text);
        title_left.setVisibility(View.VISIBLE);
        title_text.setText(getIntent().getStringExtra("name"));
        title_left.setOnClickListener(this);
        line = findViewById(R.id.line);
        //加载动画
        FrameLayout loadframe = (FrameLayout) findViewById(R.id.loadframe);
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        category = (LinearLayout) findViewById(R.id.category);
        base.addView(loadframe, content);
        base.startLoading();
    }

    //当类型获取完全后进行初始化
    private void initFragment() {
        // Each fragment receives its category's typename and typeid as arguments, which it reads
        // in onCreateView.
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < typeitems.size(); i++) {
            NewsIndexFragment fragment = new NewsIndexFragment();
            Bundle bundle = new Bundle();
            bundle.putString("typename", typeitems.get(i).getTypename());
            bundle.putInt("typeid", typeitems.get(i).getTypeid());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewpager.setAdapter(new BaseFragmentPageAdapter(getSupportFragmentManager(), fragments));
        viewpager.setCurrentItem(0);
        // Called directly because the page listener is attached only afterwards, so setting the
        // first page does not reach onPageSelected.
        selectTab(0);
        viewpager.setOnPageChangeListener(this);
    }

    /**
     * 获取类型列表信息
     */
    private void getType() {
        if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
            // Sends the account id, the stored company id (0 when none is stored) and the type
            // extra as parameters to the type-list endpoint.
            getTask().execute(new String[]{"http://" + ValuesH.ZHRLURL + "/zhrl/news/getTypeList", "accountid=" + accountid + "&comp_id=" + getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("companyid", 0) + "&type=" + type});
        }
    }


    private StringAsyncTask getTask() {
        StringAsyncTask task = new StringAsyncTask() {

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A result of "fail" marks a network failure: the overlay is removed and a short
                // error toast is shown.
                if (!result.equals("fail")) {
                    switch (asyncTaskid) {
                        case 0:
                            ReturnTypeList ret = JSON.parseObject(result, ReturnTypeList.class);
                            typeitems = ret.getList();
                            // Tabs are built before fragments because initFragment calls
                            // selectTab, which walks the tab views.
                            initHorizontalScrollView();
                            initFragment();
                            base.stopLoading();
                            // With no categories, the tab strip and its divider are hidden and the
                            // pager has no pages.
                            if (typeitems.size() == 0) {
                                category.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    base.stopLoading();
                    Toast.makeText(NewsIndexActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        return task;
    }

    @SuppressLint("NewApi")
    private void initHorizontalScrollView() {
        // Each tab is one fifth of ValuesH.WindowWidth wide, for example 216 px on a 1080 px
        // window, with 5 dp margins converted to pixels on every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ValuesH.WindowWidth / 5, LayoutParams.MATCH_PARENT);
        int margins = Utils.Dp2Px(this, 5);
        params.setMargins(margins, margins, margins, margins);
        for (int i = 0; i < typeitems.size(); i++) {
            // Copied to a final local so the click listener captures this tab's index.
            final int position = i;
            TextView textview = new TextView(this);
            textview.setText(typeitems.get(i).getTypename());
            textview.setGravity(Gravity.CENTER);
            textview.setTextColor(this.getResources().getColor(R.color.black));
            textview.setTextAppearance(this, R.style.news_index_tab_text_style);
            textview.setBackground(getResources().getDrawable(R.drawable.news_tab_bg));
            // The index doubles as the view id so selectTab can find the tab.
            textview.setId(i);
            textview.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Highlights the tab at once and moves the pager; onPageSelected calls
                    // selectTab again when the page changes.
                    selectTab(position);
                    viewpager.setCurrentItem(position);
                }
            });
            textview_array.add(textview);
            category.addView(textview, params);
        }
    }


    /**
     * Selects only the tab whose id equals id and clears the rest; an id outside the range clears
     * all of them.
     */
    private void selectTab(int id) {
        for (int i = 0; i < textview_array.size(); i++) {
            View v = textview_array.get(i);
            if (v.getId() == id) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes land here, which keeps the tab highlight on the visible page.
        selectTab(position);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        accountid = savedInstanceState.getString("accountid");
        // Restores the account id and the shared window width, which initHorizontalScrollView
        // reads to size the tabs.
        ValuesH.WindowWidth = savedInstanceState.getInt("windowwidth");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("accountid", accountid);
        outState.putInt("windowwidth", ValuesH.WindowWidth);
    }
}
