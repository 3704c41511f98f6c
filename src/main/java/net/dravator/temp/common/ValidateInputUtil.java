package net.dravator.temp.common;

public class ValidateInputUtil {

	/**
	 * 中文、字母、数字或下划线
	 */
	public static boolean checkInput(String text) {
		return text.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]+");
	}

	public static boolean checkEmail(String text) {
		return text.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");
	}
}
