/*
 * Shows short toasts through the application context, so callers need no Activity. The int
 * overload resolves a string resource first.
 */
package net.dravator.temp.dialog;

import android.widget.Toast;

import net.dravator.temp.application.UIApplication;

public class ToastView {

	public static void showToast(String text) {
		Toast.makeText(UIApplication.application, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		showToast(UIApplication.application.getString(resId));
	}
}
