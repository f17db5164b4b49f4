/*
 * Shared picker constants: a preference key for the selected images, a cap of nine images, and an
 * app name.
 */
package com.cyleren.zhu.multiphotopicker.util;

public class CustomConstants {
	/** 
	 * 记录已选中的图片
	 * */
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	
	/** 
	 * 允许选择图片最大数 
	 * */
	public static final int MAX_IMAGE_SIZE = 9;
	
	/**
	 * app名称
	 */
	public static final String APPLICATION_NAME = "myApp";
}
