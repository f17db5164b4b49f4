/*
 * Hosts two tabs for one exam kind: the unfinished exams (Kaoshi_pick_Activity) and the finished
 * ones (Ksoshi_finished_Activity). They sit in one container and are switched with hide and show.
 * The "kind" extra that FragmentKaoshi puts on this activity's intent is read by the unfinished
 * tab. The static fm is set in initView and cleared in onDestroy, on the same rule as
 * ExaminationActivity.
 */
package com.cyleren.zhu.securitytExamination;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;

/**
 * 类的作用：考试详情
 */
public class KaoshiAllActivity extends FragmentActivity implements View.OnClickListener {
    TextView btn1, btn2;
    ImageView title_left;
    Kaoshi_pick_Activity unfinish;
    Ksoshi_finished_Activity finished;

    /**
     * Set in initView before initData uses it. It is set to null in onDestroy only if it still
     * belongs to this instance.
     */
    public static FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhu_kaoshiall_activity);
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fm == getSupportFragmentManager()) {
            fm = null;
        }
    }

    private void initData() {
        // Tag lookups let a recreated activity reuse its fragments, and only missing ones are
        // added.
        unfinish = (Kaoshi_pick_Activity) fm.findFragmentByTag("unfinish");
        finished = (Ksoshi_finished_Activity) fm.findFragmentByTag("finished");
        FragmentTransaction ft = fm.beginTransaction();
        if (finished == null) {
            finished = new Ksoshi_finished_Activity();
            ft.add(R.id.view, finished, "finished");
        }
        if (unfinish == null) {
            unfinish = new Kaoshi_pick_Activity();
            ft.add(R.id.view, unfinish, "unfinish");
        }
        // Hides and shows in the same transaction as any adds, so the unfinished tab is the first
        // one visible.
        ft.hide(finished);
        ft.show(unfinish);
        ft.commit();
        btn1.setSelected(true);
        btn2.setSelected(false);
        // Only the finished tab listens at first, so tapping the active tab does nothing.
        btn2.setOnClickListener(this);
        btn1.setText("未完成");
        btn2.setText("完成");
        title_left.setOnClickListener(this);
        title_left.setVisibility(View.VISIBLE);

    }

    private void initView() {
        fm = getSupportFragmentManager();
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        title_left = (ImageView) findViewById(R.id.title_left);
    }

    @Override
    public void onClick(View v) {
        // Each tab turns off its own listener and turns on the other's. Hide and show keep both
        // fragments and their loaded lists.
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
                ft1.hide(finished);
                ft1.show(unfinish);
                ft1.commit();
                break;
            case R.id.btn2:
                btn1.setSelected(false);
                btn2.setSelected(true);
                btn1.setOnClickListener(this);
                btn2.setOnClickListener(null);
                FragmentTransaction ft2 = fm.beginTransaction();
                ft2.hide(unfinish);
                ft2.show(finished);
                ft2.commit();
                break;
        }
    }
}
