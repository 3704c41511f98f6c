/*
 * Registers an account from a user name, password and email in one step. onClick validates the
 * three fields with checkInput and hides the keyboard. When the application reports a network, it
 * then calls userAction.register. The task listener locks the form during the request and shows
 * the outcome in alertView. Status 2002 sets a success flag, which makes the end of the alert
 * animation close the screen through finishactivity.
 */
package net.dravator.abc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

/**
 * 邮箱注册
 *
 */
public class RegisterEmailActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btnRegister;
	private EditText userName,password,email;
	private KeyboardManager softKeyboardManager;
	
	private UserAction userAction;
	/**
	 * True only after a 2002 response; checked when the alert animation ends.
	 */
	private boolean register_success = false;
	private UIAlertView alertView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_user_activity);

		showLeftButton("注册", R.xml.back_wihte_click);
		
		initWidget();

	}

	public void initWidget(){

		btnRegister = (Button)findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		userName = (EditText)findViewById(R.id.userName);
		password = (EditText)findViewById(R.id.password);
		email = (EditText)findViewById(R.id.email);
		softKeyboardManager = KeyboardManager.getStance();
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {

			@Override
			public void stopAnim() {
				// After a failure the screen stays open, so the form can be corrected and sent
				// again.
				if(register_success){
					finishactivity(RegisterEmailActivity.this);
				}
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
				StatusModel entity = (StatusModel) userAction.getData();
				if(entity != null){
					// The status is compared as a string, so a non-numeric status shows the server
					// message instead of throwing.
					if("2002".equals(entity.getStatus())){
						register_success = true;
						alertView.show(R.drawable.request_success, R.string.register_success);
					}else{
						alertView.show(R.drawable.network_error, entity.getData());
					}
				}else{
					// A null result shows the generic register_error alert.
					alertView.show(R.drawable.network_error, R.string.register_error);
				}
				enableView();
			}
		});
	
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegister:
			if(checkInput()){
				softKeyboardManager.hidenSoftKeyboard(
						RegisterEmailActivity.this, userName.getWindowToken());
				// Without a network only a toast appears and no request starts, so the form is
				// never locked.
				boolean hasNetWork = UIApplication.application.isHasNetWork();		
				if (hasNetWork) {					
					alertView.showProgress(R.string.status_sending);
					userAction.register(userName.getText().toString().trim(),
							password.getText().toString().trim(),
							email.getText().toString().trim());
				}else{
					ToastView.showToast(R.string.network_error);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Also locks the inherited btnBack, so the screen cannot be left while a request is running.
	 */
	public void disableView() {
		userName.setEnabled(false);
		password.setEnabled(false);
		email.setClickable(false);
		btnRegister.setClickable(false);
		btnBack.setClickable(false);
	}

	public void enableView() {
		userName.setEnabled(true);
		password.setEnabled(true);
		email.setClickable(true);
		btnRegister.setClickable(true);
		btnBack.setClickable(true);
	}
	
	//验证输入
	public boolean checkInput(){
		// Checks run in a fixed order and stop at the first failure, which shows one toast. The
		// order is: user name length 1 to 20, then its characters, then password presence, length
		// 6 to 20 and characters, then email presence and format. For example, name "ab" with
		// password "12345" fails on password length, so the email is never checked.
		boolean isOk = false;
		String name = userName.getText().toString().trim();
		if(name.length() >20 || name.length() <1){
			isOk = false;
			ToastView.showToast("用户名长度,1至20个字符之间");
		}else if(!ValidateInputUtil.checkInput(userName.getText().toString().trim())){
			isOk = false;
			ToastView.showToast("用户名由中文,数字,字母或下划线组成!");
		}else{
			String pwd = password.getText().toString().trim();
			if(TextUtils.isEmpty(pwd)){
				isOk = false;
				ToastView.showToast(R.string.input_pwd);
			}else if(pwd.length() <6 || pwd.length() > 20){
				isOk = false;
				ToastView.showToast(R.string.pwd_len_error);
			}else if(!ValidateInputUtil.checkInput(password.getText().toString().trim()))
			{
				isOk = false;
				ToastView.showToast("密码由中文,数字,字母或下划线组成!");
			}
			else {
				String emString = email.getText().toString().trim();
				if(TextUtils.isEmpty(emString)){
					isOk = false;
					ToastView.showToast(R.string.input_email_null);
				}else if(!ValidateInputUtil.checkEmail(emString)){
					isOk = false;
					ToastView.showToast(R.string.input_emial_error);
				}else {
					// Reached only when every check above has passed.
					isOk = true;
				}
			}
		}
		return isOk;
	}
}
