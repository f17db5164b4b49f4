/*
 * Dialog with a title, a message, a text field and two buttons, built from reason_dialog. The
 * constructor finds the views once; title, text and edit are protected so subclasses such as
 * PasswordDialog can change them. Setters return the dialog for chaining, and getEditText reads
 * the current input.
 */
package com.cyleren.hong.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cyleren.R;

/**
 * 输入框：一段说明，一个输入框，确定和取消
 */
public class ReasonDialog extends Dialog {
	protected TextView title, text;
	protected EditText edit;
	private TextView sure, cancel;

	public ReasonDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.reason_dialog);
		title = (TextView) findViewById(R.id.title);
		text = (TextView) findViewById(R.id.content);
		edit = (EditText) findViewById(R.id.edit);
		sure = (TextView) findViewById(R.id.sure);
		cancel = (TextView) findViewById(R.id.cancel);
	}

	public static ReasonDialog createReasonDialog(Context context) {
		return new ReasonDialog(context, R.style.dialog_tran);
	}

	public ReasonDialog setText(String content) {
		text.setText(content);
		return this;
	}

	public ReasonDialog setTextHint(String hint) {
		edit.setHint(hint);
		return this;
	}

	public ReasonDialog setClickSure(View.OnClickListener listener) {
		// A later call replaces the earlier listener.
		sure.setOnClickListener(listener);
		return this;
	}

	public ReasonDialog setClickCancel(View.OnClickListener listener) {
		cancel.setOnClickListener(listener);
		return this;
	}

	public String getEditText() {
		// Reads the field at call time, so call it from the button listener, before the dialog is
		// rebuilt.
		return edit.getText().toString();
	}
}
