package net.dravator.temp.file;

import android.content.Context;

public class SharedPreferencesDao {

	private static final String NEW_HAND_LEAD = "newHandLead";

	/**
	 * @return 是否已安装过（新手引导已统计）
	 */
	public static boolean getNewHandLead(Context context) {
		return Boolean.parseBoolean(SharedPreferencesBase.getInstance(context).getStrParams(NEW_HAND_LEAD, "false"));
	}

	public static void saveNewHandLead(Context context, boolean value) {
		SharedPreferencesBase.getInstance(context).saveParams(NEW_HAND_LEAD, String.valueOf(value));
	}
}
