/*
 * Mutable holder for image file paths, filled newest first by PhotoUtil.LocalImgFileList.
 */
package com.cyleren.hong.photo;

import java.util.ArrayList;
import java.util.List;

/** 相册里的图片路径 */
public class FileTraversal {
	public List<String> filecontent = new ArrayList<String>();
}
