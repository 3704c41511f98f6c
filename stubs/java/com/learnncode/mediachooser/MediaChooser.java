// Stand-in for the MediaChooser library's static API; the library can't be had here.
package com.learnncode.mediachooser;

public class MediaChooser {

	public static void setSelectedMediaCount(int count) {
		MediaChooserConstants.SELECTED_MEDIA_COUNT = count;
	}

	public static int getSelectedMediaCount() {
		return MediaChooserConstants.SELECTED_MEDIA_COUNT;
	}

	public static void setSelectionLimit(int limit) {
		MediaChooserConstants.MAX_MEDIA_LIMIT = limit;
	}

	/** Size limit in MB; this picker shows every picture. */
	public static void setImageSize(int megabytes) {
	}

	/** This picker shows pictures only. */
	public static void showOnlyImageTab() {
	}
}
