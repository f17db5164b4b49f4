/*
 * Grid adapter for images chosen for posting, with one extra cell for adding more while the list
 * is below CustomConstants.MAX_IMAGE_SIZE.
 */
package com.cyleren.zhu.multiphotopicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyleren.hong.utils.picture.PictureUtils;
import com.cyleren.hong.tool.Utils;
import com.cyleren.zhu.multiphotopicker.model.ImageItem;
import com.cyleren.zhu.multiphotopicker.util.CustomConstants;
import com.example.cyleren.R;

import java.util.List;

/**
 * 待发布的图片格子，未满九张时最后一格是“添加”
 */
public class ImagePublishAdapter extends BaseAdapter {
	private final Context context;
	private final List<ImageItem> items;

	public ImagePublishAdapter(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// With a limit of 9, 3 items give 4 cells and 9 items give 9 cells with no add cell.
		return items.size() < CustomConstants.MAX_IMAGE_SIZE ? items.size() + 1 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item behind it, so it yields null there.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call builds a fresh square view 72dp on a side.
		ImageView image = new ImageView(context);
		int size = Utils.Dp2Px(context, 72);
		image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (position < items.size()) {
			// The placeholder shows until PictureUtils loads the file at sourcePath.
			image.setImageResource(R.drawable.ex_img);
			PictureUtils.executeImage(image, items.get(position).sourcePath, null);
		} else {
			// Only the position just past the last item reaches here, and that is the add cell.
			image.setImageResource(R.drawable.add_pic);
		}
		return image;
	}
}
