/*
 * News list entry filled only by parsing; an isLink value of 2 marks an external link.
 */
package net.dravator.temp.bean;

/**
 * 新闻：isLink 2 为外部链接
 */
public class NewsModel {

	private String title;
	private String linkUrl;
	private String imgUrl;
	private int isLink;

	public String getTitle() {
		return title;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getIsLink() {
		return isLink;
	}
}
