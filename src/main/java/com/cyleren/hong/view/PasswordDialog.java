/*
 * ReasonDialog whose input masks its text as a password and whose title can be shown. The
 * overrides only narrow the return types, so chained calls keep returning PasswordDialog.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import com.example.cyleren.R;

/**
 * 输入密码：标题、说明、密码框、确定和取消
 */
public class PasswordDialog extends ReasonDialog {

	public PasswordDialog(Context context, int theme) {
		super(context, theme);
		// Runs after the ReasonDialog constructor has found edit, so the field is set here.
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public static PasswordDialog createPasswordDialog(Context context) {
		return new PasswordDialog(context, R.style.dialog_tran);
	}

	public PasswordDialog setTitle(String content) {
		// The title is made visible here because setting its text alone does not change its
		// visibility.
		title.setVisibility(View.VISIBLE);
		title.setText(content);
		return this;
	}

	@Override
	public PasswordDialog setText(String content) {
		super.setText(content);
		return this;
	}

	@Override
	public PasswordDialog setClickSure(View.OnClickListener listener) {
		super.setClickSure(listener);
		return this;
	}

	@Override
	public PasswordDialog setClickCancel(View.OnClickListener listener) {
		super.setClickCancel(listener);
		return this;
	}
}
