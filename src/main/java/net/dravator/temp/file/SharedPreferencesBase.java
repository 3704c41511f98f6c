/*
 * Reads and writes string values in one private preferences file that the whole app shares, opened
 * through the application context.
 */
package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesBase {

	private static final String NAME = "temp_config";

	private final SharedPreferences preferences;

	private SharedPreferencesBase(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesBase getInstance(Context context) {
		// A new wrapper is created on each call. The platform returns the same SharedPreferences
		// object for the same file name, so the wrappers all share it.
		return new SharedPreferencesBase(context);
	}

	public String getStrParams(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void saveParams(String key, String value) {
		// commit writes synchronously and blocks the calling thread until the value is stored.
		preferences.edit().putString(key, value).commit();
	}
}
