/*
 * Binds progress entries to rows of progress_list_item, where each entry is a map holding
 * description, time, percent and pictures. Rows are recycled through a ViewHolder kept in the view
 * tag. For every row the thumbnail strip is cleared and rebuilt with one 30dp square image per
 * Picture, loaded by ImageLoader from the clipped compressed URL. Tapping a thumbnail opens
 * BigPicActivity with the clipped full-size URL.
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
 * 任务进度列表Adapter
 * 
 */
public class ProgressListAdapter extends ZTBaseAdapter
{
	ImageLoader imageLoader;

	public ProgressListAdapter(Context context,
			ArrayList<HashMap<String, Object>> data)
	{
		super(context, data);
		this.context = context;
		this.data = data;
		imageLoader = new ImageLoader(context);
		imageLoader.setStub_id(R.drawable.temp);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.progress_list_item, null);
			holder.description = (TextView) convertView
					.findViewById(R.id.description);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.percent = (TextView) convertView.findViewById(R.id.progress);
			holder.pic_content = (LinearLayout) convertView
					.findViewById(R.id.pic_content);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.description.setText((String) data.get(position).get(
				"description"));
		holder.time.setText((String) data.get(position).get("time"));
		// percent must be a Float fraction. It is multiplied by 100 and truncated, so 0.456f gives
		// 45.6, which becomes 45 and shows as "45%".
		holder.percent.setText((int) (((Float) data.get(position).get("percent"))
				.floatValue() * 100) + "%");
		@SuppressWarnings("unchecked")
		ArrayList<Picture> pictures = (ArrayList<Picture>) data.get(position)
				.get("pictures");

		// A recycled row still holds the previous entry's thumbnails, so they are removed before
		// the new ones are added.
		holder.pic_content.removeAllViews();

		// pictures must be a non-null ArrayList of Picture; an empty list leaves the strip empty.
		for (final Picture picture : pictures)
		{
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// context is cast to Activity here, so the adapter must be constructed with an
			// Activity.
			imageLoader.DisplayImage(
					Utils.clipURL(picture.getCompresspic()),
					(Activity) context, imageView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					Utils.Dp2Px(30), Utils.Dp2Px(30));
			params.rightMargin = Utils.Dp2Px(5);
			holder.pic_content.addView(imageView, params);

			imageView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					BigPicActivity.start(context, 0,
							Utils.clipURL(picture.getPic()));
				}
			});
		}
		return convertView;
	}

	class ViewHolder
	{
		TextView description, time, percent;
		LinearLayout pic_content;
	}

}
