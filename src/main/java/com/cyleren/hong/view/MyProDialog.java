/*
 * Waiting dialog from my_pro_dialog that shows a spinner and one message, set through setText or
 * setTitle.
 */
package com.cyleren.hong.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.cyleren.R;

/**
 * 等待框：转圈和一段文字
 */
public class MyProDialog extends Dialog {
	private TextView text;

	public MyProDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.my_pro_dialog);
		text = (TextView) findViewById(R.id.content);
	}

	public static MyProDialog createMyProDialog(Context context) {
		return new MyProDialog(context, R.style.dialog_tran);
	}

	public MyProDialog setText(String content) {
		text.setText(content);
		return this;
	}

	/** 无标题栏，标题显示为文字 */
	@Override
	public void setTitle(CharSequence title) {
		// Writes into the same content view as setText, so the later of the two calls wins.
		text.setText(title);
	}
}
