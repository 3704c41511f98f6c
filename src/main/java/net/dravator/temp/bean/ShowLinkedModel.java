/*
 * Read-only entry for a column, navigation item or link, filled by parsing. It is Serializable, so
 * it can travel in Intent extras.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 栏目、导航或链接
 */
public class ShowLinkedModel implements Serializable {

	/**
	 * A fixed version id, so serialized instances stay compatible with this class.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String imgUrl;
	private int linkedDataId;
	private String outLink;
	/** 模块：wap 网页，news 新闻栏目，saying 说说，service 部门业务服务，其它为内容列表 */
	private String moduleType;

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

	public String getModuleType() {
		return moduleType;
	}
}
