/* Stand-in for the Alibaba IM SDK (not served by any registry): only the members this app calls. */
package com.alibaba.mobileim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The plain screen that stands in for the SDK's conversation list and chat screens. */
public class IMStandInActivity extends Activity {
	public static final String EXTRA_KIND = "kind";
	public static final String EXTRA_TARGET = "target";
	public static final String EXTRA_USER = "user";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		String target = getIntent().getStringExtra(EXTRA_TARGET);
		text.setText(getIntent().getStringExtra(EXTRA_KIND) + (target == null ? "" : " " + target)
				+ " (" + getIntent().getStringExtra(EXTRA_USER) + ")");
		setContentView(text);
	}
}
