/*
 * Key strings for Intent extras: how many images can still be picked, the image list, the album
 * name, and which image to show.
 */
package com.cyleren.zhu.multiphotopicker.util;

public class IntentConstants {
	/** 
	 * 选择相册图片,已选张数,还可以选择张数 
	 * */
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	
	/** 
	 * 图片列表
	 * */
	public static final String EXTRA_IMAGE_LIST = "image_list";
	
	/** 
	 * 相册名称
	 * */
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	
	/**
	 * 显示第几张图片
	 */
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	
}
