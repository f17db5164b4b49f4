/*
 * Screen that hosts FragmentStaff for choosing people, with back and confirm buttons in the title
 * bar. Before the fragment is added, it normalizes the launching intent: the preselected ids are
 * copied to ids2, and a missing ids_none becomes an empty list, so both extras are non-null when
 * read. Confirm hands the result over to staff.returnTeamate().
 */
package com.cyleren.hong.contacts;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cyleren.zhu.huiyi.FragmentStaff;
import com.example.cyleren.R;

import java.util.ArrayList;

/**
 * 选人：ids为已选的人，ids_none中的人不列出；确定后返回teamate和ids两个数组（FragmentStaff完成选择）
 */
public class AddTeamateActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_teamate_activity);
		ArrayList<String> ids = getIntent().getStringArrayListExtra("ids");
		// Writes into the activity's own intent, which getIntent returns again later, so the
		// fragment sees these extras.
		getIntent().putStringArrayListExtra("ids2", ids != null ? ids : new ArrayList<String>());
		if (getIntent().getStringArrayListExtra("ids_none") == null) {
			getIntent().putStringArrayListExtra("ids_none", new ArrayList<String>());
		}
		final FragmentStaff staff = new FragmentStaff();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, staff).commit();
		((TextView) findViewById(R.id.title_text)).setText("选择人员");
		findViewById(R.id.title_left).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView sure = (TextView) findViewById(R.id.title_right);
		sure.setText("确定");
		sure.setVisibility(View.VISIBLE);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity neither sets a result nor finishes here; both are left to the
				// fragment.
				staff.returnTeamate();
			}
		});
	}
}
