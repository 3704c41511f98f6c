/*
 * Builds form parameters for the server API and sends them through HttpPostHeader. Each URL is the
 * base address in TempHttpParams.appConfing[0] followed by an action path. post is the generic
 * path that getMyPublish uses: the "action" entry picks the endpoint and is not sent as a field,
 * and the logged-in user's id is added unless the caller already supplied one. Parsed results go
 * through GsonTools, so a network or parse failure comes back as null.
 */
package net.dravator.temp.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.StatusModel;

import org.apache.http.message.BasicNameValuePair;

public class HttpRequestHelper {

	/**
	 * 提交部门业务服务（param为编码后的JSON）
	 */
	public static StatusModel submitDepBusUpload(String param, String mid, String moduleType) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("param", param));
		params.add(new BasicNameValuePair("id", mid));
		params.add(new BasicNameValuePair("moduleType", moduleType));
		// On failure doPost returns "", which Gson parses to null, so callers must null-check the
		// StatusModel.
		return GsonTools.getObject(HttpPostHeader.getInstance().doPost(params, TempHttpParams.appConfing[0]
				+ "Service/SubmitDepBus"), StatusModel.class);
	}

	/**
	 * 以表单提交参数（"action"为接口名，登录时带上userId）
	 *
	 * @return 返回的文本，失败时为""
	 */
	public static String post(Map<String, Object> para) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, Object> entry : para.entrySet()) {
			if (!"action".equals(entry.getKey())) {
				// Values pass through String.valueOf, so a null value is sent as the text "null"
				// and a number as its decimal text.
				params.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
			}
		}
		// This is only a key check: a caller-supplied userId, even one mapped to null, takes
		// precedence over the session's id.
		if (UIApplication.application.getUserModel() != null && !para.containsKey("userId")) {
			params.add(new BasicNameValuePair("userId", "" + UIApplication.application.getUserModel().getUserId()));
		}
		// The endpoint is the base address plus the action, e.g. base + "User/GetMyPublish".
		return HttpPostHeader.getInstance().doPost(params, TempHttpParams.appConfing[0] + para.get("action"));
	}

	/**
	 * 我的发布（分页）
	 */
	public static NewsModelList getMyPublish(HashMap<String, Object> para) {
		// This changes the caller's map: action and pageSize overwrite any entries already there.
		// Other entries, such as a page number the caller set, are sent unchanged.
		para.put("action", "User/GetMyPublish");
		para.put("pageSize", BaseAction.PAGE_SIZE);
		return GsonTools.getObject(post(para), NewsModelList.class);
	}
}
