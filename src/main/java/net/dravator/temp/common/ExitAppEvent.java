/*
 * exit returns true only when called within 2000 ms of the last call that showed the toast.
 */
package net.dravator.temp.common;

import android.os.SystemClock;

import net.dravator.temp.dialog.ToastView;

/**
 * 两秒内再按一次返回键退出
 */
public class ExitAppEvent {

	/**
	 * Starts 2000 ms back so the first press always shows the toast: at uptime 500, 500 − (−2000)
	 * = 2500, which is not below 2000.
	 */
	private static long lastPress = -2000;

	public static boolean exit() {
		long now = SystemClock.uptimeMillis();
		// Example: a toast at 10000 and a press at 11500 give a gap of 1500, so the app exits.
		if (now - lastPress < 2000) {
			return true;
		}
		lastPress = now;
		ToastView.showToast("再按一次退出程序");
		return false;
	}
}
