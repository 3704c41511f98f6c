/*
 * Second step of phone registration or password recovery. It shows the phone number passed in by
 * launcher, pre-fills the code field and sends the entered code to the server through userAction.
 * A second UserAction, sendCodeUserAction, asks for a new code. Resending is gated by a 60-second
 * countdown that SendHandler runs, starting as soon as the screen opens. Both actions lock the
 * inputs while they run, report results through alertView, and unlock the inputs when done. Only
 * after a successful code check does the end of the alert animation move on: to password recovery
 * when captchaType is 2, otherwise to the registration details screen.
 */
package net.dravator.abc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
 * 注册验证手机
 *
 */
public class RegisterCheckPhoneActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Value 2 selects the password-recovery flow and title; onCreate overwrites this default from
	 * the intent.
	 */
	private int captchaType = 1;
	/**
	 * Set only by a successful code check. The animation listener reads it to decide whether to
	 * leave this screen.
	 */
	private boolean get_code_success = false;
	private Button btnRegister;
	private EditText etPhoneCode;
	private KeyboardManager softKeyboardManager;
	
	private UserAction userAction, sendCodeUserAction;
	private String code , phone = "";
	private TextView tvPhone,tvAlertError, tvCodeTime;
	private ImageButton ibtnSendCode;
	
	private final int COUNT = 60;
	/**
	 * Seconds left on the resend countdown. A resend resets it to COUNT, and SendHandler
	 * decrements it once per tick.
	 */
	private int currentCount = COUNT;
	private UIAlertView alertView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_check_phone_activity);
		// Needs the extras written by launcher. When the captchaType key is absent, getInt yields
		// 0, which takes the registration branch.
		captchaType = getIntent().getExtras().getInt("captchaType");
		String title = "注 册";
		// captchaType 2: password recovery
		if (captchaType == 2) 
			title = "找回密码";
		showLeftButton(title, R.xml.white_back_click);
		initWidget();
	}
	
	/**
	 * Must be called with an Activity context, because the transition override casts it.
	 * registerCode only pre-fills the input field.
	 */
	public static void launcher(Context context,int captchaType,String phone,String registerCode) {
		Intent intent = new Intent(context, RegisterCheckPhoneActivity.class);
		intent.putExtra("captchaType", captchaType);
		intent.putExtra("phone", phone);
		intent.putExtra("registerCode", registerCode);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	public void initWidget(){
		code = getIntent().getExtras().getString("registerCode");
		phone = getIntent().getExtras().getString("phone");
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		tvCodeTime = (TextView) findViewById(R.id.tvCodeTime);
		ibtnSendCode = (ImageButton) findViewById(R.id.ibtnSendCode);
		ibtnSendCode.setOnClickListener(this);
		btnRegister = (Button)findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
		tvPhone = (TextView)findViewById(R.id.tvPhone);
		tvPhone.setText(phone);
		etPhoneCode = (EditText)findViewById(R.id.etPhoneCode);
		etPhoneCode.setText(code);
		softKeyboardManager = KeyboardManager.getStance();
		alertView = (UIAlertView) findViewById(R.id.alertView);
		// Fires when the alert finishes animating, so navigation waits until the success message
		// has been shown. After a failure the user stays here to retry.
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			
			@Override
			public void stopAnim() {
				if(get_code_success){
					if(captchaType == 2){
						UserFindPwdActivity.launcher(RegisterCheckPhoneActivity.this,phone);
						finish();
					}else{
						RegisterInformationActivity.launcher(RegisterCheckPhoneActivity.this,phone);
						finish();
					}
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
				Object obj = userAction.getData();
				if (obj != null) {
					try {
						StatusModel entity = (StatusModel) obj;
						// A non-numeric status throws here and is only logged, so no result alert
						// is shown; the controls are still re-enabled below.
						int status = Integer.parseInt(entity.getStatus());
						// Status 2002 is the only outcome treated as a valid code. Any other
						// status shows the text from entity.getData().
						if (2002 == status) {
							get_code_success = true;
							alertView.show(R.drawable.request_success, R.string.code_check_success);
						} else {
							alertView.show(R.drawable.network_error, entity.getData());
						}
					}catch (NumberFormatException e) {

						e.printStackTrace();
					}

				} else {

					// A null result shows the bind_phone_fail alert through checkAlert.
					checkAlert();
				}
				enableView();
			}
		});	
		
		sendCodeUserAction = new UserAction(this);
		sendCodeUserAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object obj = sendCodeUserAction.getData();
				if (obj != null) {
					try {
						StatusModel entity = (StatusModel) obj;
						int status = Integer.parseInt(entity.getStatus());
						// Every status other than 2002 and 2006 shows the text the server
						// supplied.
						switch (status) {
						case 2002:
							alertView.show(R.drawable.request_success, R.string.status_get_code_success);
							break;
						case 2006:
							alertView.show(R.drawable.network_error, R.string.status_get_code_not_exists);
							break;
						default:
							alertView.show(R.drawable.network_error, entity.getData());
							break;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					alertView.show(R.drawable.network_error, R.string.status_get_code_fail);
				}
				enableView();
			}
		});	
		// Starts the countdown as soon as the screen opens, so resending is locked for about the
		// first minute.
		SendHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Each message either shows the current count and schedules the next tick one second later,
	 * or, at zero, hides the count and shows the resend button. Starting from 60, the text counts
	 * 60 down to 1 and the button returns on the 61st message, about 60 seconds after the first.
	 */
	Handler SendHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if(currentCount == 0){
				tvCodeTime.setVisibility(View.INVISIBLE);
				ibtnSendCode.setClickable(true);
				ibtnSendCode.setVisibility(View.VISIBLE);
			} else {
				tvCodeTime.setVisibility(View.VISIBLE);
				tvCodeTime.setText("重新发送验证码("+currentCount+")");
				currentCount--;
				ibtnSendCode.setClickable(false);
				ibtnSendCode.setVisibility(View.INVISIBLE);
				sendEmptyMessageDelayed(0, 1000);
			}
		};
	};
	
	
	public void checkAlert() {
		alertView.show(R.drawable.network_error, R.string.bind_phone_fail);
	} 
	
	
	public void setErrorAlert(int txt){
			tvAlertError.setText(txt);
			tvAlertError.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegister:
			if(checkInput()){
				softKeyboardManager.hidenSoftKeyboard(RegisterCheckPhoneActivity.this, etPhoneCode.getWindowToken());
				boolean hasNetWork = UIApplication.application.isHasNetWork();
				if (hasNetWork) {
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					// The trimmed text is sent, so spaces typed around the code are ignored.
					userAction.checkCode(phone,etPhoneCode.getText().toString().trim());
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
			break;
		case R.id.ibtnSendCode:
			// The resend button is visible only after the previous countdown reached zero.
			// Resetting here therefore starts one new chain of ticks, not a second one in
			// parallel.
			currentCount = COUNT;
			SendHandler.sendEmptyMessage(0);
			// The countdown restarts before the request goes out, whatever the request's outcome.
			sendCodeUserAction.getCode(phone, captchaType);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending ticks so the handler no longer updates views after the activity is
		// destroyed.
		SendHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Paired with enableView around each request. Both task listeners call the pair, so the
	 * controls stay locked from onPreExecute until onPostExecute.
	 */
	public void disableView(){
		etPhoneCode.setEnabled(false);
		btnRegister.setClickable(false);
		ibtnSendCode.setClickable(false);
	}

	public void enableView(){

		etPhoneCode.setEnabled(true);
		btnRegister.setClickable(true);
		ibtnSendCode.setClickable(true);
	}
	
	/**
	 * Only requires a non-empty trimmed code. The error shows in tvAlertError, and onClick hides
	 * it again when a request is sent.
	 */
	public boolean checkInput() {
		boolean isOk = true;
		if (TextUtils.isEmpty(etPhoneCode.getText().toString().trim())) {
			isOk = false;
			setErrorAlert(R.string.input_code_null);
		}
		return isOk;
	}
}
