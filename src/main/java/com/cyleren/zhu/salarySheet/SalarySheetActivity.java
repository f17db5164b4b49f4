/*
 * Lists the signed-in account's salary slips between two dates as expandable groups, ten per page,
 * with a total for the range. Each slip is one group, and its children are four summary rows built
 * from the slip's tax, wage and fund fields, followed by its remaining detail entries. onCreate
 * loads from 2011-01-01 up to DataString.StringData1(), the search button reloads with the picked
 * dates, and refresh and load more reuse the range kept in starttime1 and endtime1. In
 * onPostExecute, type decides whether groupArray and childArray are replaced under a new adapter
 * or extended in place.
 */
package com.cyleren.zhu.salarySheet;


import com.cyleren.hong.tool.ValuesH;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.cyleren.zhu.adapter.IncomeAdapter;
import com.cyleren.zhu.bean.OneSalary;
import com.cyleren.zhu.bean.Salary;
import com.cyleren.zhu.bean.SalaryDetail;
import com.cyleren.zhu.tool.DataString;
import com.cyleren.zhu.tool.Ranking;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.pullrefresh.CusListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工资条
 */
public class SalarySheetActivity extends FragmentActivity implements View.OnClickListener {

    TextView title_right,title_right_1;
    /**
     * One entry per salary slip; childArray holds that slip's child rows at the same index, so
     * both lists must keep the same length and order.
     */
    List<OneSalary> groupArray;
    List<List<SalaryDetail>> childArray;
    CusListView listView;
    private StringAsyncTask requestTask;
    IncomeAdapter incomeAdapter;
    TextView title,sum;
    ImageView title_left;
    TextView starttime, endtime, search;
    View sum_View;
    /**
     * Date range sent with refresh and load more; search stores its range here before reloading,
     * so later paging stays within it.
     */
    String starttime1, endtime1;
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    int index = 1;//条数
    int type = 2;//0,下拉刷新。1上拉加载。2默认加载
    /**
     * Start date used when no start date has been picked.
     */
    String first="2011-01-01";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhu_activity_salarysheet);
        initView();
        starttime1=first;
        endtime1= DataString.StringData1();
        setData();
        listView.setonRefreshListener(new CusListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // While a request is running, the refresh header is closed at once instead of
                // starting a second request.
                if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
                    index = 1;
                    type = 0;
                    // Refresh always asks for the first ten records, pn=1_10, which matches index
                    // being reset to 1.
                    getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/salary/salarylist",
                            "accountid=" + getSharedPreferences("userInfo", MODE_PRIVATE)
                                    .getString("accountid", "") + "&begintime=" + starttime1 + "&endtime=" + endtime1 + "&pn=1_10");
                } else {
                    listView.onRefreshComplete();
                }
            }
        });

        listView.setonLoadMoreListener(new CusListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
                    // Uses index as the last successful response left it, e.g. 11 after the first
                    // page gives pn=11_20.
                    type = 1;
                    getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/salary/salarylist", "accountid=" + getSharedPreferences("userInfo", MODE_PRIVATE)
                            .getString("accountid", "") + "&begintime=" + starttime1 + "&endtime=" + endtime1 + "&pn=" + index + "_" + (index + 9));
                } else {
                    listView.onLoadMoreComplete();
                }

            }
        });

    }

    private void initView() {
        listView = (CusListView) findViewById(R.id.listview);
        // Passing null hides the group indicator drawable on the group rows.
        listView.setGroupIndicator(null);
        starttime = (TextView) findViewById(R.id.start_time);
        endtime = (TextView) findViewById(R.id.end_time);
        search = (TextView) findViewById(R.id.search);
        sum=(TextView)findViewById(R.id.sum);
        sum_View=findViewById(R.id.sum_view);
        title = (TextView) findViewById(R.id.title_text);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_right_1 = (TextView) findViewById(R.id.title_right_1);
        title_right = (TextView) findViewById(R.id.title_right);
        title_right.setText("反馈");
        search.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_right_1.setText("历史");
        title_right_1.setOnClickListener(this);
        title.setText("工资条");
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(this);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // The feedback screen gets an empty id; the history screen below gets -1, which
                // ResponseHistoryActivity sends as salaryid.
                startActivity(new Intent(SalarySheetActivity.this, ResponseActivity.class).putExtra("id",""));
                break;
            case R.id.search:
                type = 2;
                // A label still showing its placeholder text means no date was picked, so the
                // default start date is used; the end date likewise falls back to
                // DataString.StringData1().
                if (!starttime.getText().toString().equals("开始时间"))
                    starttime1 = starttime.getText().toString();
                else starttime1 = first;
                if (!endtime.getText().toString().equals("结束时间"))
                    endtime1 = endtime.getText().toString();
                else endtime1 = DataString.StringData1();
                setData(starttime1,endtime1);
                break;
            case R.id.start_time:
                picTime(v);
                break;
            case R.id.end_time:
                picTime(v);
                break;
            case R.id.title_right_1:
                startActivity(new Intent(SalarySheetActivity.this, ResponseHistoryActivity.class).putExtra("id", "-1"));
                break;
        }
    }

    /**
     * Opens a date picker that starts at today and writes the chosen date as yyyy-MM-dd into the
     * tapped label, where the search reads it back.
     */
    private void picTime(final View v) {
        SlideDateTimeListener listener = new SlideDateTimeListener() {

            @Override
            public void onDateTimeSet(Date date) {
                ((TextView) v).setText(mFormatter.format(date));
            }
        };

        new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(listener)
                .setInitialDate(new Date()).build().show();
    }

    private void setData() {
        index = 1;
        type = 2;
        // Fresh empty lists give group and child data a value before the first response arrives.
        groupArray=new ArrayList<>();
        childArray=new ArrayList<>();
        if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
            getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/salary/salarylist", "accountid=" + getSharedPreferences("userInfo", MODE_PRIVATE)
                    .getString("accountid", "") + "&begintime=" + starttime1+"&endtime="+endtime1 + "&pn=1_10");
        }
    }
    /**
     * Makes the same first-load request as setData() but with an explicit range; the current lists
     * stay until the response replaces them.
     */
    private void setData(String begin,String end) {
        index = 1;
        type = 2;
        if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
            getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/salary/salarylist", "accountid=" + getSharedPreferences("userInfo", MODE_PRIVATE)
                    .getString("accountid", "") + "&begintime=" + begin+"&endtime="+end + "&pn=1_10");
        }
    }

    private StringAsyncTask getTask() {
        // A new task is made on each call because an AsyncTask instance runs only once; keeping it
        // in requestTask lets the listeners see whether it is running.
        requestTask = new StringAsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e("res", result);
                // Rows parsed from this response, which replace or extend the shown lists
                // depending on type.
                List<OneSalary> groupArray1=new ArrayList<>();
                List<List<SalaryDetail>> childArray1=new ArrayList<>();
                if (!result.equals("fail")){
                    // index advances only on success, so a failed load more asks for the same
                    // range again.
                    index += 10;
                    Salary ret = JSON.parseObject(result,Salary.class);
                    // An empty page shows a toast but still runs the code below, so a refresh or
                    // first load ends with an empty list.
                    if (ret.getList().size()==0)Toast.makeText(SalarySheetActivity.this,"没有数据",Toast.LENGTH_SHORT).show();
                    Ranking ranking=new Ranking();
                    for (int i=0;i<ret.getList().size();i++){
                        OneSalary one=ret.getList().get(i);
                        // Removes detail entries typed 姓名 or 身份证; t steps back after each removal
                        // so the entry that moved into slot t is checked too.
                        for (int t=0;t<one.getDetail().size();t++){
                            if (one.getDetail().get(t).getType().equals("姓名")||one.getDetail().get(t).getType().equals("身份证")) {
                                one.getDetail().remove(t);
                                t--;
                            }
                        }
                        // Child rows begin with four summary rows in a fixed order, wage2, wage1,
                        // tax and fund, each under its own label; the detail entries follow them.
                        ArrayList<SalaryDetail> salaryDetail=new ArrayList<>();
                        SalaryDetail s1=new SalaryDetail();
                        SalaryDetail s2=new SalaryDetail();
                        SalaryDetail s3=new SalaryDetail();
                        SalaryDetail s4=new SalaryDetail();
                        s3.setType("个税");
                        s3.setAccount(one.getTax()+"");
                        s2.setType("应发工资");
                        s2.setAccount(one.getWage1()+"");
                        s1.setType("实发工资");
                        s1.setAccount(one.getWage2()+"");
                        s4.setType("公积金");
                        s4.setAccount(one.getFund()+"");
                        // The detail entries are replaced by the list Ranking.rank returns before
                        // they are appended after the summary rows.
                        one.setDetail(ranking.rank(one.getDetail()));
                        salaryDetail.add(s1);
                        salaryDetail.add(s2);
                        salaryDetail.add(s3);
                        salaryDetail.add(s4);
                        salaryDetail.addAll(one.getDetail());
                        childArray1.add(salaryDetail);
                        groupArray1.add(one);
                    }

                    // A page shorter than ten slips turns load more off; a full page of ten keeps
                    // it on.
                    if (ret.getList().size()<10){
                        listView.isHaveMoreDate(false);
                    }else{
                        listView.isHaveMoreDate(true);
                    }
                    if (!result.equals("fail")) {
                        // Types 0 and 2 replace both lists and set a new adapter; type 1 appends
                        // to the current lists, keeping group i and child list i aligned, and
                        // notifies the existing adapter.
                        switch (type){
                            case 0:
                                groupArray=groupArray1;
                                childArray=childArray1;
                                listView.onRefreshComplete();
                                incomeAdapter = new IncomeAdapter(SalarySheetActivity.this, groupArray, childArray);
                                listView.setAdapter(incomeAdapter);
                                break;
                            case 1:
                                groupArray.addAll(groupArray1);
                                childArray.addAll(childArray1);
                                listView.onLoadMoreComplete();
                                incomeAdapter.notifyDataSetChanged();
                                break;
                            case 2:
                                groupArray=groupArray1;
                                childArray=childArray1;
                                incomeAdapter = new IncomeAdapter(SalarySheetActivity.this, groupArray, childArray);
                                listView.setAdapter(incomeAdapter);
                                // The total is compared as text: exactly 0.0 hides the total row,
                                // and INVISIBLE keeps its space in the layout.
                                if (!ret.getTotal().equals("0.0")){
                                    sum_View.setVisibility(View.VISIBLE);
                                    sum.setText(ret.getTotal());
                                }else{
                                    sum_View.setVisibility(View.INVISIBLE);
                                }

                                break;
                        }
                    } else
                        Toast.makeText(SalarySheetActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SalarySheetActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
                    // On failure only the spinner of the failed load is closed; the shown lists
                    // stay unchanged.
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
