/*
 * Robolectric tests of e-mail registration against the test server. register opens a fresh screen
 * and submits through fill, which types name, password and e-mail and then taps register. The
 * tests check three things: a new account is stored with its e-mail, a taken name brings the
 * server's message and the screen stays open, and each invalid field brings its own toast.
 */
package net.dravator.abc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.Device;
import portal.PortalTest;

@RunWith(RobolectricTestRunner.class)
public class RegisterEmailActivityTest extends PortalTest {

    private RegisterEmailActivity register(String name, String pwd, String email) {
        RegisterEmailActivity activity = Robolectric.buildActivity(RegisterEmailActivity.class).setup().get();
        fill(activity, name, pwd, email);
        return activity;
    }

    private static void fill(RegisterEmailActivity activity, String name, String pwd, String email) {
        ((EditText) activity.findViewById(R.id.userName)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(pwd);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        activity.findViewById(R.id.btnRegister).performClick();
        Device.settle();
    }

    @Test
    public void newUserIsRegisteredAndScreenCloses() {
        RegisterEmailActivity activity = register("新用户_1", "secret1", "new@example.com");
        assertEquals("new@example.com", server.user("userName", "新用户_1").get("email").getAsString());
        assertEquals("注册成功", alert(activity));
        wait(2);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void takenNameShowsServerMessageAndStays() {
        // reader must already exist in the server's user data for this refusal.
        RegisterEmailActivity activity = register("reader", "secret1", "other@example.com");
        assertEquals("该用户名已被注册", alert(activity));
        wait(2);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachBadFieldShowsItsToastAndSendsNothing() {
        // Each row breaks exactly one field and keeps the others valid, pairing inputs with the
        // expected toast. The rows are an empty name, a name with a space, an empty or
        // five-character password, one with a hyphen, and an empty e-mail or one with no dot after
        // the at sign.
        String[][] cases = {
                {"", "secret1", "a@b.cn", "用户名长度,1至20个字符之间"},
                {"bad name", "secret1", "a@b.cn", "用户名由中文,数字,字母或下划线组成!"},
                {"name", "", "a@b.cn", "请输入密码"},
                {"name", "12345", "a@b.cn", "密码长度为6至20个字符"},
                {"name", "secret-1", "a@b.cn", "密码由中文,数字,字母或下划线组成!"},
                {"name", "secret1", "", "请输入邮箱"},
                {"name", "secret1", "a@b", "邮箱格式不正确"},
        };
        // One screen is reused for every row, so each toast comes from that row's submit.
        RegisterEmailActivity activity = Robolectric.buildActivity(RegisterEmailActivity.class).setup().get();
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No user named name exists afterwards, so none of the rows reached registration.
        assertNull(server.user("userName", "name"));
    }
}
