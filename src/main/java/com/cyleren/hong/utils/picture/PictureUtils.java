package com.cyleren.hong.utils.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.example.cyleren.R;

public class PictureUtils {

	private int bg_drawable = R.drawable.temp;

	public interface ImgCallBack {

		void callback(Bitmap bitmap);

	}

	/**
	 * Each call starts a new task. The bitmap is set on imgview on the main thread when decoding
	 * finishes, if imgview still has the tag it had at this call.
	 */
	public static void executeImage(ImageView imgview, String imgurl, ImgCallBack callback) {
		BitmapAsyncTask task = new BitmapAsyncTask(imgview, callback);
		task.execute(imgurl);
	}
	
	/**
	 * Stretches the image to exactly width x height without keeping aspect ratio. For example,
	 * 400x400 is scaled by 0.5 and 0.6. Returns null when the file cannot be decoded.
	 */
	public static Bitmap compress(String path,int width,int height){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		options.inJustDecodeBounds = false;
		
		//4.将图片进行缩放
		if(bitmap == null){
			return null;
		}
		int mWidth = bitmap.getWidth();
		int mHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / mWidth);
		float scaleHeight = ((float) height / mHeight);
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight,
				matrix, true);
		return newbmp;
	}

	public static class BitmapAsyncTask extends AsyncTask<String, Integer, Bitmap> {

		private ImageView imageView;
		private ImgCallBack callback;
		private Object tag;

		public BitmapAsyncTask(ImageView imageView, ImgCallBack callback) {
			this.imageView = imageView;
			this.callback = callback;
			this.tag = imageView.getTag();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Grid thumbnails are always 200x240 px.
			Bitmap bitmap = compress(params[0], 200, 240);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A failed decode leaves the ImageView unchanged and skips the callback, so nothing is
			// cached. So does an ImageView whose tag has changed since: a list cell reused for
			// another picture.
			if (result != null && imageView.getTag() == tag) {
				imageView.setImageBitmap(result);
				if (callback != null) {
					callback.callback(result);
				}
			}
		}
		
	}
}
