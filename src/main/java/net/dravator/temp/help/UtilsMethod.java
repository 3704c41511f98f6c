/*
 * Holds two independent helpers. One posts a share record to the server's News/ShareLog endpoint
 * inside a BaseAction task. The other launches an installed app by package name, or opens a URL
 * when that package cannot be launched.
 */
package net.dravator.temp.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

public class UtilsMethod {

	/**
	 * 提交分享记录
	 */
	public static void submitShareLog_shuangliu(Context context, final String newsId, final String platform) {
		// The reply is discarded, so a failed log, which doPost reports as "", is never seen by
		// the caller.
		new BaseAction(context) {
			@Override
			protected void doInbackground() {
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				// Sends the configured appId from appConfing[1] with the news id and platform.
				params.add(new BasicNameValuePair("appId", TempHttpParams.appConfing[1]));
				params.add(new BasicNameValuePair("newsId", newsId));
				params.add(new BasicNameValuePair("platform", platform));
				HttpPostHeader.getInstance().doPost(params, TempHttpParams.appConfing[0] + "News/ShareLog");
			}
		}.execute(true);
	}

	/**
	 * 打开已安装的应用，未安装时打开其下载地址
	 */
	public static void skipMethod(Context context, String bundleAndroid, String androidStoreUrl) {
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, which selects the URL branch.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(bundleAndroid);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidStoreUrl));
		}
		context.startActivity(intent);
	}
}
