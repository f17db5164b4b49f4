/*
 * ImageView that, after its normal drawing, paints its bitmap again as a centre-cropped image
 * inside a rounded rectangle with 20-pixel corners that covers the whole view. The bitmap is
 * wrapped in a clamped BitmapShader whose local matrix scales and shifts it, and drawRoundRect
 * fills the view bounds with that shader.
 */
package com.cyleren.hong.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CameraImageView extends ImageView {

	private Paint paint;

	private PorterDuffXfermode xfermode;

	private BitmapShader shader;

	private float radius = 20;

	private Bitmap b;

	private RectF rectF;

	public CameraImageView(Context context) {
		super(context);
		initUI();
	}

	public CameraImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public CameraImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI();
	}

	private void initUI() {
		paint = new Paint();
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		rectF = new RectF(0,0,getWidth(),getHeight());
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Drawable drawable = getDrawable();
		float width1 = getWidth();
		float height1 = getHeight();

		// Nothing extra is drawn without a drawable, or while the view has no size yet.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (drawable != null) {
			// The drawable must be a BitmapDrawable; any other type fails this cast.
			b = ((BitmapDrawable) drawable).getBitmap();
			int w, h;
			if (b != null) {
				shader = new BitmapShader(b, Shader.TileMode.CLAMP,
						Shader.TileMode.CLAMP);
			}
			if (b == null) {
				return;
			}
			w = b.getWidth();
			h = b.getHeight();

			// 计算缩放比例
			float sx = width1 / w;
			float sy = height1 / h;

			final Matrix matrix = new Matrix();

			float dx, dy;
			RectF r1 = new RectF(0, 0, getWidth(), getHeight());
			RectF r2 = new RectF(0, 0, w, h);
			matrix.setRectToRect(r2, r1, Matrix.ScaleToFit.CENTER);
			
			// The larger of the two scales is used so the image covers the view, and the overflow
			// on the other axis is split evenly. For example, a 200x100 view with a 100x100 bitmap
			// gives sx 2 and sy 1, so the bitmap is scaled to 200x200 and moved up by 50.
			if (sx > sy) {
				dx = 0;
				dy = -(h * sx - height1) / 2;
				matrix.setScale(sx, sx);
				matrix.postTranslate(dx, dy);
			} else {
				dx = -(w * sy - width1) / 2;
				dy = 0;
				matrix.setScale(sy, sy);
				matrix.postTranslate(dx, dy);
			}
			shader.setLocalMatrix(matrix);
			paint.setAntiAlias(true);
			paint.setShader(shader);
			canvas.drawRoundRect(r1, radius, radius, paint);
		}
	}
}
