/*
 * Reaches classes in other modules by name at run time.
 */
package net.dravator.temp.common;

import android.content.Context;

import net.dravator.temp.bean.NewsModel;

public class Reflection {

	/**
	 * @return 静态属性的值，找不到时为null
	 */
	public static Object getStaticProperty(String className, String fieldName) {
		try {
			// getField finds public fields only; any failure, including a missing class, gives
			// null.
			return Class.forName(className).getField(fieldName).get(null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 调用静态方法 methodName(Context, NewsModel)
	 */
	public static void callSkipToDetail(String className, String methodName, Context context, NewsModel newsModel) {
		try {
			// The target must be a public static method taking (Context, NewsModel); errors are
			// printed and then swallowed.
			Class.forName(className).getMethod(methodName, Context.class, NewsModel.class).invoke(null, context, newsModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
