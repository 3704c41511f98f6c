/*
 * Posts a parameter map supplied by the caller, with the current page number added, and passes the
 * parsed ShowLinkedModel list from the reply's data field, or null, to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 栏目内容列表（分页），结果为ArrayList<ShowLinkedModel>
 */
public class ShowLinkedModelAction extends BaseAction {

	/**
	 * Held by reference, not copied; setRequestParams must be called before execution.
	 */
	private HashMap<String, Object> requestParams;

	public ShowLinkedModelAction(Context context) {
		super(context);
	}

	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}

	@Override
	protected void doInbackground() {
		// Changes the caller's map, so a reused map always carries the latest page.
		requestParams.put("pageNo", getCurrentPage());
		Answer answer = GsonTools.getObject(HttpRequestHelper.post(requestParams), Answer.class);
		update(answer == null ? null : answer.data);
	}

	private static class Answer {
		ArrayList<ShowLinkedModel> data;
	}
}
