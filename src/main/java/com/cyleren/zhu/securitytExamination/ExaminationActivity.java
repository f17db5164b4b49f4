/*
 * Runs the safety-exam screen: two fragments share one container, a question-bank list
 * (FragmentTiku) and an exam-kind list (FragmentKaoshi), and two tab buttons switch between them
 * by hiding one and showing the other. initView must run before initData, because initView sets
 * the static fm that initData uses. Existing fragments are found again by their tags "tiku" and
 * "kaoshi", so a recreated activity reuses them instead of adding copies. When the activity is
 * started with a "messageid" extra, it posts the account id and that id to getMessageInfo. A reply
 * of "fail" shows a toast, and any other reply is only logged.
 */
package com.cyleren.zhu.securitytExamination;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyleren.R;
import com.cyleren.zhu.tool.StringAsyncTask;

/**
 * 类的作用：安全考试
 */
public class ExaminationActivity extends FragmentActivity implements View.OnClickListener {
    TextView btn1, btn2;
    ImageView title_left;
    FragmentTiku fragmentTiku;
    FragmentKaoshi fragmentKaoshi;
    private StringAsyncTask messageTask;

    /**
     * Static manager for this activity's fragments. It is set in initView and cleared in
     * onDestroy.
     */
    public static FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zzhu_kaoshi_activity);
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears fm only while it still points at this instance's manager, so destroying an old
        // instance after a new one has started leaves the new value in place.
        if (fm == getSupportFragmentManager()) {
            fm = null;
        }
    }

    private void initData() {
        // Both lookups return null on a first start. Only the missing fragments are created and
        // added, in a single transaction.
        fragmentKaoshi = (FragmentKaoshi) fm.findFragmentByTag("kaoshi");
        fragmentTiku = (FragmentTiku) fm.findFragmentByTag("tiku");
        if (fragmentKaoshi == null || fragmentTiku == null) {
            FragmentTransaction ft = fm.beginTransaction();
            if (fragmentTiku == null) {
                fragmentTiku = new FragmentTiku();
                ft.add(R.id.view, fragmentTiku, "tiku");
            }
            if (fragmentKaoshi == null) {
                fragmentKaoshi = new FragmentKaoshi();
                ft.add(R.id.view, fragmentKaoshi, "kaoshi");
            }
            ft.commit();
        }
        // The bank tab starts selected and gets no listener; only the other tab and the back icon
        // listen. Tapping the tab that is already active does nothing.
        btn1.setSelected(true);
        btn2.setSelected(false);
        btn1.setText("题库");
        btn2.setText("考试");
        btn2.setOnClickListener(this);
        title_left.setOnClickListener(this);
        title_left.setVisibility(View.VISIBLE);

        // Runs whether the fragments were just added or reused, so the bank tab is always the one
        // shown on start.
        FragmentTransaction ft1 = fm.beginTransaction();
        ft1.hide(fragmentKaoshi);
        ft1.show(fragmentTiku);
        ft1.commit();


        //加载查看详情需要刷新消息状态
        if (getIntent().getStringExtra("messageid") != null) {
            if (getTask1().getStatus() != AsyncTask.Status.RUNNING) {
                SharedPreferences share = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                String username = share.getString("accountid", "");//用户名
                String messageid = getIntent().getStringExtra("messageid");
                // Integer.parseInt throws NumberFormatException if the extra is not a number. The
                // account id is an empty string if none was stored. For example, messageid "12"
                // gives the body "accountid=<id>&newsid=12".
                getTask1().execute("http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo", "accountid=" + username + "&newsid=" + Integer.parseInt(messageid));
            }
        }
    }

    /**
     * Builds a new task on each call and stores it in messageTask. onPostExecute reacts only to
     * the exact reply "fail", with a network-problem toast; any other reply returns after logging.
     */
    private StringAsyncTask getTask1() {
        messageTask = new StringAsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e("res", result);
                if (!result.equals("fail")) {
                    return;

                } else {
                    Toast.makeText(ExaminationActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        };
        return messageTask;

    }

    private void initView() {
        fm = getSupportFragmentManager();
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        title_left = (ImageView) findViewById(R.id.title_left);
    }

    @Override
    public void onClick(View v) {
        // Each tab removes its own listener and gives one to the other tab, so only the inactive
        // tab responds. Hide and show keep both fragments alive, so a list keeps its state when
        // the user switches back to it.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.btn1:
                btn1.setSelected(true);
                btn2.setSelected(false);
                btn1.setOnClickListener(null);
                btn2.setOnClickListener(this);
                FragmentTransaction ft1 = fm.beginTransaction();
                ft1.hide(fragmentKaoshi);
                ft1.show(fragmentTiku);
                ft1.commit();

                break;
            case R.id.btn2:
                btn1.setSelected(false);
                btn2.setSelected(true);
                btn1.setOnClickListener(this);
                btn2.setOnClickListener(null);
                FragmentTransaction ft2 = fm.beginTransaction();
                ft2.hide(fragmentTiku);
                ft2.show(fragmentKaoshi);
                ft2.commit();

                break;
        }
    }


}
