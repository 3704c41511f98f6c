/*
 * Reports custom events by posting param, eventCode and eventName from a throwaway BaseAction that
 * is executed immediately. The reply is ignored.
 */
package net.dravator.temp.common;

import android.content.Context;

import java.util.ArrayList;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.HttpPostHeader;

import org.apache.http.message.BasicNameValuePair;

/**
 * 行为统计
 */
public class BeHaviorUtils {

	/**
	 * 自定义事件统计，发往配置服务器（配置加载之前也能发送）
	 */
	public static void customEventStatistics(Context context, final String param, final String eventCode,
			final String eventName) {
		new BaseAction(context) {
			@Override
			protected void doInbackground() {
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("param", param));
				params.add(new BasicNameValuePair("eventCode", eventCode));
				params.add(new BasicNameValuePair("eventName", eventName));
				// The base URL comes from a static field read through reflection, so this class
				// has no compile-time reference to HttpParams; the field's value is joined with
				// "/Main/CustomEvent".
				HttpPostHeader.getInstance().doPost(params,
						Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "ACTION_CONFIG_INIT")
								+ "/Main/CustomEvent");
			}
		}.execute(true);
	}
}
