/*
 * Confirmation dialog with a message and two buttons, built from my_dialog with chainable setters.
 */
package com.cyleren.hong.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.cyleren.R;

/**
 * 确认框：一段文字，确定和取消；没有设置监听的按钮只关闭对话框
 */
public class MyDialog extends Dialog {
	private TextView text, sure, cancel;

	public MyDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.my_dialog);
		text = (TextView) findViewById(R.id.content);
		sure = (TextView) findViewById(R.id.sure);
		cancel = (TextView) findViewById(R.id.cancel);
		// One shared listener makes both buttons dismiss the dialog until a caller sets its own.
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		sure.setOnClickListener(dismiss);
		cancel.setOnClickListener(dismiss);
	}

	public static MyDialog createMyDialog(Context context) {
		return new MyDialog(context, R.style.dialog_tran);
	}

	public MyDialog setText(String content) {
		text.setText(content);
		return this;
	}

	public MyDialog setClickSure(View.OnClickListener listener) {
		// Replaces the default, so this button no longer closes the dialog unless the new listener
		// dismisses it.
		sure.setOnClickListener(listener);
		return this;
	}

	public MyDialog setClickCancel(View.OnClickListener listener) {
		cancel.setOnClickListener(listener);
		return this;
	}
}
