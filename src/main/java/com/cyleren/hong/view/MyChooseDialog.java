/*
 * Dialog with a title and two option rows, each with a text and a check image. The constructor
 * looks up the views once from my_choose_dialog, and every setter returns the dialog so calls can
 * be chained before show. Nothing here ties the two check marks together or dismisses the dialog,
 * so callers set both images and handle rows through setClick1 and setClick2.
 */
package com.cyleren.hong.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;

/**
 * 二选一：标题和两行选项，选中的一行带勾
 */
public class MyChooseDialog extends Dialog {
	private TextView title, text1, text2;
	private ImageView image1, image2;

	public MyChooseDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.my_choose_dialog);
		title = (TextView) findViewById(R.id.title);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
	}

	/**
	 * Uses the dialog_tran style; the public constructor accepts any theme.
	 */
	public static MyChooseDialog createMyDialog(Context context) {
		return new MyChooseDialog(context, R.style.dialog_tran);
	}

	public MyChooseDialog setTextTitle(String text) {
		title.setText(text);
		return this;
	}

	public MyChooseDialog setText1(String text) {
		text1.setText(text);
		return this;
	}

	public MyChooseDialog setText2(String text) {
		text2.setText(text);
		return this;
	}

	public MyChooseDialog setImage1(boolean chosen) {
		// INVISIBLE rather than GONE keeps the row layout the same whether or not the mark shows.
		image1.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
		return this;
	}

	public MyChooseDialog setImage2(boolean chosen) {
		image2.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
		return this;
	}

	public MyChooseDialog setClick1(View.OnClickListener listener) {
		// The whole row is the click target, looked up by id on each call, and a new listener
		// replaces the previous one.
		findViewById(R.id.row1).setOnClickListener(listener);
		return this;
	}

	public MyChooseDialog setClick2(View.OnClickListener listener) {
		findViewById(R.id.row2).setOnClickListener(listener);
		return this;
	}
}
