package net.dravator.temp.data;

public class TempHttpParams {

	/**
	 * 0 接口地址, 1 appId, 2 天气城市编码, 3 百度地图key, 4 下载地址, 5 微信分享appId, 8 新浪微博图片地址,
	 * 10 用户协议, 11 智能推荐siteid, 12 关于页面, 13 第三方注册, 15 icskey, 18 天气地址
	 */
	public static String[] appConfing = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "" };
}
