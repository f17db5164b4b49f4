/*
 * Plain data holder for one album: its name, image count, selection flag and images.
 */
package com.cyleren.zhu.multiphotopicker.model;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public boolean selected = false;
    public List<ImageItem> imageList;
}
