/*
 * Image record with id, thumbnail and image paths and a selection flag that starts false.
 */
package com.gensee.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
	
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
