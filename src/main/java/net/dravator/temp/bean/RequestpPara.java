/*
 * Describes one RequestAction call. Callers fill the map from getPara in place, then set the
 * target class and, when caching, the cache key.
 */
package net.dravator.temp.bean;

import java.util.HashMap;

/**
 * RequestAction的参数："action"为接口名，其余为表单参数；结果解析为targetClass，isCache时按cacheKey缓存
 */
public class RequestpPara {

	/**
	 * Final and handed out directly, so RequestAction adds pageNo to this same map.
	 */
	private final HashMap<String, Object> para = new HashMap<String, Object>();
	private Class<?> targetClass;
	private String cacheKey;
	public boolean isCache;
	public boolean isIndepenAnalysis;

	public HashMap<String, Object> getPara() {
		return para;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
}
