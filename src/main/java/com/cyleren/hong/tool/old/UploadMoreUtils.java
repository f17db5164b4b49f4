/*
 * Uploads several files under one form field name by mapping each file to that name and handing
 * the map to UploadUtils.uploadFiles.
 */
package com.cyleren.hong.tool.old;

import com.cyleren.hong.tool.UploadUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** 多个文件用同一个段名上传 */
public class UploadMoreUtils {
	public static String uploadFile(String url, String fieldName, File[] files) {
		// Insertion order keeps the files in array order; a File repeated in the array keeps one
		// entry.
		Map<File, String> parts = new LinkedHashMap<File, String>();
		for (File file : files) {
			parts.put(file, fieldName);
		}
		return UploadUtils.uploadFiles(url, parts);
	}
}
