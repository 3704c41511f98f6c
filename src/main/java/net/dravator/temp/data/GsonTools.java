/*
 * Parses JSON text into an object of the given class with one shared Gson instance, turning any
 * parse exception into null.
 */
package net.dravator.temp.data;

import com.google.gson.Gson;

public class GsonTools {

	private static final Gson gson = new Gson();

	/**
	 * @return 解析失败或内容为空时返回null
	 */
	public static <T> T getObject(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}
}
