/*
 * Fetches upload server settings. getPODCAST_FTP stores the endpoint name, and doInbackground then
 * posts an empty form to the first configured base URL plus that name. It passes the parsed
 * reply's data object, or null, to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.ArrayList;

import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取FTP上传服务器信息，结果为FtpUploadInfo
 */
public class FtpAction extends BaseAction {

	/**
	 * The endpoint appended to the base URL; it must be set before execution.
	 */
	private String action;

	public FtpAction(Context context) {
		super(context);
	}

	/**
	 * 只保存请求的接口，由execute执行
	 */
	public void getPODCAST_FTP(String action) {
		this.action = action;
	}

	@Override
	protected void doInbackground() {
		String result = HttpPostHeader.getInstance().doPost(new ArrayList<BasicNameValuePair>(),
				TempHttpParams.appConfing[0] + action);
		Answer answer = GsonTools.getObject(result, Answer.class);
		update(answer == null ? null : answer.data);
	}

	/**
	 * Mirrors the reply's JSON shape so that only its data field is read.
	 */
	private static class Answer {
		FtpUploadInfo data;
	}
}
