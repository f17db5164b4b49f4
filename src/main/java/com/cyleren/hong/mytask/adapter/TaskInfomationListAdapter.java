/*
 * Adapter over a list of string-keyed maps. Each row gets its name, time and content text, plus
 * one thumbnail for every Picture under the picture key. Rows are reused through convertView, so
 * the thumbnail strip is emptied before it is filled again. Each thumbnail loads the clipped
 * compresspic string through one shared ImageLoader and, on tap, passes pic to
 * BigPicActivity.start.
 */
package com.cyleren.hong.mytask.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.ZTBaseAdapter;
import com.cyleren.hong.mytask.javabean.Picture;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.tool.ImageLoader;
import com.cyleren.hong.tool.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务公告行：发布人、时间、内容和缩略图，点击缩略图看大图
 */
public class TaskInfomationListAdapter extends ZTBaseAdapter {
	private final ImageLoader imageLoader;

	public TaskInfomationListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data);
		imageLoader = new ImageLoader(context);
		imageLoader.setStub_id(R.drawable.temp);
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.task_infomation_item, null);
		}
		HashMap<String, Object> item = data.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText((String) item.get("name"));
		((TextView) convertView.findViewById(R.id.time)).setText((String) item.get("time"));
		((TextView) convertView.findViewById(R.id.content)).setText((String) item.get("content"));
		LinearLayout pictures = (LinearLayout) convertView.findViewById(R.id.pic_content);
		// Without this, a recycled row would keep the previous item's thumbnails beside the new
		// ones.
		pictures.removeAllViews();
		// A missing picture key gives null and the row shows no thumbnails; a value that is not an
		// ArrayList makes this cast throw.
		ArrayList<Picture> list = (ArrayList<Picture>) item.get("picture");
		if (list != null) {
			for (final Picture picture : list) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The context is cast to Activity here, so the adapter must be built with an
				// Activity as its context.
				imageLoader.DisplayImage(Utils.clipURL(picture.getCompresspic()), (Activity) context, imageView);
				// Each thumbnail is a 50dp square, followed by a 5dp gap on its right.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.Dp2Px(50), Utils.Dp2Px(50));
				params.rightMargin = Utils.Dp2Px(5);
				pictures.addView(imageView, params);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The final loop variable is captured separately for each thumbnail, so
						// every tap opens its own picture rather than the last one in the list.
						BigPicActivity.start(context, 0, picture.getPic());
					}
				});
			}
		}
		return convertView;
	}
}
