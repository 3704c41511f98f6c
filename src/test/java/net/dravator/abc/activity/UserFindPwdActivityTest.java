/*
 * Robolectric test of the new-password screen. Launched with a phone the test server already
 * knows, it stores the typed password on that user when the button is tapped and closes after two
 * seconds.
 */
package net.dravator.abc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.Device;
import portal.PortalTest;

@RunWith(RobolectricTestRunner.class)
public class UserFindPwdActivityTest extends PortalTest {

    @Test
    public void newPasswordIsStoredAndScreenCloses() {
        UserFindPwdActivity activity = Robolectric.buildActivity(UserFindPwdActivity.class,
                new Intent().putExtra("phone", "13800000001")).setup().get();
        ((EditText) activity.findViewById(R.id.etUserPwd)).setText("newpass1");
        activity.findViewById(R.id.btnRegister).performClick();
        Device.settle();
        // Reads the password back from the server's user record, proving the request reached it.
        assertEquals("newpass1", server.user("phone", "13800000001").get("password").getAsString());
        wait(2);
        assertTrue(activity.isFinishing());
    }
}
