/*
 * Reports whether a user is in the session; when there is none, it shows a login prompt toast and
 * opens no screen.
 */
package net.dravator.temp.help;

import android.content.Context;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.dialog.ToastView;

public class LoginHelper {

	/**
	 * @return 已登录时为true；未登录时提示登录并返回false
	 */
	public static boolean login(Context context, boolean b1, boolean b2) {
		if (UIApplication.application.getUserModel() != null) {
			return true;
		}
		ToastView.showToast("请先登录");
		return false;
	}
}
