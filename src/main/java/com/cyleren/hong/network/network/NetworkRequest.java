package com.cyleren.hong.network.network;

import com.android.volley.Request.Method;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Describes one HTTP call for NetworkRequestManager. Subclasses supply the method, the URL path,
 * the query parameters and a decoder from JSON to T. The callback given at construction receives
 * the decoded result, or a cancel or error notice. Optional overrides allow a JSON body and
 * disabling Volley caching.
 */
public abstract class NetworkRequest<T extends ResponseBase> {
    // The THIS objects is for logging only.
    private static final Class<?> THIS = NetworkRequest.class;

    private final NetworkRequestCallback<T> mCallback;

    public NetworkRequest(Class<T> responseBaseClass,
            NetworkRequestCallback<T> callback) {
        // The constructor throws only when both arguments are null. A null callback with a
        // non-null class passes, and the class is not stored.
        if (callback == null && responseBaseClass == null) {
            throw new RuntimeException();
        }
        mCallback = callback;
    }

    /**
     * Extending CancelCallback lets one object receive results as well as cancel and error
     * notices, which is why the manager can store it as a CancelCallback.
     */
    public interface NetworkRequestCallback<T> extends NetworkRequestManager.CancelCallback {
        void onReceive(String uuid, T response);
    }

    // Define the http method (GET, POST, DELETE).
    public enum RequestMethod {
        /**
         * Each constant carries Volley's integer method code, which NetworkRequestManager passes
         * to the Volley request.
         */
        GET(Method.GET),
        POST(Method.POST),
        DELETE(Method.DELETE);

        private final int mMethod;

        RequestMethod(int method) {
            mMethod = method;
        }

        public int getMethod() {
            return mMethod;
        }
    }

    public abstract RequestMethod getMethod();

    public abstract String getUrlPath();

    public abstract List<BasicNameValuePair> getParameters();

    // By default, a request body will not be added.
    public JSONObject getRequestBody() {
        return null;
    }

    /**
     * Passed to setShouldCache on the Volley request; override to return false for replies that
     * must not come from the cache.
     */
    public boolean shouldCache() {
        return true;
    }

    /**
     * Called only with a non-null response object.
     */
    public abstract T decode(JSONObject json);

    public final NetworkRequestCallback<T> getCallback() {
        return mCallback;
    }
}
