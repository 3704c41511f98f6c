package net.dravator.temp.common;

public class Reflection {

	/**
	 * @return 静态属性的值，找不到时为null
	 */
	public static Object getStaticProperty(String className, String fieldName) {
		try {
			return Class.forName(className).getField(fieldName).get(null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
