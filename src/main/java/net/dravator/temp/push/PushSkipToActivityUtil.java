/*
 * When the launching intent marks a push launch and carries data, opens that ShowLinkedModel
 * through TemplateLogic and finishes the launching activity; otherwise it does nothing.
 */
package net.dravator.temp.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 推送判断跳转：推送启动（push=true）并带有推送的内容（data）时，像应用打开每一项那样打开它并关闭启动页
 */
public class PushSkipToActivityUtil {

	public static void skipToActivity(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Intent intent = ((Activity) context).getIntent();
		if (intent.getBooleanExtra("push", false) && intent.getSerializableExtra("data") != null) {
			TemplateLogic.skipToTemplate(context, (ShowLinkedModel) intent.getSerializableExtra("data"), 1);
			((Activity) context).finish();
		}
	}
}
