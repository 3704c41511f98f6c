/*
 * Loads the home news list by posting the action News/GetHomeNews, then hands update a fresh
 * ArrayList<Object> copy of the parsed items.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 首页新闻列表，结果为ArrayList<Object>（NewsModel）
 */
public class HomeNewsAction extends BaseAction {

	public HomeNewsAction(Context context) {
		super(context);
	}

	@Override
	protected void doInbackground() {
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("action", "News/GetHomeNews");
		NewsModelList list = GsonTools.getObject(HttpRequestHelper.post(para), NewsModelList.class);
		// A missing reply and a missing data list both give null, so listeners must treat null as
		// no result.
		update(list == null || list.getData() == null ? null : new ArrayList<Object>(list.getData()));
	}
}
