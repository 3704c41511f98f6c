package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 栏目、导航或链接
 */
public class ShowLinkedModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String imgUrl;
	private int linkedDataId;
	private String outLink;

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getLinkedDataId() {
		return linkedDataId;
	}

	public String getOutLink() {
		return outLink;
	}
}
