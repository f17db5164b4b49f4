/*
 * Hosts FragmentChecking and FragmentPunchcard in one container and switches between them by
 * hiding and showing, not replacing, using btn1 and btn2 as tabs. onCreate runs initView before
 * initData because initData needs the static fm and the button fields. onActivityResult passes a
 * chosen name and id to fPunchcard.
 */
package com.cyleren.zhu.xiashu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;

public class UnderstrapperActivity extends FragmentActivity implements
		OnClickListener {
	TextView btn1, btn2;
	ImageView title_left;
	FragmentChecking fChecking;
	FragmentPunchcard fPunchcard;
	/**
	 * Set in initView; onDestroy clears it only if it still holds this activity's manager, so a
	 * newer instance's value survives.
	 */
	public static FragmentManager fm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhu_activity_understrapper);
		initView();
		initData(); 
	}

	private void initData() {
		// After recreation the fragments still exist under their tags and are reused; both are
		// created fresh if either is missing.
		fChecking = (FragmentChecking) fm.findFragmentByTag("checking");
		fPunchcard = (FragmentPunchcard) fm.findFragmentByTag("punchcard");
		if (fChecking == null || fPunchcard == null) {
		fChecking=new FragmentChecking();
		fPunchcard = new FragmentPunchcard();
		FragmentTransaction ft = fm.beginTransaction();
		// Both fragments go into the same container; fPunchcard stays hidden until its tab is chosen.
		ft.add(R.id.view, fPunchcard, "punchcard");
		ft.add(R.id.view, fChecking, "checking");
		ft.hide(fPunchcard);
		ft.commit();
		}
		// btn1 starts as the selected tab, so only btn2 gets a listener.
		btn1.setSelected(true);
		btn2.setSelected(false);
		btn2.setOnClickListener(this);
		btn1.setText("下属考勤");
		btn2.setText("下属打卡");
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		// If the restored checking fragment is hidden, the punch card tab was showing, so the
		// buttons are switched to match.
		if (fChecking.isHidden()) {
			onClick(btn2);
		}
	}

	@Override
	protected void onDestroy() {
		if (fm == getSupportFragmentManager()) {
			fm = null;
		}
		super.onDestroy();
	}

	private void initView() {
		fm=getSupportFragmentManager();
		btn1 = (TextView) findViewById(R.id.btn1);
		btn2 = (TextView) findViewById(R.id.btn2);
		title_left = (ImageView) findViewById(R.id.title_left);
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction ft;
		// Each tab removes its own listener and restores the other's, so tapping the tab already
		// shown does nothing.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btn1:
			btn1.setSelected(true);
			btn2.setSelected(false);
			btn1.setOnClickListener(null);
			btn2.setOnClickListener(this);
			ft=fm.beginTransaction();
			ft.hide(fPunchcard);
			ft.show(fChecking);
			ft.commit();
			break; 
		case R.id.btn2:
			btn1.setSelected(false);
			btn2.setSelected(true); 
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(null);
			ft=fm.beginTransaction();
			ft.hide(fChecking);
			ft.show(fPunchcard);
			ft.commit();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode of 0 is RESULT_CANCELED; other results must carry a "bundle" extra holding
		// "name" and "id".
		if (resultCode != 0) {
			Bundle bundle = data.getBundleExtra("bundle");
			String name = bundle.getString("name");
			fPunchcard.id = bundle.getString("id");
			fPunchcard.man.setText(name);

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
