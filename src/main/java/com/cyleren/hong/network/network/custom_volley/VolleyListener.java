/*
 * One callback type for both Volley success and error results.
 */
package com.cyleren.hong.network.network.custom_volley;

import com.android.volley.Response;

public interface VolleyListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
