/*
 * Lazily created singleton carrying the news id stored before a share, for the share-result
 * callback to read back.
 */
package net.dravator.abc.activity.wxapi;

public class WXData {

	private static WXData wx;

	private WXData() {

	}

	public static WXData getInstance() {
		if (null == wx) {
			wx = new WXData();
		}
		return wx;
	}

	private String newsId;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

}
