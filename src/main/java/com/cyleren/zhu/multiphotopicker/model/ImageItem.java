/*
 * Serializable data holder for one image: its source and thumbnail paths, its id, and whether it
 * is selected.
 */
package com.cyleren.zhu.multiphotopicker.model;

import java.io.Serializable;

public class ImageItem implements Serializable{
	private static final long serialVersionUID = -7188270558443739436L;
	public String sourcePath;
    public String thumbnailPath;
    public String imageId;
    public boolean isSelected = false;
}
