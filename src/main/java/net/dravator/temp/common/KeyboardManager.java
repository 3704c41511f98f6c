/*
 * One shared helper that hides or shows the soft keyboard for a window token through
 * InputMethodManager.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {

	private static final KeyboardManager instance = new KeyboardManager();

	public static KeyboardManager getStance() {
		return instance;
	}

	public void hidenSoftKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public void showSoftKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInputFromWindow flips the current state, so calling this while the keyboard is
		// already up hides it.
		imm.toggleSoftInputFromWindow(windowToken, InputMethodManager.SHOW_FORCED, 0);
	}
}
