/*
 * Shows two fragments in a single container and switches between them with hide and show, so each
 * fragment stays attached while the other is visible. initView must run before initData, because
 * initData reads the views and the static fm that initView assigns. Fragments are looked up by the
 * tags "all" and "my" before new ones are created. The back icon finishes the activity and the
 * right icon opens HuyiSponsorActivity.
 */
package com.cyleren.zhu.huiyi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;

public class HuiyiShouyeActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance of this activity; onClick uses it after setup.
	 */
	public static FragmentManager fm;
	ImageView title_left;
	TextView first;
	TextView second;
	TextView title_text;
	FragmentAll fragmentAll;
	FragmentMy fragmentMy;
	ImageView title_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_huiyishouye_activity);
		initView();
		initData();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears fm if it still refers to this instance's manager, so a newer instance's
		// value survives this one's destruction.
		if (fm == getSupportFragmentManager()) {
			fm = null;
		}
	}

	private void initData() {
		title_text.setText("安全会议");
		title_right.setImageDrawable(getResources().getDrawable(R.drawable.add_title_right));
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		first.setTextColor(getResources().getColor(R.color.theme));
		// After recreation the manager restores tagged fragments; reusing them avoids adding a
		// second copy of each into R.id.view.
		fragmentAll = (FragmentAll) fm.findFragmentByTag("all");
		fragmentMy = (FragmentMy) fm.findFragmentByTag("my");
		FragmentTransaction ft = fm.beginTransaction();
		if (fragmentAll == null) {
			fragmentAll = new FragmentAll();
			ft.add(R.id.view, fragmentAll, "all");
		}
		if (fragmentMy == null) {
			fragmentMy = new FragmentMy();
			ft.add(R.id.view, fragmentMy, "my");
		}
		ft.commit();
		// The selected tab gets no listener, so tapping the active tab does nothing; onClick swaps
		// the listeners on each switch.
		first.setOnClickListener(null);
		second.setOnClickListener(this);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		// Both fragments share the container; visibility alone decides which one the user sees,
		// starting with "all".
		FragmentTransaction ft1 = fm.beginTransaction();
		ft1.hide(fragmentMy);
		ft1.show(fragmentAll);
		ft1.commit();
		
	}

	private void initView() {
		fm = getSupportFragmentManager();
		title_left = (ImageView) findViewById(R.id.title_left);
		first = (TextView) findViewById(R.id.first);
		second = (TextView) findViewById(R.id.second);
		title_text = (TextView) findViewById(R.id.title_text);
		title_right = (ImageView) findViewById(R.id.title_right_img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right_img:
			startActivity(new Intent(this, HuyiSponsorActivity.class));
			break;
		case R.id.first:
			first.setOnClickListener(null);
			second.setOnClickListener(this);
			first.setTextColor(getResources().getColor(R.color.theme));
			second.setTextColor(getResources().getColor(R.color.black));
			FragmentTransaction ft1 = fm.beginTransaction();
			ft1.hide(fragmentMy);
			ft1.show(fragmentAll);
			ft1.commit();
			break;
		case R.id.second:
			first.setOnClickListener(this);
			second.setOnClickListener(null);
			second.setTextColor(getResources().getColor(R.color.theme));
			first.setTextColor(getResources().getColor(R.color.black));
			FragmentTransaction ft = fm.beginTransaction();
			ft.hide(fragmentAll);
			ft.show(fragmentMy);
			ft.commit();
			break;
		default:
			break;
		}
	}

}
