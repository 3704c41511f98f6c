// Stand-in for the analytics SDK: records the calls, sends nothing.
package org.xinhua.analytics.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsAgent {

	/** The calls made, as "method:argument". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void setUserId(Context context, String userId) {
		calls.add("setUserId:" + userId);
	}

	public static void setUserName(Context context, String userName) {
		calls.add("setUserName:" + userName);
	}

	public static void onPageStart(Context context, String page) {
		calls.add("onPageStart:" + page);
	}

	public static void onPageEnd(Context context, String page) {
		calls.add("onPageEnd:" + page);
	}

	public static void onResume(Context context) {
		calls.add("onResume:" + context.getClass().getName());
	}

	public static void onPause(Context context) {
		calls.add("onPause:" + context.getClass().getName());
	}
}
