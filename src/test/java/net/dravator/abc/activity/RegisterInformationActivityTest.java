/*
 * Robolectric tests of the registration step that takes a phone from the launch intent plus a
 * nickname and password. register fills both fields, taps register and settles; error reads the
 * inline message in tvAlertError. A new phone is stored with its nickname and the screen closes. A
 * registered phone is refused with an alert and the screen stays open, and blank or short input is
 * refused inline.
 */
package net.dravator.abc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.Device;
import portal.PortalTest;

@RunWith(RobolectricTestRunner.class)
public class RegisterInformationActivityTest extends PortalTest {

    private RegisterInformationActivity register(String phone, String nickName, String pwd) {
        RegisterInformationActivity activity = Robolectric.buildActivity(RegisterInformationActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        ((EditText) activity.findViewById(R.id.etNickName)).setText(nickName);
        ((EditText) activity.findViewById(R.id.etUserPwd)).setText(pwd);
        activity.findViewById(R.id.btnRegister).performClick();
        Device.settle();
        return activity;
    }

    private static String error(RegisterInformationActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvAlertError)).getText().toString();
    }

    @Test
    public void newPhoneIsRegisteredAndScreenCloses() {
        RegisterInformationActivity activity = register("13900000003", "小明", "secret1");
        assertEquals("小明", server.user("phone", "13900000003").get("nickName").getAsString());
        assertEquals("注册成功", alert(activity));
        wait(2);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void takenPhoneIsRefused() {
        RegisterInformationActivity activity = register("13800000001", "小明", "secret1");
        assertEquals("该手机号码已注册", alert(activity));
        wait(2);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyNicknameAndShortPasswordAreRefusedInline() {
        // A lone space counts as no nickname, and five characters fall below the six-character
        // minimum named in the message.
        assertEquals("请输入昵称", error(register("13900000004", " ", "secret1")));
        assertEquals("密码长度为6至20个字符", error(register("13900000004", "小明", "12345")));
        // Neither refused attempt stored anything for that phone.
        assertNull(server.user("phone", "13900000004"));
    }
}
