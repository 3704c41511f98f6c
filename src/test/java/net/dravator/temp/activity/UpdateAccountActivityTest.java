/*
 * Follows a nickname change from UpdateAccountActivity to the server, the saved login and the
 * application's user model. It then logs out from SettingActivity and checks that both the saved
 * name and the model are cleared.
 */
package net.dravator.temp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import net.dravator.abc.activity.R;
import net.dravator.main.activity.SettingActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.file.SharedPreferencesDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Device;
import portal.PortalTest;

@RunWith(RobolectricTestRunner.class)
public class UpdateAccountActivityTest extends PortalTest {

    @Test
    public void nicknameFollowsToSavedLoginAndLogoutForgetsIt() {
        // The user model and the saved name are set up as a login would leave them, so the editor
        // has a user id to save under.
        UserModel user = new UserModel();
        user.setUserId(1001);
        user.setUserName("reader");
        UIApplication.application.setUserModel(user);
        SharedPreferencesDao.saveUserName(RuntimeEnvironment.getApplication(), "reader");
        UpdateAccountActivity edit = Robolectric.buildActivity(UpdateAccountActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.etNickName)).setText("新读者");
        edit.findViewById(R.id.btnSave).performClick();
        Device.settle();
        // Saving updates the server's record for user 1001, the saved name and the user model, and
        // finishes the editor.
        assertEquals("新读者", server.user("userId", "1001").get("userName").getAsString());
        assertEquals("新读者", SharedPreferencesDao.getUserName(edit));
        assertEquals("新读者", UIApplication.application.getUserModel().getUserName());
        assertTrue(edit.isFinishing());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logout empties the saved name and drops the user model.
        setting.findViewById(R.id.btnLogout).performClick();
        assertEquals("", SharedPreferencesDao.getUserName(setting));
        assertNull(UIApplication.application.getUserModel());
    }
}
