package net.dravator.temp.application;

import android.app.Application;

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

	public boolean isHasOpenApp() {
		return hasOpenApp;
	}
}
