/*
 * Client configuration parsed from the server: a theme colour, a weather city code, app and site
 * identifiers, map and sharing keys, and URLs for the interface, downloads, registration, the
 * about page, weather and user score. Only appColor has a setter, so every other value comes only
 * from parsing.
 */
package net.dravator.temp.bean;

/**
 * 客户端初始化配置
 */
public class InitEntity {

	private int appColor;
	private String weatherCityCode;
	private String appId;
	private String urlInterface;
	private String baiduMapKey;
	private String urlDownload;
	private String weiXinAppId;
	private String urlSinaWeiBo;
	private String urlRegistr;
	private String zgwsSiteId;
	private String urlAbout;
	private String registrType;
	private String urlWeather;
	private String icskey;
	private String urlUserScore;

	public int getAppColor() {
		return appColor;
	}

	/**
	 * The one value that callers can replace after the object is built.
	 */
	public void setAppColor(int appColor) {
		this.appColor = appColor;
	}

	public String getWeatherCityCode() {
		return weatherCityCode;
	}

	public String getAppId() {
		return appId;
	}

	public String getUrlInterface() {
		return urlInterface;
	}

	public String getBaiduMapKey() {
		return baiduMapKey;
	}

	public String getUrlDownload() {
		return urlDownload;
	}

	public String getWeiXinAppId() {
		return weiXinAppId;
	}

	public String getUrlSinaWeiBo() {
		return urlSinaWeiBo;
	}

	public String getUrlRegistr() {
		return urlRegistr;
	}

	public String getZgwsSiteId() {
		return zgwsSiteId;
	}

	public String getUrlAbout() {
		return urlAbout;
	}

	public String getRegistrType() {
		return registrType;
	}

	public String getUrlWeather() {
		return urlWeather;
	}

	public String getIcskey() {
		return icskey;
	}

	public String getUrlUserScore() {
		return urlUserScore;
	}
}
