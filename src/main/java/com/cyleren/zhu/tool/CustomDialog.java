/*
 * Wraps AlertDialog.Builder with an EditText as the dialog's content view. The positive button
 * reads the field's text at click time and hands it, with the dialog, to a DialogOnclickListener;
 * the negative button is passed through unchanged. Setters return the builder for chaining, and
 * create() finishes it.
 */
package com.cyleren.zhu.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/** 带输入框的对话框 */
public class CustomDialog {

	public static class Builder {
		private final AlertDialog.Builder builder;
		private final EditText edit;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context);
			edit = new EditText(context);
			builder.setView(edit);
		}

		public Builder setTitle(String title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setPositiveButton(String text, final DialogOnclickListener listener) {
			builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onClick(dialog, edit.getText().toString());
				}
			});
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		public Dialog create() {
			return builder.create();
		}
	}
}
