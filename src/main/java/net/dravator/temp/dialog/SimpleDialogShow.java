/*
 * Shows a title-less dialog that wraps a given view and keeps at most one open: each showDialog
 * call first dismisses the previous dialog if it is still showing.
 */
package net.dravator.temp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 以给定的view为内容的对话框
 */
public class SimpleDialogShow {

	private Dialog dialog;

	public void showDialog(Context context, View view) {
		dimissDialog();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
	}

	public void dimissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
