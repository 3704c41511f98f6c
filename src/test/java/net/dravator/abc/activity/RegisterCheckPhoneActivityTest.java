/*
 * Robolectric tests of the code-check screen in both modes. open launches it with a captchaType, a
 * phone and an empty registerCode. check types a code and taps register. resend waits past the
 * countdown, taps send and reads the code the test server stored for that phone. Type 1 is
 * asserted to lead to RegisterInformationActivity and type 2 to UserFindPwdActivity, each
 * receiving the phone.
 */
package net.dravator.abc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.Device;
import portal.PortalTest;

@RunWith(RobolectricTestRunner.class)
public class RegisterCheckPhoneActivityTest extends PortalTest {

    private RegisterCheckPhoneActivity open(int captchaType, String phone) {
        Intent intent = new Intent().putExtra("captchaType", captchaType).putExtra("phone", phone).putExtra("registerCode", "");
        return Robolectric.buildActivity(RegisterCheckPhoneActivity.class, intent).setup().get();
    }

    private static void check(RegisterCheckPhoneActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.etPhoneCode)).setText(code);
        activity.findViewById(R.id.btnRegister).performClick();
        Device.settle();
    }

    /** Waits out the countdown, asks for a new code and returns the code that the SMS carries. */
    private String resend(RegisterCheckPhoneActivity activity, String phone) {
        // 61 is one second past the 60 shown in the countdown label, so the send button is visible
        // again.
        wait(61);
        activity.findViewById(R.id.ibtnSendCode).performClick();
        Device.settle();
        return server.codes.get(phone);
    }

    @Test
    public void countdownThenResendSendsCode() {
        RegisterCheckPhoneActivity activity = open(1, "13900000002");
        // Right after opening, the countdown is already running and the send button is invisible.
        assertEquals("重新发送验证码(60)", ((TextView) activity.findViewById(R.id.tvCodeTime)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ibtnSendCode).getVisibility());
        wait(61);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtnSendCode).getVisibility());
        activity.findViewById(R.id.ibtnSendCode).performClick();
        Device.settle();
        // Once the send goes through, the server holds a six-character code for the phone.
        assertEquals(6, server.codes.get("13900000002").length());
        assertEquals("验证码已发送", alert(activity));
    }

    @Test
    public void wrongCodeStaysRightCodeGoesToRegistration() {
        RegisterCheckPhoneActivity activity = open(1, "13900000002");
        String code = resend(activity, "13900000002");
        // Chooses a wrong code that always differs from the real one, even when the server issued
        // 000000.
        check(activity, "000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", alert(activity));
        // After two more seconds the screen is still open, so a wrong code does not end the flow.
        wait(2);
        assertFalse(activity.isFinishing());
        check(activity, code);
        wait(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000002", next.getStringExtra("phone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordRecoveryGoesToNewPasswordAndRefusesUnknownPhone() {
        RegisterCheckPhoneActivity unknown = open(2, "13900000009");
        // In recovery mode an unregistered phone is refused when the code is requested, before any
        // code is typed.
        resend(unknown, "13900000009");
        assertEquals("该手机号码未注册", alert(unknown));
        RegisterCheckPhoneActivity activity = open(2, "13800000001");
        check(activity, resend(activity, "13800000001"));
        wait(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserFindPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone"));
    }

    @Test
    public void emptyCodeIsRefusedInline() {
        RegisterCheckPhoneActivity activity = open(1, "13900000002");
        // A lone space gets the same message as no input, shown inline in tvAlertError rather than
        // as an alert.
        check(activity, " ");
        TextView error = (TextView) activity.findViewById(R.id.tvAlertError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("请输入验证码", error.getText().toString());
    }
}
