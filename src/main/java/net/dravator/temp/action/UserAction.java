/*
 * Sends account requests: registration by email or phone, verification codes and password reset.
 * Each public method calls request, which stores the endpoint, rebuilds the shared parameter list
 * from name/value pairs and executes at once. doInbackground then posts that list to the
 * configured base URL plus the endpoint and passes the parsed StatusModel to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.ArrayList;

import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用户相关请求，每个方法保存参数后自行执行，结果为StatusModel
 */
public class UserAction extends BaseAction {

	private String action;
	/**
	 * Shared by all requests and refilled on every call, so only the latest call's fields are
	 * sent.
	 */
	private final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

	public UserAction(Context context) {
		super(context);
	}

	/** 邮箱注册 */
	public void register(String userName, String password, String email) {
		request("User/Register", "userName", userName, "password", password, "email", email);
	}

	/** 发送验证码 */
	public void getCode(String phone, int captchaType) {
		// The integer type is sent as its decimal text; for example, 1 becomes "1".
		request("User/SendCode", "phone", phone, "captchaType", String.valueOf(captchaType));
	}

	/** 校验验证码 */
	public void checkCode(String phone, String code) {
		request("User/CheckCode", "phone", phone, "code", code);
	}

	/** 手机注册 */
	public void registerPhone(String nickName, String password, String phone) {
		request("User/RegisterPhone", "nickName", nickName, "password", password, "phone", phone);
	}

	/** 找回密码：设置新密码 */
	public void resetPassword(String phone, String password) {
		request("User/ResetPassword", "phone", phone, "password", password);
	}

	/**
	 * pairs alternates names and values, so its length must be even. With an odd length, pairs[i +
	 * 1] runs past the end and throws ArrayIndexOutOfBoundsException.
	 */
	private void request(String action, String... pairs) {
		this.action = action;
		params.clear();
		// Steps by two: ("phone", p, "code", c) yields phone=p and then code=c, keeping the given
		// order.
		for (int i = 0; i < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		execute(true);
	}

	@Override
	protected void doInbackground() {
		String result = HttpPostHeader.getInstance().doPost(params, TempHttpParams.appConfing[0] + action);
		update(GsonTools.getObject(result, StatusModel.class));
	}
}
