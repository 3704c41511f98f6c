/*
 * News item prepared for sharing. The title, image URL and short link can be set, while the id can
 * only be read, so it comes from parsing.
 */
package net.dravator.temp.bean;

/**
 * 分享的新闻
 */
public class NewsDetailModel {

	private int id;
	private String title;
	private String imgUrl;
	private String shortUrl;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}
}
