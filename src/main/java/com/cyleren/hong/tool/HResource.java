/*
 * Resolves drawables and colors by resource id through AppCache's context, so callers need no
 * Context of their own.
 */
package com.cyleren.hong.tool;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cyleren.hong.application.AppCache;

public class HResource {
	public static Drawable getDrawable(int id)
	{
		Resources r = AppCache.getContext().getResources();
		return r.getDrawable(id);
	}
	
	public static int getColor(int colorID)
	{
		return AppCache.getContext().getResources().getColor(colorID);
	}
}
