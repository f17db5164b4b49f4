/*
 * ImageView that draws its image clipped to a circle centered in the view, with an optional
 * stroked ring on top. The setters change the ring's Paint and then invalidate. onDraw clips the
 * canvas, lets ImageView draw, restores the canvas and then strokes the ring. setPhoto(Uri) shows
 * only a local file that exists and otherwise falls back to a built-in drawable.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.cyleren.R;

import java.io.File;

/**
 * 圆形头像，外面一圈描边
 */
public class HeadPhotoView extends ImageView {
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every draw and reset first, so no new Path is allocated per frame.
	 */
	private final Path clip = new Path();

	public HeadPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setColor(Color.WHITE);
		// Width 0 means no ring is drawn until setCirCleWidth sets a positive width.
		circlePaint.setStrokeWidth(0);
	}

	/** 本地文件；文件不存在时显示默认头像 */
	public void setPhoto(Uri uri) {
		// A null Uri, a null path or a missing file all fall back to the default drawable.
		if (uri != null && uri.getPath() != null && new File(uri.getPath()).exists()) {
			// Clearing the image first makes ImageView reload the same URI, so a file rewritten at
			// the same path is shown fresh.
			setImageURI(null);
			setImageURI(uri);
		} else {
			setImageResource(R.drawable.temp);
		}
	}

	public void setPhoto(int resId) {
		setImageResource(resId);
	}

	public void setPhotoBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	public void setCirCleColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	public void setCirCleWidth(int width) {
		circlePaint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side, so the circle fits both ways: a 100x80 view gives
		// 40.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		// The ring is drawn after the restore, so the clip does not cut it.
		canvas.restore();
		if (circlePaint.getStrokeWidth() > 0) {
			// Insetting by half the stroke keeps the ring inside the circle: width 4 on radius 40
			// strokes at 38, covering 36 to 40.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - circlePaint.getStrokeWidth() / 2, circlePaint);
		}
	}
}
