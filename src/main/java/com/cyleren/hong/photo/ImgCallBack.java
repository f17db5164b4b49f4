/*
 * Callback that receives a bitmap together with the ImageView it belongs to.
 */
package com.cyleren.hong.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	void resultImgCall(ImageView iv, Bitmap bmp);
}
