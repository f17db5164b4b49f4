/*
 * Shows the feedback history for one salary id, taken from the launching intent, as a
 * pull-to-refresh list with ten records per page. getData starts the first load with type 2, and
 * the refresh and load-more listeners start later loads with type 0 or 1. Every load runs through
 * a fresh task from getTask, whose onPostExecute reads type to decide whether to replace the
 * shared data list, clear and refill it, or extend it. index is the first record number of the
 * next page and grows by ten after each successful response.
 */
package com.cyleren.zhu.salarySheet;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.zhu.adapter.SalaryResponseAdapter;
import com.cyleren.zhu.bean.SalaryResponse;
import com.cyleren.zhu.bean.SalaryResponseDetail;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.pullrefresh.RefreshaddListView;

import java.util.ArrayList;

public class ResponseHistoryActivity extends Activity implements View.OnClickListener {

    ImageView title_left;
    TextView title_text;
    RefreshaddListView listView;
    /**
     * Rows shown by the adapter; the first load replaces this list, and later refreshes and page
     * loads change it in place so the adapter keeps seeing the same instance.
     */
    ArrayList<SalaryResponseDetail> data;
    SalaryResponseAdapter adapter;
    /**
     * Task most recently created by getTask; the listeners check it so a second request is not
     * started while one runs.
     */
    private StringAsyncTask requestTask;
    /**
     * Kind of the pending load, read by onPostExecute: 0 refresh, 1 load more, 2 first load.
     */
    int type = 0;
    /**
     * One-based number of the first record to request; with index 11 the request carries pn=11_20.
     */
    int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhu_activity_response_history);
        // Views must be looked up before initData attaches listeners to them and starts the first
        // request.
        initView();
        initData();
    }

    private void initData() {
        title_left.setOnClickListener(this);
        title_text.setText("反馈记录");
        title_left.setVisibility(View.VISIBLE);
        getData();
        listView.setonRefreshListener(new RefreshaddListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request is running, the refresh header is closed at once instead of
                // starting a second request.
                if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
                    // Refresh restarts at record 1, so this request asks for pn=1_10.
                    index = 1;
                    type = 0;
                    getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/salary/getSalaryFeedbackInfoList", "accountid=" + getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "")
                            + "&salaryid=" + getIntent().getStringExtra("id") + "&pn=" + index + "_" + (index + 9));
                } else {
                    listView.onRefreshComplete();
                }
            }
        });
        listView.setonLoadMoreListener(new RefreshaddListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
                    // index stays as the last successful response left it, so after the first page
                    // this asks for pn=11_20.
                    type = 1;
                    getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/salary/getSalaryFeedbackInfoList", "accountid=" + getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "")
                            + "&salaryid=" +    getIntent().getStringExtra("id")+ "&pn=" + index + "_" + (index + 9));
                } else {
                    listView.onLoadMoreComplete();
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of data indices, so tapping position 3 reads
                // data[2]; a record whose salary id is 0 opens nothing.
                if (data.get(position-1).getSalaryid()!=0){
                    Intent intent=new Intent(ResponseHistoryActivity.this,ResponseDetailActivity.class);
                    intent.putExtra("salaryid",data.get(position-1).getSalaryid());
                    intent.putExtra("type","0");
                    startActivity(intent);
                }

            }
        });
    }

    private void getData() {
        // Sets the first-load state that onPostExecute reads to build the adapter for type 2.
        index = 1;
        type = 2;
        if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
            getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/salary/getSalaryFeedbackInfoList", "accountid=" + getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "")
                    + "&salaryid=" + getIntent().getStringExtra("id") + "&pn=" + index + "_" + (index + 9));
        }
    }

    private void initView() {
        title_left = (ImageView) findViewById(R.id.title_left);
        title_text = (TextView) findViewById(R.id.title_text);
        listView=(RefreshaddListView)findViewById(R.id.listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    private StringAsyncTask getTask() {
        // A new task is made on each call because an AsyncTask instance runs only once; keeping it
        // in requestTask lets the listeners see whether it is still running.
        requestTask = new StringAsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e("res", result);
                // A result equal to fail is handled as a failed request.
                if (!result.equals("fail")) {
                    // index advances only on success, so a failed load more asks for the same
                    // range again.
                    index += 10;
                    SalaryResponse ret=JSON.parseObject(result,SalaryResponse.class);
                    ArrayList<SalaryResponseDetail> data1=ret.getList();
                    // A page shorter than ten records turns load more off; a full page of ten
                    // keeps it on.
                    if (ret.getList().size()<10){
                        listView.isHaveMoreDate(false);
                    }else{
                        listView.isHaveMoreDate(true);
                    }
                    // The first load swaps in the parsed list; its adapter is created in case 2
                    // below.
                    if (type==2){
                        data=data1;
                    }else{
                        // A refresh refills the list the adapter shows, so it and the row taps agree.
                        if (type==0) data.clear();
                        data.addAll(data1);
                    }
                    if (!result.equals("fail"))
                        switch (type) {
                            case 0:
                                adapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                                break;
                            case 1:
                                adapter.notifyDataSetChanged();
                                listView.onLoadMoreComplete();
                                break;
                            case 2:
                                adapter=new SalaryResponseAdapter(data,ResponseHistoryActivity.this);
                                listView.setAdapter(adapter);
                                break;
                        }
                    else
                        Toast.makeText(ResponseHistoryActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ResponseHistoryActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
                    if (type == 2) {
                        // A failed first load still installs an empty list and adapter, so a later
                        // refresh has a list to clear and fill.
                        data = new ArrayList<SalaryResponseDetail>();
                        adapter = new SalaryResponseAdapter(data, ResponseHistoryActivity.this);
                        listView.setAdapter(adapter);
                    }
                    // Only the spinner of the load that failed is closed; the shown rows stay as
                    // they were.
                    if (type == 0) listView.onRefreshComplete();
                    if (type == 1) listView.onLoadMoreComplete();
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
