/*
 * Full-screen pager over a serialized list of ImageItem, opening at the position passed in the
 * intent. Each page is an ImageView built when the pager asks for it, decoded at reduced size so
 * it stays close to screen size.
 */
package com.cyleren.zhu.multiphotopicker.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyleren.zhu.multiphotopicker.model.ImageItem;
import com.cyleren.zhu.multiphotopicker.util.IntentConstants;

import java.util.List;

/**
 * 左右滑动查看已选的图片，从current_img_position开始
 */
public class ImageZoomActivity extends Activity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the list under EXTRA_IMAGE_LIST; getCount uses its size directly.
		final List<ImageItem> images = (List<ImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(0xff000000);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are the ImageViews themselves, so an identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImageZoomActivity.this);
				image.setImageBitmap(decodeSampledBitmap(images.get(position).sourcePath));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view lets the pager drop off-screen pages along with their bitmaps.
				container.removeView((View) object);
			}
		});
		// Opens at the first image when no position is given.
		pager.setCurrentItem(getIntent().getIntExtra(IntentConstants.EXTRA_CURRENT_IMG_POSITION, 0));
		setContentView(pager);
	}

	private android.graphics.Bitmap decodeSampledBitmap(String path) {
		android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
		// This first pass reads only the image's size, without allocating pixels.
		opts.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(path, opts);
		int maxW = getResources().getDisplayMetrics().widthPixels;
		int maxH = getResources().getDisplayMetrics().heightPixels;
		int sample = 1;
		// Doubles sample while halving once more still leaves both sides at least screen size; a
		// 4320x7680 image on a 1080x1920 screen goes 1, 2, 4 and stops, decoding at 1080x1920.
		while (opts.outWidth / (sample * 2) >= maxW && opts.outHeight / (sample * 2) >= maxH) {
			sample *= 2;
		}
		// A sample of 1 decodes at full size, as when the image is already no larger than the
		// screen.
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		return android.graphics.BitmapFactory.decodeFile(path, opts);
	}
}
