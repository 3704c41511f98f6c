/*
 * Wraps an Activity's runtime permission calls: a synchronous granted check and a request whose
 * answer comes back to the activity later.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtil {

	private final Activity activity;

	public PermissionUtil(Activity activity) {
		this.activity = activity;
	}

	public boolean hasPermission(String permission) {
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 结果回到activity的onRequestPermissionsResult
	 */
	public void requestPermissions(String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
