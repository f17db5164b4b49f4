/*
 * Shows one news category as a pull-to-refresh list loaded ten items at a time. The first load, a
 * pull refresh and a load-more set asyncTaskid to 0, 1 or 2 and then call getConnect. getTask
 * captures that id, so onPostExecute knows whether to build the adapter, replace the data or
 * append to it. news_data holds the rows as maps shown by the adapter, and tapping a row opens
 * NewsDetailActivity with its url.
 */
package com.cyleren.hong.news;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.javabean.NewsItem;
import com.cyleren.hong.javabean.ReturnNewsList;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新动态列表Fragment
 */
public class NewsIndexFragment extends Fragment {
    public static final String Tag = "NewsIndexFragment";
    private String accountid;

    private RTPullListView mListView;
    /**
     * Row maps with the keys pic, title, content and url; after the first load the adapter holds
     * this same list, so it is cleared and refilled in place.
     */
    private ArrayList<HashMap<String, Object>> news_data;//用于存放data
    private NewsIndexTempAdapter listAdapter;
    /**
     * Start value sent in pn; it grows by 10 with each request, so successive requests send 1, 11,
     * 21.
     */
    private int startPage = 1;
    private int asyncTaskid = 0;
    private StringAsyncTask mTask;
    BaseContext base;
    private int typeid;
    private String typename;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_list, null);
        accountid = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("accountid", "");
        Bundle bundle = getArguments();
        // Category id and name come from the arguments that NewsIndexActivity sets for this page.
        typeid = bundle.getInt("typeid");
        typename = bundle.getString("typename");
        initView(view);
        return view;
    }

    private void initView(View view) {
        FrameLayout loadframe = (FrameLayout) view.findViewById(R.id.loadframe);
        base = new BaseContextImp(getActivity());
        mListView = (RTPullListView) view.findViewById(R.id.listview);
        mListView.setOnRefreshListener(new RTPullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                asyncTaskid = 1;
                startPage = 1;
                getConnect();
            }
        });
        mListView.setOnAddListener(new RTPullListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                asyncTaskid = 2;
                getConnect();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row positions are one past news_data indexes: position 1 opens news_data.get(0),
                // and position 0 opens nothing.
                if (position > 0) {
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("url", (String) news_data.get(position - 1).get("url"));
                    intent.putExtra("typename",typename);
                    startActivity(intent);
                }
            }
        });
        base.addView(loadframe, mListView);
        base.startLoading();
        // Initial load uses id 0 and start 1, under the loading overlay.
        asyncTaskid = 0;
        startPage = 1;
        getConnect();
    }

    // 获取网络信息
    private void getConnect() {
        // A new task starts only when none is running; otherwise a load-more is reported complete
        // with false right away, and a refresh is ignored.
        if (mTask == null || mTask.getStatus() != AsyncTask.Status.RUNNING) {
            mTask = getTask();
            // pn is the start followed by _10, so the first call sends pn=1_10 and a load-more
            // after it sends pn=11_10.
            mTask.execute(new String[]{"http://" + ValuesH.ZHRLURL + "/zhrl/news/getNewsList",
                    "comp_id=" + Utils.getComp_id(getActivity()) + "&accountid=" + accountid + "&type=" + typeid + "&pn=" + startPage + "_10"});
            // Advanced when the request is sent, not when it succeeds; a failed load-more steps it
            // back by 10, and a refresh resets it to 1.
            startPage = startPage + 10;
        } else if (asyncTaskid == 2) {
            mListView.onLoadMoreComplete(false);
        }
    }

    private StringAsyncTask getTask() {
        // Captured now because another pull may change asyncTaskid before this result arrives.
        final int id = asyncTaskid;
        StringAsyncTask task = new StringAsyncTask() {

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Skips results that arrive after the fragment has left its activity.
                if (getActivity() == null) return;
                if (!result.equals("fail")) {
                    switch (id) {
                        case 0:
                            base.stopLoading();
                            ReturnNewsList ret = JSON.parseObject(result, ReturnNewsList.class);
                            ArrayList<NewsItem> newsItems = ret.getList();
                            // Cleared so that loadData makes a fresh list for the new adapter.
                            news_data = null;
                            loadData(newsItems);
                            listAdapter = new NewsIndexTempAdapter(getActivity(), news_data);
                            mListView.setAdapter(listAdapter);
                            break;
                        case 1:
                            ReturnNewsList ret1 = JSON.parseObject(result, ReturnNewsList.class);
                            ArrayList<NewsItem> newsItems1 = ret1.getList();
                            news_data.clear();
                            loadData(newsItems1);
                            mListView.onRefreshComplete();
                            listAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            ReturnNewsList ret2 = JSON.parseObject(result, ReturnNewsList.class);
                            ArrayList<NewsItem> newsItems2 = ret2.getList();
                            loadData(newsItems2);
                            listAdapter.notifyDataSetChanged();
                            // A page shorter than 10 items is treated as the end and passes true;
                            // a full page passes false so more can be loaded.
                            if (newsItems2.size() < 10) {
                                mListView.onLoadMoreComplete(true);
                            } else {
                                mListView.onLoadMoreComplete(false);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    if (id == 0) {
                        base.stopLoading();
                    }
                    if (id == 1) {
                        mListView.onRefreshComplete();
                    }
                    if (id == 2) {
                        // Undoes the advance made in getConnect so the next load-more asks for the
                        // same start again, for example 21 goes back to 11.
                        startPage = startPage - 10;
                        mListView.onLoadMoreComplete(false);
                    }
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        return task;
    }

    /**
     * Appends one map per item to news_data, creating the list when it is null; existing rows are
     * kept, so callers clear the list first when replacing it.
     */
    private void loadData(ArrayList<NewsItem> data) {
        if (news_data == null) {
            news_data = new ArrayList<HashMap<String, Object>>();
        }
        for (int i = 0; i < data.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pic", data.get(i).getPicture());
            map.put("title", data.get(i).getTitle());
            map.put("content", data.get(i).getAbstr());
            map.put("url", data.get(i).getUrl());
            news_data.add(map);
        }
    }
}
