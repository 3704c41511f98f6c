/*
 * Immutable pair of a saved media file path and its in-memory bitmap, created by the camera flow
 * and read when an image is added.
 */
package net.dravator.temp.media;

import android.graphics.Bitmap;

public class MediaEntity {

	private final String mediaPath;
	private final Bitmap bitmap;

	public MediaEntity(String mediaPath, Bitmap bitmap) {
		this.mediaPath = mediaPath;
		this.bitmap = bitmap;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
