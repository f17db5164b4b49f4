/*
 * Reads image paths from the device media store and hands thumbnail decoding to PictureUtils,
 * adapting its callback to ImgCallBack.
 */
package com.cyleren.hong.photo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.cyleren.hong.utils.picture.PictureUtils;

/**
 * 本机相册：列出图片，后台解码缩略图
 */
public class PhotoUtil {
	private final Context context;

	public PhotoUtil(Context context) {
		this.context = context;
	}

	/** 相册中全部图片的路径，新的在前 */
	public FileTraversal LocalImgFileList() {
		FileTraversal traversal = new FileTraversal();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor yields an empty list rather than an error.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				traversal.filecontent.add(cursor.getString(0));
			}
			cursor.close();
		}
		return traversal;
	}

	/** 后台解码path的缩略图，显示在iv上并交给callback */
	public void imgExcute(final ImageView iv, final ImgCallBack callback, String path) {
		PictureUtils.executeImage(iv, path, new PictureUtils.ImgCallBack() {
			@Override
			public void callback(Bitmap bitmap) {
				callback.resultImgCall(iv, bitmap);
			}
		});
	}
}
