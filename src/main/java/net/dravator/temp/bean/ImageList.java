/*
 * One entry of the upload image list: a decoded bitmap with its file path, or, with mediaType 3,
 * the add cell, which UploadImgListAdapter keeps last.
 */
package net.dravator.temp.bean;

import android.graphics.Bitmap;

/**
 * 图片列表的一格：mediaType 2 图片，3 添加图片
 */
public class ImageList {

	private int mediaType;
	private Bitmap bitmap;
	private String mediaPath;

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}
}
