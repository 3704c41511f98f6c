package net.dravator.temp.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UIApplication extends Application {

	public static UIApplication application;
	/** 皮肤 */
	public static int skinIndex;

	private boolean hasOpenApp;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	public static UIApplication getInstance() {
		return application;
	}

	public boolean isNetworkConnected() {
		return isHasNetWork();
	}

	public boolean isHasNetWork() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isHasOpenApp() {
		return hasOpenApp;
	}
}
