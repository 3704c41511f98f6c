/*
 * Sets a new password for the phone number passed in the launch bundle. A click checks the trimmed
 * password length and the network, shows progress and calls UserAction.resetPassword. The action's
 * listener disables the button while the request runs, then shows success or an error in the alert
 * view. A success sets reset_success, so the end of the alert's animation closes the screen.
 */
package net.dravator.abc.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

/**
 * 找回密码：为验证过的手机号设置新密码
 */
public class UserFindPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText etUserPwd;
	private Button btnRegister;
	private UIAlertView alertView;
	private UserAction userAction;
	private String phone;
	/**
	 * Set only when the reply has status "2002", and read in stopAnim, so the screen closes only
	 * after the success alert has finished animating.
	 */
	private boolean reset_success = false;

	public static void launcher(Context context, String phone) {
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		// onCreate reads the number back from the "phone" extra, so the key must match.
		launcher(context, UserFindPwdActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_find_pwd_activity);
		showLeftButton("找回密码", R.xml.white_back_click);
		phone = getIntent().getStringExtra("phone");
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (reset_success) {
					// Failure alerts also end their animation here, but they leave the screen open
					// so the user can try again.
					finishactivity(UserFindPwdActivity.this);
				}
			}
		});
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				btnRegister.setClickable(false);
			}

			@Override
			public void onPostExecute() {
				StatusModel entity = (StatusModel) userAction.getData();
				// "2002" is the only status treated as success. Any other non-null reply shows its
				// own data text as the message.
				if (entity != null && "2002".equals(entity.getStatus())) {
					reset_success = true;
					alertView.show(R.drawable.request_success, R.string.reset_pwd_success);
				} else if (entity != null) {
					alertView.show(R.drawable.network_error, entity.getData());
				} else {
					alertView.show(R.drawable.network_error, R.string.network_error);
				}
				// Runs in every branch, so the button becomes usable again after both failures and
				// success.
				btnRegister.setClickable(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		String pwd = etUserPwd.getText().toString().trim();
		// Trimmed length must be 6 to 20: "  abc12 " trims to 5 characters and is rejected before
		// any request.
		if (pwd.length() < 6 || pwd.length() > 20) {
			ToastView.showToast(R.string.pwd_len_error);
		} else if (!UIApplication.application.isHasNetWork()) {
			ToastView.showToast(R.string.network_error);
		} else {
			alertView.showProgress(R.string.status_sending);
			userAction.resetPassword(phone, pwd);
		}
	}
}
