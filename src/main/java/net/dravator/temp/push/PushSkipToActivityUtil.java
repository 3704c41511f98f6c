package net.dravator.temp.push;

import android.content.Context;

/**
 * 推送判断跳转
 */
public class PushSkipToActivityUtil {

	public static void skipToActivity(Context context) {
	}
}
