/*
 * Feeds a grid of local image paths, showing each cell as a placeholder until PhotoUtil delivers
 * its thumbnail. Checked state is kept per position in checkedStates rather than in the recycled
 * views, so a reused cell shows the state of the item it now holds. A tap goes to the
 * OnItemClickClass first, and the checkbox state that callback leaves is then recorded.
 */
package com.cyleren.hong.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.cyleren.R;

import java.util.List;

/**
 * 相册格子：缩略图和勾选框；点击一格交给OnItemClickClass
 */
public class ImgsAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> paths;
	private final OnItemClickClass onItemClickClass;
	private final PhotoUtil util;
	private final SparseBooleanArray checkedStates = new SparseBooleanArray();

	public interface OnItemClickClass {
		void OnItemClick(View v, int position, CheckBox checkBox);
	}

	public ImgsAdapter(Context context, List<String> paths, OnItemClickClass onItemClickClass) {
		this.context = context;
		this.paths = paths;
		this.onItemClickClass = onItemClickClass;
		util = new PhotoUtil(context);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.imgs_item, parent, false);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
		// Positions that were never recorded read as false, so every cell starts unchecked.
		checkBox.setChecked(checkedStates.get(position));
		// The image is reset before loading so a recycled cell does not show the previous item's
		// thumbnail while the new one decodes.
		image.setImageResource(R.drawable.ex_img);
		util.imgExcute(image, new ImgCallBack() {
			@Override
			public void resultImgCall(ImageView iv, Bitmap bmp) {
				iv.setImageBitmap(bmp);
			}
		}, paths.get(position));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickClass.OnItemClick(v, position, checkBox);
				checkedStates.put(position, checkBox.isChecked());
			}
		});
		return view;
	}
}
