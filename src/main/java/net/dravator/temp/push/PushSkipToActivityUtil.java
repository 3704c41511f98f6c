package net.dravator.temp.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 推送判断跳转：推送启动（push=true）并带有推送的内容（data）时，在FragmentActivity中打开它并关闭启动页
 */
public class PushSkipToActivityUtil {

	public static void skipToActivity(Context context) {
		Intent intent = ((Activity) context).getIntent();
		Bundle extras = intent.getExtras();
		if (intent.getBooleanExtra("push", false) && extras != null && extras.getSerializable("data") != null) {
			Intent open = new Intent();
			open.setClassName(context, "net.dravator.main.activity.FragmentActivity");
			open.putExtra("data", extras.getSerializable("data"));
			context.startActivity(open);
			((Activity) context).finish();
		}
	}
}
