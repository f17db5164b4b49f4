/*
 * Shows two selection fragments in one container and switches between them with two tab-like text
 * buttons, starting on the department list. onCreate must bind the views and the shared
 * FragmentManager in initView before initData uses them. Fragments are looked up by tag first, so
 * after the activity is recreated the existing instances are reused instead of added twice. The
 * sure button hands off to whichever fragment is showing, and that fragment sets the result and
 * finishes; title_left finishes with result 0.
 */
package com.cyleren.zhu.huiyi;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;

public class AddpeopleActivity extends FragmentActivity implements
		View.OnClickListener {

	
	ImageView title_left;
	TextView sure;
	TextView btn1,btn2;	
	 /**
	  * Static so other code can reach it; set in initView and cleared in onDestroy.
	  */
	 public static FragmentManager fm;
	 FragmentStaff fragmentStaff;
	 FragmentApart fragmentApart;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_kaoshi_activity);
		initView();
		initData();
	}

	private void initData() {
		// Tags "apart" and "staff" must match the tags used in ft.add below, or recreated
		// fragments would be added again on top of the old ones.
		fragmentApart = (FragmentApart) fm.findFragmentByTag("apart");
		fragmentStaff = (FragmentStaff) fm.findFragmentByTag("staff");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragmentStaff == null) {
			fragmentStaff = new FragmentStaff();
			ft.add(R.id.view, fragmentStaff, "staff");
		}
		if (fragmentApart == null) {
			fragmentApart = new FragmentApart();
			ft.add(R.id.view, fragmentApart, "apart");
		}
		ft.commit();
		sure.setVisibility(View.VISIBLE);
		btn1.setText("部门");
		btn2.setText("人员");
		// btn1 starts selected and gets no click listener, so only btn2 can be tapped until the
		// user switches tabs.
		btn1.setSelected(true);
		btn2.setSelected(false);
		btn2.setOnClickListener(this);
		sure.setOnClickListener(this);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		// A second transaction sets the initial visibility: staff hidden, department shown,
		// matching btn1 being selected.
		FragmentTransaction ft1 = fm.beginTransaction();
		ft1.hide(fragmentStaff);
		ft1.show(fragmentApart);
		ft1.commit();
		
	}

	

	private void initView() {
		fm = getSupportFragmentManager();	
		sure = (TextView) findViewById(R.id.sure);
		btn1 = (TextView) findViewById(R.id.btn1);		
		btn2 = (TextView) findViewById(R.id.btn2);
		title_left = (ImageView) findViewById(R.id.title_left);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points at this instance's manager, so a newer instance that
		// already replaced it keeps its own.
		if (fm == getSupportFragmentManager()) {
			fm = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left:
			setResult(0);
			finish();
			break;	
		case R.id.sure:
			// The selection state of btn1 tells which fragment is visible, and only that one
			// returns its picks.
			if(btn1.isSelected()){
				fragmentApart.returnTeamate();
			}else {
				fragmentStaff.returnTeamate();
			}		
			
			break;
		case R.id.btn1:
			btn1.setSelected(true);
			btn2.setSelected(false);
			// The listener is taken off the tab now selected and put on the other, so re-tapping
			// the current tab does nothing.
			btn1.setOnClickListener(null);
			btn2.setOnClickListener(this);
			FragmentTransaction ft1 = fm.beginTransaction();
			ft1.hide(fragmentStaff);
			ft1.show(fragmentApart);
			ft1.commit();
			break;
		case R.id.btn2:
			btn1.setSelected(false);
			btn2.setSelected(true);
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(null);
			FragmentTransaction ft2 = fm.beginTransaction();
			ft2.hide(fragmentApart);
			ft2.show(fragmentStaff);
			ft2.commit();
			break;	
		}		
	}

	

}
