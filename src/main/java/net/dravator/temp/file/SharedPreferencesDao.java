/*
 * Stores login details and two guide-shown flags as strings in the app's preference file through
 * SharedPreferencesBase. Booleans are kept as "true"/"false" and numbers as decimal text. A
 * missing key reads as "", so flags default to false and numbers to 0. The remove methods store
 * null, which the preferences editor treats as removing the key, so later reads fall back to the
 * empty default.
 */
package net.dravator.temp.file;

import android.content.Context;

/**
 * 保存的登录信息和引导标记（有用户名即为已保存的登录）
 */
public class SharedPreferencesDao {

	/**
	 * These key names are the stored identifiers; renaming one leaves previously saved values
	 * unreachable.
	 */
	private static final String NEW_HAND_LEAD = "newHandLead";
	private static final String HOME_LEAD = "homeLead";
	private static final String USER_NAME = "userName";
	private static final String USER_ID = "userId";
	private static final String USER_EMAIL = "userEmail";
	private static final String USER_PHONE = "userPhone";
	private static final String USER_LEVEL = "userLevel";
	private static final String USER_HEAD = "userHead";

	private static String get(Context context, String key) {
		return SharedPreferencesBase.getInstance(context).getStrParams(key, "");
	}

	private static int number(Context context, String key) {
		String value = get(context, key);
		// Empty means the value was never saved or was removed, and maps to 0. Any other text must
		// be a decimal int, or Integer.parseInt throws NumberFormatException to the caller.
		return value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	private static void save(Context context, String key, String value) {
		SharedPreferencesBase.getInstance(context).saveParams(key, value);
	}

	/**
	 * @return 是否已安装过（新手引导已统计）
	 */
	public static boolean getNewHandLead(Context context) {
		// Boolean.parseBoolean is true only for "true" (ignoring case), so an absent key reads as
		// false.
		return Boolean.parseBoolean(get(context, NEW_HAND_LEAD));
	}

	public static void saveNewHandLead(Context context, boolean value) {
		save(context, NEW_HAND_LEAD, String.valueOf(value));
	}

	/**
	 * @return 首页引导是否已显示过
	 */
	public static boolean getHomeLead(Context context) {
		return Boolean.parseBoolean(get(context, HOME_LEAD));
	}

	public static void saveHomeLead(Context context, boolean value) {
		save(context, HOME_LEAD, String.valueOf(value));
	}

	public static String getUserName(Context context) {
		return get(context, USER_NAME);
	}

	public static void saveUserName(Context context, String userName) {
		// Passing a null userName deletes the key, the same as removeUserName.
		save(context, USER_NAME, userName);
	}

	public static int getUserId(Context context) {
		return number(context, USER_ID);
	}

	public static String getUserEmail(Context context) {
		return get(context, USER_EMAIL);
	}

	public static int getUserLevel(Context context) {
		return number(context, USER_LEVEL);
	}

	public static String getUserHead(Context context) {
		return get(context, USER_HEAD);
	}

	public static void saveUserHead(Context context, String url) {
		save(context, USER_HEAD, url);
	}

	public static void removeUserName(Context context) {
		save(context, USER_NAME, null);
	}

	public static void removeUserId(Context context) {
		save(context, USER_ID, null);
	}

	public static void removeUserEmail(Context context) {
		save(context, USER_EMAIL, null);
	}

	public static void removeUserPhone(Context context) {
		save(context, USER_PHONE, null);
	}

	public static void removeUserLevel(Context context) {
		save(context, USER_LEVEL, null);
	}

	public static void removeUserHead(Context context) {
		save(context, USER_HEAD, null);
	}
}
