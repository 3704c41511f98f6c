// Stand-in for the push SDK's start-up (Getui); the push service can't be had here and is not rebuilt.
package net.dravator.temp.push;

import android.content.Context;

public class GexinSdkInit {

	public static void geXinSdkinit(Context context) {
	}
}
