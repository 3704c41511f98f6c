/*
 * Returns the absolute path of a "json" folder under the app's cache directory, creating it when
 * it is absent.
 */
package net.dravator.temp.help;

import java.io.File;

import net.dravator.temp.application.UIApplication;

public class FilePathUtil {

	private static final FilePathUtil instance = new FilePathUtil();

	public static FilePathUtil getInstance() {
		return instance;
	}

	/**
	 * 接口数据缓存目录
	 */
	public String getCacheJsonDir() {
		File dir = new File(UIApplication.application.getCacheDir(), "json");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
