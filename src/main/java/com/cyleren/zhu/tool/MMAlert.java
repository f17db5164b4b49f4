/*
 * Shows a titled list dialog whose last row is the exit label, or "取消" when exit is null, and
 * reports the tapped row index to the listener.
 */
package com.cyleren.zhu.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Arrays;

/**
 * 选项列表，最后一行是取消；选取消时回调的序号等于选项个数
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static Dialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId listener) {
		// copyOf leaves the caller's array untouched and adds one slot; with 3 items the exit row
		// has index 3.
		String[] rows = Arrays.copyOf(items, items.length + 1);
		rows[items.length] = exit == null ? "取消" : exit;
		Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(rows, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick(which);
					}
				}).create();
		dialog.show();
		return dialog;
	}
}
