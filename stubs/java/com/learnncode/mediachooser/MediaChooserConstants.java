// Stand-in for the MediaChooser library's shared picker state; the library can't be had here.
package com.learnncode.mediachooser;

public class MediaChooserConstants {

	public static int MAX_MEDIA_LIMIT = 100;

	public static int SELECTED_MEDIA_COUNT = 0;
}
