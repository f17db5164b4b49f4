/*
 * Custom view that draws an optional bitmap above an optional horizontally centered caption near
 * its bottom edge.
 */
package com.cyleren.zhu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.example.cyleren.R;

public class DrawableView extends View {

	Context context;
	boolean inv;
	Bitmap bitmap;
	String text;
	int color;
	float textSize;

	public DrawableView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DrawableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public DrawableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Holds a color resource id, not a color value; onDraw resolves it, so setTextColor also
		// takes a resource id.
		color = R.color.shense_font;
		inv = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Same source and destination rect, so the bitmap is copied 1:1 from its top-left,
			// leaving the bottom 40 px for text.
			Rect src = new Rect(0, 0, getWidth(), getHeight() - 40);
			Rect dst = new Rect(src);

			canvas.drawBitmap(bitmap, src, dst, paint);
		}
		if (text != null) {
			Paint pText = new Paint(Paint.ANTI_ALIAS_FLAG);
			pText.setColor(getResources().getColor(color));
			pText.setTextSize(textSize);
			pText.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = pText.getFontMetrics();
			// The baseline sits fm.bottom plus 10 px above the bottom: height 200 and fm.bottom 5
			// give y=185.
			canvas.drawText(text, getWidth() / 2,
					getHeight() - fm.bottom - 10, pText);
		}
		// After the first draw, setTextColor repaints at once; the other setters never invalidate.
		inv = true;
		super.onDraw(canvas);
	}

	public void setBitmap(int drawable) {
		// Resource id 0 clears the bitmap.
		if (drawable == 0) {
			bitmap = null;
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), drawable);
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextSize(int dimens) {
		this.textSize = getResources().getDimension(dimens);
	}

	public void setTextColor(int color) {
		this.color = color;
		if (inv)
			invalidate();
	}

}
