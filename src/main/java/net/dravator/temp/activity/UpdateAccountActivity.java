/*
 * Edits the logged-in user's nickname. The save button validates the trimmed text and sends
 * User/EditNickName through one RequestAction. On the success status, the listener writes the name
 * into the in-memory user and into shared preferences, then closes the screen.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.dravator.abc.activity.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;

/**
 * 修改昵称：服务器修改后，保存的登录和当前用户随之更新
 */
public class UpdateAccountActivity extends BaseActivity {

	private EditText etNickName;
	private RequestAction editAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user there is nothing to edit, so the screen closes before it
		// inflates a layout.
		if (UIApplication.application.getUserModel() == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_update_account);
		// There is no explicit initView call, because showLeftButton looks up the title views
		// itself.
		showLeftButton("修改资料", R.xml.white_back_click);
		etNickName = (EditText) findViewById(R.id.etNickName);
		etNickName.setText(UIApplication.application.getUserModel().getUserName());
		editAction = new RequestAction(this);
		editAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				UserModelList result = (UserModelList) editAction.getData();
				// null means there was no reply, or the reply could not be parsed.
				if (result == null) {
					ToastView.showToast(R.string.network_error);
				} else if ("2002".equals(result.getStatus())) {
					// Re-reads the field when the reply arrives, so any text typed while waiting
					// is what gets saved locally.
					String nickName = etNickName.getText().toString().trim();
					UIApplication.application.getUserModel().setUserName(nickName);
					SharedPreferencesDao.saveUserName(UpdateAccountActivity.this, nickName);
					ToastView.showToast(result.getMsg());
					finishactivity(UpdateAccountActivity.this);
				} else {
					ToastView.showToast(result.getMsg());
				}
			}
		});
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nickName = etNickName.getText().toString().trim();
				// Blank or whitespace-only names stop here without sending a request.
				if (TextUtils.isEmpty(nickName)) {
					ToastView.showToast(R.string.input_nickname);
					return;
				}
				// A new parameter object for each click, so no values linger from an earlier
				// attempt.
				RequestpPara para = new RequestpPara();
				para.getPara().put("action", "User/EditNickName");
				para.getPara().put("nickName", nickName);
				para.setTargetClass(UserModelList.class);
				editAction.setRequestpPara(para);
				editAction.execute(true);
			}
		});
	}
}
