/*
 * Fetches one page of the getMyPublish list in the background. Each run overwrites pageNo in the
 * reused parameter map with the current page, requests the list and hands it to update.
 */
package net.dravator.main.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.data.HttpRequestHelper;

public class MyPublishAction extends BaseAction {
	private HashMap<String, Object> requestParams = new HashMap<String, Object>();

	public MyPublishAction(Context context) {
		super(context);
	}

	@Override
	protected void doInbackground() {
		requestParams.put("pageNo", getCurrentPage());
		NewsModelList list = HttpRequestHelper.getMyPublish(requestParams);
		update(list);
	}
}
