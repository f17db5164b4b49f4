package com.cyleren.hong.network.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cyleren.hong.network.network.custom_volley.JsonObjectRequestWithCache;
import com.cyleren.hong.network.network.custom_volley.VolleyWithCacheSize;
import com.cyleren.hong.tool.Log;
import com.cyleren.hong.tool.ValuesH;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Process-wide singleton that runs NetworkRequest objects on a Volley queue with a 10 MiB cache,
 * and shares an ImageLoader backed by a BitmapLruCache. initInstance must run once with a Context
 * before getInstance, which otherwise throws. execute gives each request a random UUID and tracks
 * it in mRequestMap until a response, an error or cancelRequest removes it. Responses are decoded
 * with the request's decode and delivered to its callback. Cancel notices are posted to the main
 * thread.
 */
public final class NetworkRequestManager {
    // The THIS object is used for logging only.
    private static final Class<?> THIS = NetworkRequestManager.class;

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, passed as the cache size to VolleyWithCacheSize.
     */
    private static final int VOLLEY_CACHE_SIZE = 10 * 1024 * 1024;

    private static NetworkRequestManager sInstance;

    /**
     * Bound to the main looper so the cancel notices posted by cancelRequest run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private ImageLoader mImageLoader;
    private RequestQueue mQueue;

    /**
     * Maps a request UUID to its Volley request and the callback to notify on cancel. A concurrent
     * map because it is written from callers of execute and from Volley listeners.
     */
    private final Map<String, Pair<Request<?>, CancelCallback>> mRequestMap =
            new ConcurrentHashMap<String, Pair<Request<?>, CancelCallback>>();

    private NetworkRequestManager(Context context) {
        mContext = context;
        mQueue = VolleyWithCacheSize.newRequestQueue(mContext,
                VOLLEY_CACHE_SIZE);
        mImageLoader = new ImageLoader(mQueue, new BitmapLruCache());
    }

    /**
     * Idempotent: later calls ignore their Context and return the first instance.
     */
    public static synchronized NetworkRequestManager initInstance(
            Context context) {
        if (sInstance == null) {
            sInstance = new NetworkRequestManager(context);
        }
        return sInstance;
    }

    public static NetworkRequestManager getInstance() {
        if (sInstance == null) {
            Log.error(THIS, "NetworkRequestManager is not initialized.");
            throw new RuntimeException();
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            Log.error(THIS, "NetworkRequestManager is not initialized.");
            throw new RuntimeException();
        }
        return mImageLoader;
    }

    /**
     * Returns false for an empty or unknown UUID, including one already finished. Removing the
     * entry first means a later removeRequest for the same UUID does nothing, and the callback
     * hears isCanceled = true.
     */
    public synchronized boolean cancelRequest(final String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            final Pair<Request<?>, CancelCallback> pair = mRequestMap.remove(uuid);
            if (pair != null) {
                pair.first.cancel();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pair.second.onCancelOrError(uuid, true);
                    }
                });
                return true;
            }
        }
        return false;
    }

    private synchronized void removeRequest(String uuid) {
        mRequestMap.remove(uuid);
    }

    private static String formatUrl(String url, List<BasicNameValuePair> parameters) {
        StringBuilder sb = new StringBuilder(url);
        if (!TextUtils.isEmpty(url) && parameters != null && !parameters.isEmpty()) {
            sb.append("?").append(URLEncodedUtils.format(parameters, "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Returns the UUID that identifies this request to cancelRequest.
     */
    public <T extends ResponseBase> String execute(final NetworkRequest<T> request) {
        final String uuid = UUID.randomUUID().toString();

        int method = request.getMethod().getMethod();
        String url = formatUrl("http://" + ValuesH.ZHRLURL + request.getUrlPath(),
                request.getParameters());

        JSONObject payload = request.getRequestBody();

        Log.info(THIS, "method:%s url:%s uuid:%s", request.getMethod(), url, uuid);

        JsonObjectRequestWithCache volleyRequest = new JsonObjectRequestWithCache(
                method, url, payload, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.debug(THIS, "onResponse uuid:%s response:%s", uuid, response);
                // The request is dropped from tracking before the callback runs, so cancelRequest
                // for this UUID returns false from then on.
                removeRequest(uuid);
                if (response != null) {
                    T baseResponse = request.decode(response);
                    request.getCallback().onReceive(uuid, baseResponse);
                } else {
                    // A null JSON response is treated as an error, not as a cancel.
                    request.getCallback().onCancelOrError(uuid, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeRequest(uuid);
                request.getCallback().onCancelOrError(uuid, false);
            }
        });
        // 10,000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyRequest.setShouldCache(request.shouldCache());

        mQueue.add(volleyRequest);
        // Registered so cancelRequest can find the Volley request and its callback by UUID.
        mRequestMap.put(uuid, new Pair<Request<?>, CancelCallback>(volleyRequest,
                request.getCallback()));
        return uuid;
    }

    // Define a callback for cancel and error.
    interface CancelCallback {
        void onCancelOrError(String uuid, boolean isCanceled);
    }
}
