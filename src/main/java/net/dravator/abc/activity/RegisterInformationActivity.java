/*
 * Final step of phone registration. It takes the verified phone number from the intent, collects a
 * nickname and password, and submits all three through userAction.registerPhone. Input errors
 * appear inline in tvAlertError rather than as toasts. The request result is shown through
 * alertView. When the server answers 2002 the success flag is set, and the screen closes through
 * finishactivity once the alert animation ends.
 */
package net.dravator.abc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

/**
 * 注册完善信息
 * 
 */
public class RegisterInformationActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnRegister;
	private EditText etNickName, etUserPwd;
	private KeyboardManager softKeyboardManager;
	/**
	 * Set only on status 2002; read by the animation listener.
	 */
	private boolean register_success = false;
	private UserAction userAction;
	private TextView phoneNum, tvAlertError;
	private String phone;
	private UIAlertView alertView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_information_activity);
		showLeftButton("注 册", R.xml.white_back_click);
		initWidget();
	}

	/**
	 * The context must be an Activity, since the transition override casts it.
	 */
	public static void launcher(Context context, String phone) {
		Intent intent = new Intent(context, RegisterInformationActivity.class);
		intent.putExtra("phone", phone);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	public void initWidget() {

		// The phone number cannot be edited here; the value shown is the one submitted with the
		// registration.
		phone = getIntent().getStringExtra("phone");
		phoneNum = (TextView) findViewById(R.id.phoneNum);
		phoneNum.setText(phone);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		etNickName = (EditText) findViewById(R.id.etNickName);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		softKeyboardManager = KeyboardManager.getStance();
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {

			@Override
			public void stopAnim() {
				// Without success the screen stays open so the user can change the input.
				if (register_success)
					finishactivity(RegisterInformationActivity.this);
			}
		});
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object obj = userAction.getData();
				if (obj != null) {
					try {
						StatusModel entity = (StatusModel) obj;
						// A non-numeric status throws here and is only logged, so no result alert
						// appears, though the form is still re-enabled below.
						int status = Integer.parseInt(entity.getStatus());
						switch (status) {
						// Status 3002 shows a fixed message saying the phone number is already
						// registered, instead of the server text.
						case 3002:
							alertView.show(R.drawable.network_error, "该手机号码已注册");
							break;
						case 2002:
							register_success = true;
							alertView.show(R.drawable.request_success,
									R.string.register_success);
							break;
						default:
							alertView.show(R.drawable.network_error,
									entity.getData());
							break;
						}
					} catch (NumberFormatException e) {

						e.printStackTrace();
					}

				} else {

					// A null result shows the generic register_error alert.
					alertView.show(R.drawable.network_error, R.string.register_error);
				}
				enableView();
			}
		});
	}

	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegister:
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(
						RegisterInformationActivity.this,
						etNickName.getWindowToken());
				boolean hasNetWork = UIApplication.application.isHasNetWork();
				if (hasNetWork) {
					// Clears any earlier validation message before sending.
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					// Values are sent trimmed, matching the trimmed length check in checkInput.
					userAction.registerPhone(etNickName.getText().toString().trim(), 
							etUserPwd.getText().toString().trim(), phone);
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Locks the form and the inherited btnBack from onPreExecute until onPostExecute calls
	 * enableView.
	 */
	public void disableView() {
		etNickName.setEnabled(false);
		etUserPwd.setEnabled(false);
		btnRegister.setClickable(false);
		btnBack.setClickable(false);
	}

	public void enableView() {
		etNickName.setEnabled(true);
		etUserPwd.setEnabled(true);
		btnRegister.setClickable(true);
		btnBack.setClickable(true);
	}

	public boolean checkInput() {

		// The nickname only has to be non-empty; the trimmed password must be 6 to 20 characters.
		// Only the first failing check is reported. For example, nickname "Tom" with password
		// "abc" shows pwd_len_error.
		boolean isOk = true;
		String nickName = etNickName.getText().toString().trim();

		if (TextUtils.isEmpty(nickName)) {
			isOk = false;
			setErrorAlert(R.string.input_nickname);
		} else {
			String pwd = etUserPwd.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				isOk = false;
				setErrorAlert(R.string.input_pwd);
			} else if (pwd.length() < 6 || pwd.length() > 20) {
				isOk = false;
				setErrorAlert(R.string.pwd_len_error);
			}
		}
		return isOk;
	}
}
