/*
 * Callback for CustomDialog's positive button; it receives the text typed into the dialog's input
 * field.
 */
package com.cyleren.zhu.tool;

import android.content.DialogInterface;

/** 输入框对话框的确定按钮：交出输入的文字 */
public interface DialogOnclickListener {
	void onClick(DialogInterface dialog, String text);
}
