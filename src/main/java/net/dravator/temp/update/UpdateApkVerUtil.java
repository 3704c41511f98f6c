/*
 * Checks the server for a newer build and offers to download it. autoUpdateVerCheck runs a
 * BaseAction whose background step posts the GetNewVersion request and parses the reply into
 * Answer. onPostExecute then reads that Answer back through getData and compares its versionCode
 * with the installed one. offer shows the dialog; its confirm button opens the returned url with
 * ACTION_VIEW.
 */
package net.dravator.temp.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

import net.dravator.main.view.WarmDialog;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 启动时检查新版本，有新版本时提示下载
 */
public class UpdateApkVerUtil {

	public void autoUpdateVerCheck(final Context context) {
		final BaseAction action = new BaseAction(context) {
			@Override
			protected void doInbackground() {
				HashMap<String, Object> para = new HashMap<String, Object>();
				para.put("action", "General/GetNewVersion");
				update(GsonTools.getObject(HttpRequestHelper.post(para), Answer.class));
			}
		};
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Answer answer = (Answer) action.getData();
				// A missing reply or data object, or an activity already closing, ends the check
				// silently; the cast requires context to be an Activity.
				if (answer == null || answer.data == null || ((Activity) context).isFinishing()) {
					return;
				}
				try {
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					// Strictly greater: installed 12 against server 13 offers the dialog, while 12
					// against 12 does nothing.
					if (answer.data.versionCode > current) {
						offer(context, answer.data.url);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		action.execute(true);
	}

	private void offer(final Context context, final String url) {
		final WarmDialog dialog = new WarmDialog(context);
		dialog.setActionBtnClickListener(new WarmDialog.OnActionBtnClickListener() {
			@Override
			public void onSure() {
				dialog.dismiss();
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
			}
		});
		dialog.setDigViewTxt("发现新版本", "有新的版本可以下载，是否现在下载？", "下载", "以后再说");
		dialog.show();
	}

	private static class Answer {
		Version data;
	}

	private static class Version {
		int versionCode;
		String url;
	}
}
