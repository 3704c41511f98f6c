/*
 * Runs one generic paged request described by a RequestpPara, which must be set before execution.
 * It posts the parameter map, saves or restores the JSON when caching is on, and parses the result
 * into the target class.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;

/**
 * 通用请求：提交RequestpPara的参数（带页码），结果解析为其targetClass；
 * isCache时保存返回的JSON，请求失败时读取缓存
 */
public class RequestAction extends BaseAction {

	private RequestpPara requestpPara;

	public RequestAction(Context context) {
		super(context);
	}

	public void setRequestpPara(RequestpPara requestpPara) {
		this.requestpPara = requestpPara;
	}

	@Override
	protected void doInbackground() {
		// Writes the current page into the caller's own map, replacing any pageNo left from a
		// previous run.
		requestpPara.getPara().put("pageNo", getCurrentPage());
		String json = HttpRequestHelper.post(requestpPara.getPara());
		if (requestpPara.isCache) {
			// Swapping slashes keeps a key such as News/List a single file name, News_List. The
			// cache key must be non-null whenever isCache is set.
			File cache = new File(FilePathUtil.getInstance().getCacheJsonDir(), requestpPara.getCacheKey().replace('/', '_'));
			if (!TextUtils.isEmpty(json)) {
				CacheFileUtils.write(cache, json);
			} else {
				// An empty reply falls back to the last saved JSON, so a failed request can still
				// parse older data.
				json = CacheFileUtils.read(cache);
			}
		}
		update(GsonTools.getObject(json, requestpPara.getTargetClass()));
	}
}
