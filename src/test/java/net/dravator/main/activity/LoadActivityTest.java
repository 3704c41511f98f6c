/*
 * Tests the splash screen against its own server rather than through PortalTest, so
 * ACTION_CONFIG_INIT is pointed at a new server before each test. Some tests grant the three
 * permissions and start the screen. They check how the fetched configuration fills appConfing, the
 * skin index and the cached initInfo preference, and which events reach the server. The others
 * skip the grant and feed onRequestPermissionsResult by hand to check the refusal dialog.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import net.dravator.abc.activity.R;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.Device;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    /**
     * The three permissions the splash screen asks for; the refusal test checks that the request
     * holds exactly three.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PortalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new PortalServer();
        HttpParams.ACTION_CONFIG_INIT = server.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoadActivity start() {
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        Device.settle();
        return activity;
    }

    private String initInfo() {
        return SharedPreferencesBase.getInstance(app).getStrParams("initInfo", "");
    }

    private long events(String code) {
        // Counts the server's recorded events whose eventCode matches the given code.
        return server.events.stream().filter(e -> code.equals(e.get("eventCode"))).count();
    }

    @Test
    public void startLoadsConfigAndSendsInstallEventOnce() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        start();
        // One start fills slot 0 with the d0267 base URL, slot 1 with 267 and slot 5 with
        // wx-d0267, sets skin index 2, and caches initInfo.
        assertEquals(server.url() + "/d0267/", TempHttpParams.appConfing[0]);
        assertEquals("267", TempHttpParams.appConfing[1]);
        assertEquals("wx-d0267", TempHttpParams.appConfing[5]);
        assertEquals(2, UIApplication.skinIndex);
        assertTrue(initInfo().contains("wx-d0267"));
        start();
        // After two starts the server holds one 014 event and two 024 events. So 014 is sent only
        // on the first start, and 024 on every start.
        assertEquals(1, events("014"));
        assertEquals(2, events("024"));
    }

    @Test
    public void emptyServerValueKeepsSlot() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        TempHttpParams.appConfing[2] = "kept";
        // An empty weatherCityCode from the server must leave slot 2 at its earlier value, while
        // non-empty values such as slot 5 still arrive.
        server.site("d0267").addProperty("weatherCityCode", "");
        start();
        assertEquals("kept", TempHttpParams.appConfing[2]);
        assertEquals("wx-d0267", TempHttpParams.appConfing[5]);
    }

    @Test
    public void configServerDownUsesCachedInitInfo() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        start();
        // With the server down and slot 0 cleared, the second start rebuilds slot 0 from the
        // cached initInfo. The skin index, however, falls back to HttpParams.SKIN_INDEX.
        server.stop();
        TempHttpParams.appConfing[0] = "";
        start();
        assertEquals(server.url() + "/d0267/", TempHttpParams.appConfing[0]);
        assertEquals(HttpParams.SKIN_INDEX, UIApplication.skinIndex);
        assertTrue(initInfo().contains("wx-d0267"));
    }

    @Test
    public void permissionRefusedOnceAlsoShowsWarmDialog() {
        LoadActivity activity = start();
        // With the rationale flag set for every permission, even a refusal that can be asked again
        // shows the dialog.
        for (String p : PERMISSIONS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permissionRefusedForGoodShowsWarmDialog() {
        LoadActivity activity = start();
        // Nothing is granted, so the start requests all three permissions.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("取消", ((Button) dialog.findViewById(R.id.btnCancel)).getText().toString());
        ((Button) dialog.findViewById(R.id.btnSure)).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        while (!"android.settings.APPLICATION_DETAILS_SETTINGS".equals(settings.getAction())) {
            settings = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("package:net.dravator.abc.activity", settings.getDataString());
        // The splash screen finishes, and no event ever reaches the server.
        assertTrue(activity.isFinishing());
        assertEquals(0, server.events.size());
    }
}
