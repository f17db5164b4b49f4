/*
 * Builds and starts a Volley request queue like the library's default factory, but with a disk
 * cache whose byte limit the caller chooses.
 */
package com.cyleren.hong.network.network.custom_volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Volley.newRequestQueue，但磁盘缓存大小由调用者给出
 */
public class VolleyWithCacheSize {
	public static RequestQueue newRequestQueue(Context context, int maxDiskCacheBytes) {
		File cacheDir = new File(context.getCacheDir(), "volley");
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, maxDiskCacheBytes),
				new BasicNetwork(new HurlStack()));
		// The queue is started here, so requests the caller adds are dispatched at once.
		queue.start();
		return queue;
	}
}
