/*
 * Callbacks through which PhotoSelect asks its host to open the gallery or the camera.
 */
package com.cyleren.hong.photo;

public interface PhotoSelectable {
	public void startActivityForPicture(PhotoSelect photoSelect);
	public void startActivityForCamera(PhotoSelect photoSelect);
}
