/*
 * Process-wide state. At startup it publishes itself in the static application field and
 * initializes the image loader. It then holds the logged-in user, the skin index and an opened-app
 * flag for the rest of the app.
 */
package net.dravator.temp.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.dravator.temp.bean.UserModel;

public class UIApplication extends Application {

	/**
	 * Stays null until onCreate runs; getInstance returns this same reference.
	 */
	public static UIApplication application;
	/** 皮肤 */
	public static int skinIndex;

	private boolean hasOpenApp;
	/** 登录用户，未登录为null */
	private UserModel userModel;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// Uses the default loader settings; this must run before any ImageLoader use.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static UIApplication getInstance() {
		return application;
	}

	public boolean isNetworkConnected() {
		return isHasNetWork();
	}

	public boolean isHasNetWork() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	public boolean isHasOpenApp() {
		return hasOpenApp;
	}

	public void setHasOpenApp(boolean hasOpenApp) {
		this.hasOpenApp = hasOpenApp;
	}

	public UserModel getUserModel() {
		return userModel;
	}

	/**
	 * Passing null marks the user as logged out.
	 */
	public void setUserModel(UserModel userModel) {
		this.userModel = userModel;
	}
}
