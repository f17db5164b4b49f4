/*
 * Shows one row per exam kind, each with a total count and an unfinished count. onCreateView binds
 * the adapter to testlist and then requests getTestKindNums with the comp_id and username held in
 * Z_values, which FragmentTiku fills in its onCreateView. The reply's alltest and unfinish lists
 * are paired by index into AllandFinish rows. Tapping a row opens KaoshiAllActivity for that kind,
 * and pulling to refresh sends the same request again.
 */
package com.cyleren.zhu.securitytExamination;


import com.cyleren.hong.tool.ValuesH;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.zhu.adapter.Z_FragmentKaoshiAdapter;
import com.cyleren.zhu.bean.AllandFinish;
import com.cyleren.zhu.bean.Z_kaoshitestnum_ret;
import com.cyleren.zhu.bean.Z_tikuScore;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Z_values;

import java.util.ArrayList;

public class FragmentKaoshi extends Fragment implements AdapterView.OnItemClickListener {
    private ListView list;
    View v;
    ArrayList<Z_tikuScore> tikulist;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.zzhu_fragment_tiku, container, false);

        initView();
        initData();
        getData();
        return v;
    }

    Z_FragmentKaoshiAdapter adapter;
    SwipeRefreshLayout swipe;

    private void initData() {
        adapter = new Z_FragmentKaoshiAdapter(getActivity(), testlist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    protected void getData() {
        // Skips the call while an earlier request is still RUNNING, so repeated refresh gestures
        // do not start parallel requests. requestTask is null before the first call.
        if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
            getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/examination/getTestKindNums",
                    "comp_id=" + Z_values.comp_id
                            + "&username=" + Z_values.username);
        }
    }

    private StringAsyncTask requestTask;

    private StringAsyncTask getTask() {
        requestTask = new StringAsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // After the fragment is detached, getActivity() is null, so the reply is dropped
                // without touching views or toasts.
                if (getActivity() == null) return;
                Log.e("res", result);
                if (!result.equals("fail")) {
                    Z_kaoshitestnum_ret ret = JSON.parseObject(result, Z_kaoshitestnum_ret.class);
                    // Clears and refills the same list instance the adapter holds, so
                    // notifyDataSetChanged is enough to redraw it.
                    testlist.clear();
                    // Pairs the two lists by index, so unfinish needs at least as many entries as
                    // alltest or get(i) throws. For example, alltest [10, 5] with unfinish [3, 0]
                    // gives the rows (10, 3) and (5, 0).
                    for (int i = 0; i < ret.getAlltest().size(); i++) {
                        AllandFinish aFinish = new AllandFinish();
                        aFinish.setAll(ret.getAlltest().get(i));
                        aFinish.setUnfinish(ret.getUnfinish().get(i));
                        testlist.add(aFinish);
                    }
                    adapter.notifyDataSetChanged();
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                } else {
                    Toast.makeText(getActivity(), "网络问题", Toast.LENGTH_SHORT).show();
                    // Stops the refresh spinner on failure as well, so a failed pull does not
                    // leave it spinning.
                    swipe.setRefreshing(false);
                }

            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        };
        return requestTask;
    }

    private void initView() {
        list = (ListView) v.findViewById(R.id.list);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
    }

    /**
     * Created at declaration, so it already exists when initData hands it to the adapter.
     */
    ArrayList<AllandFinish> testlist = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The kind number is 1-based, taken from the row position: the first row (position 0)
        // sends kind 1. Kaoshi_pick_Activity later reads "kind" from this new activity's intent.
        startActivity(new Intent(getActivity(), KaoshiAllActivity.class).putExtra("kind", position + 1));
    }
}
