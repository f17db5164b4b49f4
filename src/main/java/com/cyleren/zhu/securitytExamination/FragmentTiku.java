/*
 * Lists the question banks for the user's company. onCreateView stores the saved account and
 * company in Z_values, and initData at once requests getTikuList with them. Each successful reply
 * replaces tikulist and sets a new adapter built on it. Tapping a bank marked finished "Y" shows a
 * toast saying too few questions remain to build a paper. Any other bank opens TikuTestActivity
 * with that bank's kind.
 */
package com.cyleren.zhu.securitytExamination;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.cyleren.zhu.adapter.Z_FragmentTikuAdapter;
import com.cyleren.zhu.bean.Z_tikuScore;
import com.cyleren.zhu.bean.Z_tikuScore_ret;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Z_values;

import java.util.ArrayList;

public class FragmentTiku extends Fragment implements AdapterView.OnItemClickListener {
    private ListView list;
    View v;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.zzhu_fragment_tiku, container, false);
        // Copies accountid and the company into the shared Z_values.username and comp_id before
        // any request. FragmentKaoshi and Kaoshi_pick_Activity build their queries from the same
        // fields. The username is an empty string if accountid was never stored.
        SharedPreferences share = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Z_values.username = share.getString("accountid", "");
        Z_values.comp_id = share.getInt("companyid", 0);
        initView();
        initData();
        return v;
    }

    private void initData() {
        // Starts the first request as the view is created, before the refresh and click listeners
        // are attached.
        getTiku();

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTiku();
            }
        });

        list.setOnItemClickListener(this);
    }

    SwipeRefreshLayout swipe;

    private void initView() {
        list = (ListView) v.findViewById(R.id.list);
        swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe);

    }

    /**
     * Stays null until the first successful reply, and each reply replaces it with the new list.
     * While it is null the ListView has no adapter, so there are no rows to tap.
     */
    ArrayList<Z_tikuScore> tikulist;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Calls equals on the row's finish value, so a row whose finish value is null would throw
        // here.
        if (tikulist.get(position).getFinish().equals("Y")) {
            Toast.makeText(getActivity(), "剩余题目不足，无法构卷", Toast.LENGTH_SHORT).show();
        } else {
            // Sends the kind value from the row itself, whereas FragmentKaoshi derives its kind
            // from the row position.
            startActivity(new Intent(getActivity(), TikuTestActivity.class).putExtra("kind", tikulist.get(position).getKind()));
        }
    }

    private void getTiku() {
        // Same guard as FragmentKaoshi: no new request while the last one is RUNNING.
        if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
            getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/examination/getTikuList",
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
                if (getActivity() == null) return;
                Log.e("res", result);
                if (!result.equals("fail")) {
                    Z_tikuScore_ret ret = JSON.parseObject(result, Z_tikuScore_ret.class);
                    // A new adapter is built on the new list, so onItemClick reads the same list
                    // the rows are drawn from.
                    tikulist = ret.getList();
                    Z_FragmentTikuAdapter adapter = new Z_FragmentTikuAdapter(getActivity(), tikulist);
                    list.setAdapter(adapter);

                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                } else {
                    Toast.makeText(getActivity(), "网络问题", Toast.LENGTH_SHORT).show();
                    // Stops the spinner even if the failure came from the first load rather than a
                    // pull.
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
}
