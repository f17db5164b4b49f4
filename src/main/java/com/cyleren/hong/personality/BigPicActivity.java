/*
 * Shows one image full screen on black and closes on any tap. The image comes from a local path or
 * URI when state is 1, and from a server path otherwise.
 */
package com.cyleren.hong.personality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyleren.hong.tool.ImageLoader;
import com.cyleren.hong.tool.Utils;


/**
 * 全屏看一张图片，点击关闭。state 1：本地路径或file://、content://地址；否则为服务器地址
 */
public class BigPicActivity extends Activity {

	public static void start(Context context, int state, String url) {
		Intent intent = new Intent(context, BigPicActivity.class);
		intent.putExtra("state", state);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(0xff000000);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(image);
		String url = getIntent().getStringExtra("url");
		// A missing state extra reads as 0, so the server branch is taken.
		if (getIntent().getIntExtra("state", 0) == 1) {
			if (url.contains("://")) {
				image.setImageURI(Uri.parse(url));
			} else {
				image.setImageBitmap(BitmapFactory.decodeFile(url));
			}
		} else {
			ImageLoader loader = new ImageLoader(this);
			// Decoding toward the screen width keeps a full-screen image sharp, where the loader's
			// default of 100 pixels would shrink it much further.
			loader.setRequiredSize(getResources().getDisplayMetrics().widthPixels);
			loader.DisplayImage(Utils.clipURL(url), this, image);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
