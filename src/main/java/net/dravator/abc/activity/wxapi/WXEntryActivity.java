/*
 * Receives the outcome of a WeChat share. onCreate builds the API object with an app id taken from
 * the config array and hands it the launching intent, and the SDK then reports the result to
 * onResp. Success submits a share log with the news id held in WXData, cancel and auth-denied each
 * show a toast, and every outcome closes the activity.
 */
package net.dravator.abc.activity.wxapi;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.UtilsMethod;

public class WXEntryActivity extends WXCallbackActivity {

	private IWXAPI api;
	int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, TempHttpParams.appConfing[5],
				false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		super.onReq(req);

	}

	@Override
	public void onResp(BaseResp resp) {

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// count starts at 0 for each instance, so only the first success this instance
			// receives submits the log.
			count++;
			if (count == 1) {
				UtilsMethod.submitShareLog_shuangliu(this, WXData.getInstance()
						.getNewsId(), SHARE_MEDIA.WEIXIN + "");
			}

			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastView.showToast("取消分享");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			ToastView.showToast("分享失败");
			break;
		}
		finish();
	}

}
