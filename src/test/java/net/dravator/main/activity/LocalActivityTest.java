/*
 * Tests the list of local sites, which LocalActivity loads from the server named by
 * ACTION_CONFIG_INIT. The list holds one group of two sites. tap calls onChildClick directly for
 * group 0, passes a null view, and uses the child position as its id too. Tapping child 0 must
 * switch the app to that site's configuration and close the list. Tapping child 1 must hand over
 * to another app or to its download URL. Offline, a tap must change nothing.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.dravator.abc.activity.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Device;
import portal.PortalTest;

@RunWith(RobolectricTestRunner.class)
public class LocalActivityTest extends PortalTest {

    private LocalActivity open(Intent intent) {
        // Set on each open, because PortalTest fills only appConfing.
        HttpParams.ACTION_CONFIG_INIT = server.url();
        LocalActivity activity = Robolectric.buildActivity(LocalActivity.class, intent).setup().get();
        Device.settle();
        return activity;
    }

    private static void tap(LocalActivity activity, int child) {
        activity.onChildClick((ExpandableListView) activity.findViewById(R.id.listView), null, 0, child, child);
        Device.settle();
    }

    @Test
    public void showsTitleGroupsAndSites() {
        LocalActivity activity = open(new Intent());
        assertEquals("地方中心", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // A title extra replaces the default title.
        LocalActivity titled = open(new Intent().putExtra("title", "本地频道"));
        assertEquals("本地频道", ((TextView) titled.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void siteWithIsTurnZeroSwitchesConfigurationKeepingEmptySlots() {
        // Slot 2 is seeded to show that an empty value from the new site leaves it alone.
        TempHttpParams.appConfing[2] = "kept";
        LocalActivity activity = open(new Intent());
        tap(activity, 0);
        // The other slots take the d0300 values, the site's title is saved as homeTitle,
        // isChangeApp is raised, and the list closes.
        assertEquals(server.url() + "/d0300/", TempHttpParams.appConfing[0]);
        assertEquals("300", TempHttpParams.appConfing[1]);
        assertEquals("kept", TempHttpParams.appConfing[2]);
        assertEquals("wx-d0300", TempHttpParams.appConfing[5]);
        assertEquals("ics-d0300", TempHttpParams.appConfing[15]);
        assertEquals("西城新闻", SharedPreferencesBase.getInstance(activity).getStrParams("homeTitle", ""));
        assertTrue(UIMainApplication.isChangeApp);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTapDoesNothing() {
        LocalActivity activity = open(new Intent());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap leaves slot 0 at the d0267 URL set by PortalTest and
        // keeps the activity open.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(activity, 0);
        assertEquals(server.url() + "/d0267/", TempHttpParams.appConfing[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherSiteOpensItsAppOrItsStoreUrl() {
        LocalActivity activity = open(new Intent());
        tap(activity, 1);
        // With the other site's package not installed, the tap views its .apk download URL.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(server.url() + "/download/d0400.apk", store.getDataString());
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "cn.example.dongcheng";
        app.activityInfo.name = "cn.example.dongcheng.Main";
        // Once the package manager resolves a launcher activity for that package, the same tap
        // starts that package instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cn.example.dongcheng"), app);
        tap(activity, 1);
        assertEquals("cn.example.dongcheng", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
