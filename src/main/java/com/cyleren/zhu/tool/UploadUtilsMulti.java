/*
 * Converts the file list to an array and returns whatever UploadMoreUtils.uploadFile returns.
 */
package com.cyleren.zhu.tool;

import com.cyleren.hong.tool.old.UploadMoreUtils;

import java.io.File;
import java.util.List;

/** 多个文件用同一个段名上传 */
public class UploadUtilsMulti {
	public static String uploadFile(String url, String fieldName, List<File> files) {
		return UploadMoreUtils.uploadFile(url, fieldName, files.toArray(new File[files.size()]));
	}
}
