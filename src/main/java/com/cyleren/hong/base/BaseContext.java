/*
 * Contract for showing or hiding a loading view over a page's content view.
 */
package com.cyleren.hong.base;

import android.view.View;
import android.view.ViewGroup;

public interface BaseContext {
	void startLoading();
	void stopLoading();
	void addView(ViewGroup viewGroup,View view);
}
