package net.dravator.temp.data;

import java.util.ArrayList;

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
		return GsonTools.getObject(HttpPostHeader.getInstance().doPost(params, TempHttpParams.appConfing[0]
				+ "Service/SubmitDepBus"), StatusModel.class);
	}
}
