/*
 * Provides a fixed placeholder file named picture under ZTWBFilePath. It is created empty, along
 * with its folders, when missing, and left untouched when present.
 */
package com.cyleren.hong.photo;

import com.cyleren.hong.tool.ValuesH;

import java.io.File;
import java.io.IOException;

/**
 * 上传时占位的空图片文件 picture，与RecordUtils的record.wav对应
 */
public class PhotoUtils {

	public static void createTempPictureFile() {
		File file = new File(getTempPicturePath());
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (IOException e) {
				// A failed creation is only printed, and getTempPictureFile still returns the
				// path.
				e.printStackTrace();
			}
		}
	}

	public static String getTempPictureFile() {
		createTempPictureFile();
		return getTempPicturePath();
	}

	private static String getTempPicturePath() {
		return ValuesH.ZTWBFilePath + "/picture";
	}
}
