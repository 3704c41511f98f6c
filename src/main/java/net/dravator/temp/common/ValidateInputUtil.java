/*
 * Whole-string regex checks for user input. Each pattern needs at least one character, so empty
 * text fails, and null text throws.
 */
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

	/** 11位手机号，以1开头 */
	public static boolean checkMobile(String text) {
		// A 1 followed by ten digits makes eleven digits in all.
		return text.matches("1[0-9]{10}");
	}

	/** 中文、字母、数字、括号、点、横线和空格 */
	public static boolean checkCompanyName(String text) {
		return text.matches("[\\u4e00-\\u9fa5A-Za-z0-9()（）·.\\- ]+");
	}

	public static boolean numberOrEnOnly(String text) {
		return text.matches("[A-Za-z0-9]+");
	}

	public static boolean CNOrENOnly(String text) {
		return text.matches("[\\u4e00-\\u9fa5A-Za-z]+");
	}

	public static boolean numberOnly(String text) {
		return text.matches("[0-9]+");
	}

	/** 中文、字母、数字、下划线、横线和# */
	public static boolean checkUserName(String text) {
		return text.matches("[\\u4e00-\\u9fa5A-Za-z0-9_#\\-]+");
	}

	/** 整数或小数 */
	public static boolean floatOnly(String text) {
		// "3.14" and "7" pass; ".5" and "3." fail.
		return text.matches("[0-9]+(\\.[0-9]+)?");
	}
}
