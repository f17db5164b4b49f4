/*
 * Shows remote images in ImageViews using a shared memory cache, a per-URL file cache and a shared
 * pool of three download threads. DisplayImage records the wanted URL for each view and shows
 * either a cached bitmap at once or the stub image. It then queues getBitmap, which downloads the
 * file if needed and decodes it at reduced size. The result is posted to the UI thread and set
 * only if the view still wants that URL.
 */
package com.cyleren.hong.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.example.cyleren.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表里的网络图片：内存和文件缓存，后台下载，按需要的大小缩小解码；下载时显示占位图
 */
public class ImageLoader {
	/**
	 * The cache is static, so every loader shares it. The key is the URL alone, so a bitmap
	 * decoded at one requiredSize is reused by loaders that ask for another size.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/** 每个ImageView最后要显示的地址，列表复用的View只显示最后一次的图片 */
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final File cacheDir;
	private int stub_id = R.drawable.ex_img;
	private int requiredSize = 100;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void setStub_id(int stub_id) {
		this.stub_id = stub_id;
	}

	public void setRequiredSize(int requiredSize) {
		this.requiredSize = requiredSize;
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		views.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(stub_id);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Drops a stale result when a recycled view has since been given another
						// URL.
						if (url.equals(views.get(imageView))) {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							} else {
								imageView.setImageResource(stub_id);
							}
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			// An empty file counts as missing, so it is downloaded again.
			if (!file.exists() || file.length() == 0) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					InputStream is = conn.getInputStream();
					try {
						OutputStream os = new FileOutputStream(file);
						try {
							Utils.CopyStream(is, os);
						} finally {
							os.close();
						}
					} finally {
						is.close();
					}
				} finally {
					conn.disconnect();
				}
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), bounds);
			int scale = 1;
			// Halves the size while both sides would stay at least requiredSize. For example,
			// 1000x800 with a requiredSize of 100 gives scale 8 and a 125x100 bitmap, because the
			// next halving would drop a side to 62.
			while (bounds.outWidth / scale / 2 >= requiredSize && bounds.outHeight / scale / 2 >= requiredSize) {
				scale *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			// Deleting the file keeps a partial download from being reused on the next call.
			file.delete();
			android.util.Log.e("ImageLoader", "cannot load " + url, e);
			return null;
		}
	}
}
