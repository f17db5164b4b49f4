/*
 * SimpleAdapter that binds each row map to view ids by key. Values bound to an ImageView go to an
 * ImageLoader, which is given the temp drawable as its stub image.
 */
package com.cyleren.hong.base;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.cyleren.hong.tool.ImageLoader;
import com.cyleren.hong.tool.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 以HashMap为行数据、按键绑定控件的列表；绑到ImageView的值是服务器上的图片路径，后台下载显示
 */
public class MapListAdapter extends SimpleAdapter {
	private final ImageLoader imageLoader;
	private final Context context;

	public MapListAdapter(Context context, ArrayList<HashMap<String, Object>> data, int layout, String[] keys, int[] ids) {
		super(context, data, layout, keys, ids);
		this.context = context;
		imageLoader = new ImageLoader(context);
		imageLoader.setStub_id(com.example.cyleren.R.drawable.temp);
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// DisplayImage needs an Activity, so with any other context the ImageView is left
		// unchanged. The path is passed through Utils.clipURL before loading.
		if (context instanceof Activity) {
			imageLoader.DisplayImage(Utils.clipURL(value), (Activity) context, v);
		}
	}
}
