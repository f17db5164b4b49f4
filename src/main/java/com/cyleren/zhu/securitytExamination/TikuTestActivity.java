/*
 * Reuses TestActivity for a question-bank category: the "kind" extra is copied into "test_id"
 * before super.onCreate runs.
 */
package com.cyleren.zhu.securitytExamination;

import android.os.Bundle;

/** 按题库类别（kind）练习：逐题作答，对错即时记入该类别 */
public class TikuTestActivity extends TestActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("test_id", getIntent().getIntExtra("kind", 0));
		super.onCreate(savedInstanceState);
	}
}
