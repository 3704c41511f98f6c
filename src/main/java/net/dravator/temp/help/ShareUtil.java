/*
 * Opens the system chooser to share a news item as plain text.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Intent;

import net.dravator.temp.bean.NewsDetailModel;

/**
 * 分享：系统分享面板，标题和链接
 */
public class ShareUtil {

	private final Activity activity;

	private ShareUtil(Activity activity) {
		this.activity = activity;
	}

	public static ShareUtil getStance(Activity activity) {
		return new ShareUtil(activity);
	}

	public void shareNews(NewsDetailModel news, String newsId) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, news.getTitle());
		// The shared text is the title, one space, then the short link; a null field appears as
		// the text null.
		intent.putExtra(Intent.EXTRA_TEXT, news.getTitle() + " " + news.getShortUrl());
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
