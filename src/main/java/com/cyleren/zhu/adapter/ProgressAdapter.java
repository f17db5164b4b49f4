/*
 * Adapter for schedule progress entries: each row shows the content, the time and a strip of 50dp
 * thumbnails. Thumbnails load the compressed URLs through the project's ImageLoader, and tapping
 * one opens BigPicActivity with the full picture URL. The context must be an Activity, because the
 * loader call casts it to one.
 */
package com.cyleren.zhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.cyleren.R;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.tool.ImageLoader;
import com.cyleren.hong.tool.Utils;
import com.cyleren.zhu.bean.ProgressBean;
import com.cyleren.zhu.bean.ScheduleProgressPicture;

import java.util.List;

/**
 * 日程进度：内容、时间和缩略图，点击缩略图看大图
 */
public class ProgressAdapter extends BeanAdapter<ProgressBean> {
	private final ImageLoader imageLoader;

	public ProgressAdapter(List<ProgressBean> data, Context context) {
		super(context, data, R.layout.progress_list_item);
		// One loader for the whole adapter, created with the same context.
		imageLoader = new ImageLoader(context);
	}

	@Override
	protected void bind(View row, ProgressBean item) {
		text(row, R.id.description, item.getContent());
		text(row, R.id.time, item.getAddtime());
		// Cleared on each bind so a recycled row shows no leftover progress text.
		text(row, R.id.progress, "");
		LinearLayout pictures = (LinearLayout) row.findViewById(R.id.pic_content);
		// Recycled rows still hold their old thumbnails, so these are removed before new ones are
		// added.
		pictures.removeAllViews();
		// A null picture list leaves the strip empty.
		if (item.getPictures() == null) {
			return;
		}
		for (final ScheduleProgressPicture picture : item.getPictures()) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The thumbnail shows the compressed image, and a tap opens the full one.
			imageLoader.DisplayImage(Utils.clipURL(picture.getCompresspicture()), (Activity) context, image);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.Dp2Px(context, 50), Utils.Dp2Px(context, 50));
			// A 5dp gap after each thumbnail.
			params.rightMargin = Utils.Dp2Px(context, 5);
			pictures.addView(image, params);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BigPicActivity.start(context, 0, picture.getPicture());
				}
			});
		}
	}
}
