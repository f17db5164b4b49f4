/*
 * Draws a filled, anti-aliased circle of the given color with radius 18, centred in a new 40×40
 * ARGB bitmap, which leaves a 2-pixel transparent margin.
 */
package com.cyleren.zhu.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** 地图标记用的圆点图片 */
public class Bitmap_view {
	public Bitmap createViewBitmap(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		new Canvas(bitmap).drawCircle(20, 20, 18, paint);
		return bitmap;
	}
}
