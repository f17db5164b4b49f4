/*
 * Lists a user's unfinished exams of one kind. It requests getTestListByKind with comp_id and
 * username from Z_values and the kind from the host activity's intent, along with fixed pn and
 * type values. Each reply's list replaces the contents of testlist. An empty reply shows the
 * "nothing" view instead. The list reloads in initData, on every onResume and on pull to refresh.
 * Tapping an exam opens KaoshiTestActivity with its id, time and name.
 */
package com.cyleren.zhu.securitytExamination;


import com.cyleren.hong.tool.ValuesH;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.zhu.adapter.Z_Kaoshi_pick_Adapter;
import com.cyleren.zhu.bean.Z_examination;
import com.cyleren.zhu.bean.Z_examination_list_ret;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Z_values;
import com.cyleren.zhu.tool.pullrefresh.RefreshaddListView;

import java.util.ArrayList;

public class Kaoshi_pick_Activity extends Fragment implements AdapterView.OnItemClickListener {
    RefreshaddListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.zzhu_activity_kaoshi_pick, container, false);
        initView(v);
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after returning from an exam. On the first display, initData has already started
        // a request, and if it is still RUNNING the guard skips this one.
        getExamination();
    }

    Z_Kaoshi_pick_Adapter adapter;

    private void initData() {
        list.setOnItemClickListener(this);
        adapter = new Z_Kaoshi_pick_Adapter(getActivity(), testlist);
        list.setAdapter(adapter);
        list.isHaveMoreDate(false);
        list.setonRefreshListener(new RefreshaddListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getExamination();
            }
        });
        getExamination();
    }

    private void getExamination() {
        if (requestTask == null || requestTask.getStatus() != android.os.AsyncTask.Status.RUNNING) {
            getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/examination/getTestListByKind",
                    "comp_id=" + Z_values.comp_id
                            + "&username=" + Z_values.username
                            + "&kind=" + getActivity().getIntent().getIntExtra("kind", 0)
                            + "&pn=1_10"
                            + "&type=0");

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
                if (getActivity() == null) return;
                Log.e("res", result);
                if (!result.equals("fail")) {
                    Z_examination_list_ret ret = JSON.parseObject(result, Z_examination_list_ret.class);
                    // An empty reply still clears testlist and notifies the adapter, so rows from
                    // an earlier load do not stay under the empty view.
                    if (ret.getList().size() == 0) {
                        nothing.setVisibility(View.VISIBLE);
                        testlist.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        nothing.setVisibility(View.GONE);
                        testlist.clear();
                        testlist.addAll(ret.getList());
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the pull-to-refresh state in both the success and the failure branch.
                    list.onRefreshComplete();
                } else {
                    Toast.makeText(getActivity(), "网络问题", Toast.LENGTH_SHORT).show();
                    list.onRefreshComplete();
                }

            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        };
        return requestTask;
    }

    View nothing;

    private void initView(View v) {
        list = (RefreshaddListView) v.findViewById(R.id.list);
        nothing = v.findViewById(R.id.nothing);
    }

    /**
     * The adapter keeps this one instance, so refreshes clear and refill it rather than replacing
     * it.
     */
    ArrayList<Z_examination> testlist = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of testlist indexes: position 1 maps to testlist index 0.
        position = position - 1;
        startActivity(new Intent(getActivity(), KaoshiTestActivity.class)
                .putExtra("test_id", testlist.get(position).getTest_id())
                .putExtra("time", testlist.get(position).getTime())
                .putExtra("name", testlist.get(position).getTest_name()));

    }
}
