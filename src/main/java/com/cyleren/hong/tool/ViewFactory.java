/*
 * Builds center-cropped ImageViews for a banner. A static flag chooses between a fixed default
 * drawable and loading the URL through the shared Universal Image Loader instance.
 */
package com.cyleren.hong.tool;

import android.content.Context;
import android.widget.ImageView;

import com.example.cyleren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的ImageView；没有轮播图时显示默认图片
 */
public class ViewFactory {
	/**
	 * Shared by every call, so set it before building views; the url argument is ignored while it
	 * is true.
	 */
	private static boolean defaultImages;

	public static void setDefaultImages(boolean useDefault) {
		defaultImages = useDefault;
	}

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (defaultImages) {
			imageView.setImageResource(R.drawable.zhrldefaultbanner);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
		return imageView;
	}
}
