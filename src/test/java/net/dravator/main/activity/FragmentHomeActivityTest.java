/*
 * Exercises the home screen: its tabs built from the server configuration, the news and activities
 * lists, and the personal tab with and without a saved login. It also covers the double-back exit,
 * clearing a login on destroy, the offline path and avatar upload. Tests open the home either
 * directly with home, which relies on the configuration slots PortalTest fills, or through start.
 * start runs the splash screen against the server first and opens the home with the Intent the
 * splash screen started. list finds whichever XListView is on screen, so it must be called after
 * the wanted tab is selected.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import net.dravator.abc.activity.R;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xinhua.analytics.analytics.AnalyticsAgent;

import portal.Device;
import portal.PortalTest;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeActivityTest extends PortalTest {

    /** A saved login of the seeded user, as the login screen leaves it. */
    private static void savedLogin(int level) {
        SharedPreferencesBase prefs = SharedPreferencesBase.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveParams("userName", "reader");
        prefs.saveParams("userId", "1001");
        // The level is stored as text. A level-1 login is restored on the next start, while a
        // level-2 login is cleared when the home is destroyed.
        prefs.saveParams("userLevel", "" + level);
    }

    private static ActivityController<FragmentHomeActivity> home() {
        ActivityController<FragmentHomeActivity> home = Robolectric.buildActivity(FragmentHomeActivity.class).setup();
        Device.settle();
        return home;
    }

    private static void tab(Activity home, int id) {
        home.findViewById(id).performClick();
        Device.settle();
    }

    private static ListView list(Activity home) {
        // Returns the parent of the first shown touchable view whose parent is an XListView, so
        // the lists of hidden tabs are skipped. If there is no such view it fails the test with an
        // AssertionError.
        for (View v : home.getWindow().getDecorView().getTouchables()) {
            if (v.getParent() instanceof XListView && v.isShown()) {
                return (ListView) v.getParent();
            }
        }
        throw new AssertionError("no list shown");
    }

    private static Intent next(Activity activity) {
        // Returns null when nothing has been started, which the anonymous checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The app's start: the splash screen loads the configuration and opens the home. */
    private FragmentHomeActivity start() {
        // Points the configuration request at the test server and grants the three permissions the
        // splash screen asks for.
        HttpParams.ACTION_CONFIG_INIT = server.url();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        Device.settle();
        // The splash screen must have started the home and finished itself. Its Intent is reused,
        // so the home gets whatever extras the splash screen set.
        Intent intent = next(load);
        assertEquals(FragmentHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(load.isFinishing());
        FragmentHomeActivity home = Robolectric.buildActivity(FragmentHomeActivity.class, intent).setup().get();
        Device.settle();
        return home;
    }

    @Test
    public void startOpensHomeWithServerTabsAndNews() {
        FragmentHomeActivity home = start();
        // Tab labels come from the server configuration.
        assertEquals("活动", ((TextView) home.findViewById(R.id.rdbtnHuoDong)).getText().toString());
        assertEquals("我的", ((TextView) home.findViewById(R.id.rdbtnMine)).getText().toString());
        ListView news = list(home);
        // The news list, less its footers, holds six entries, written as five plus one.
        assertEquals(5 + 1, news.getCount() - news.getFooterViewsCount());
        assertEquals(View.VISIBLE, home.findViewById(net.dravator.dangzeng.R.id.homeFrameLayout).getVisibility());
        // Adapter row 1 opens WapDetailActivity on the page URL of news n1.
        news.getAdapter().getView(1, null, news).performClick();
        Intent detail = next(home);
        assertEquals(WapDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.url() + "/page/news/n1", detail.getStringExtra("linkUrl"));
    }

    @Test
    public void oneLinkShowsNewsAndMineTabs() {
        // Cuts the first index style's link list down to its first entry. Index 2 is removed
        // before index 1, because removing 1 first would shift the old third entry into slot 1.
        com.google.gson.JsonArray links = server.data("indexStyle").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("data");
        links.remove(2);
        links.remove(1);
        FragmentHomeActivity home = home().get();
        ListView news = list(home);
        assertEquals(5 + 1, news.getCount() - news.getFooterViewsCount());
        tab(home, R.id.rdbtnMine);
        // With a single link the home still has the mine tab, and without a login it shows the
        // login prompt in place of a user name.
        assertEquals("用户登录", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void activitiesTabPagesFifteenAtATime() {
        FragmentHomeActivity home = home().get();
        tab(home, R.id.rdbtnHuoDong);
        ListView shows = list(home);
        // The first page fills 15 rows (the adapter count less two).
        assertEquals(15, shows.getAdapter().getCount() - 2);
        // Tapping the last adapter view loads the next page, which brings the count to 20.
        shows.getAdapter().getView(shows.getCount() - 1, null, shows).performClick();
        Device.settle();
        assertEquals(20, shows.getAdapter().getCount() - 2);
    }

    @Test
    public void savedLoginIsRestoredAndMineRowsOpenTheirPages() {
        FragmentHomeActivity anonymous = home().get();
        tab(anonymous, R.id.rdbtnMine);
        assertEquals("用户登录", ((TextView) anonymous.findViewById(R.id.tvUserName)).getText().toString());
        // Without a login, the publish row only shows the login toast and starts nothing.
        anonymous.findViewById(R.id.rlPublish).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(next(anonymous));
        savedLogin(1);
        // After a level-1 login is saved, a full start restores user 1001 into the application's
        // user model and passes the id to AnalyticsAgent, whose calls record it as setUserId:1001.
        FragmentHomeActivity home = start();
        assertEquals(1001, UIApplication.application.getUserModel().getUserId());
        assertTrue(AnalyticsAgent.calls.contains("setUserId:1001"));
        tab(home, R.id.rdbtnMine);
        assertEquals("reader", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
        home.findViewById(R.id.rllJiFen).performClick();
        // The score link carries the user id as xyuid=1001, next to xyaid=291.
        assertEquals(server.url() + "/page/score?xyaid=291&xyuid=1001", next(home).getStringExtra("linkUrl"));
        home.findViewById(R.id.rlWeather).performClick();
        assertEquals(server.url() + "/page/weather", next(home).getStringExtra("linkUrl"));
        home.findViewById(R.id.rlWeibo).performClick();
        assertEquals(server.url() + "/page/weibo", next(home).getStringExtra("linkUrl"));
        home.findViewById(R.id.btnRight).performClick();
        assertEquals(SettingActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.rllCollection).performClick();
        // The collection page belongs to another package, so it is matched by its class name as
        // text.
        assertEquals("net.dravator.temp.activity.CollectionNewsActivity", next(home).getComponent().getClassName());
        home.findViewById(R.id.rlPublish).performClick();
        assertEquals(MyPublishActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        FragmentHomeActivity home = home().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press shows the exit toast.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Three seconds of looper time pass, longer than the two-second window. The next press
        // therefore counts only as a new first press, and a third press right after it finishes
        // the activity.
        wait(3);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void thirdPartyLoginIsForgottenOnDestroy() {
        savedLogin(2);
        // A level-2 login is wiped when the home is destroyed: the saved user name becomes empty
        // and the user model null.
        home().destroy();
        assertEquals("", SharedPreferencesDao.getUserName(RuntimeEnvironment.getApplication()));
        assertNull(UIApplication.application.getUserModel());
    }

    @Test
    public void offlineTabsComeFromCacheAndNewsShowsNetworkAlert() {
        // A first online run lets the home keep its tabs. With the server stopped and no active
        // network, a second home still labels the activities tab, and the news screen shows the
        // network alert.
        home();
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        FragmentHomeActivity home = home().get();
        assertEquals("活动", ((TextView) home.findViewById(R.id.rdbtnHuoDong)).getText().toString());
        assertEquals("网络不可用，请检查网络", alert(home));
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        savedLogin(1);
        FragmentHomeActivity home = home().get();
        tab(home, R.id.rdbtnMine);
        // Tapping the avatar starts SelectPicActivity for a result.
        home.findViewById(R.id.ivUserHead).performClick();
        Intent select = shadowOf(home).getNextStartedActivityForResult().intent;
        SelectPicActivity pick = Robolectric.buildActivity(SelectPicActivity.class, select).setup().get();
        ((android.view.ViewGroup) pick.findViewById(R.id.mediaChoiceView)).getChildAt(0).performClick();
        Intent camera = shadowOf(pick).getNextStartedActivityForResult().intent;
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        assertEquals(SelectPicActivity.REQULT_CODE, shadowOf(pick).getResultCode());
        // The picker's result Intent is handed back to the home under the Intent that started the
        // picker.
        shadowOf(home).receiveResult(select, SelectPicActivity.REQULT_CODE, shadowOf(pick).getResultIntent());
        Device.settle();
        // The server now holds a /pic/ URL for user 1001.
        String avatar = server.user("userId", "1001").get("imgUrl").getAsString();
        assertTrue(avatar, avatar.startsWith(server.url() + "/pic/"));
        // Removing server.url() + "/pic" from the URL leaves the upload path, so .../pic/a.jpg
        // must exist as upload/a.jpg in the FTP home.
        assertTrue(new File(server.ftpHome.toFile(), "upload" + avatar.substring((server.url() + "/pic").length())).isFile());
        // The new URL must also be saved as the user head and set on the user model.
        assertEquals(avatar, SharedPreferencesDao.getUserHead(home));
        assertEquals(avatar, UIApplication.application.getUserModel().getImgUrl());
    }
}
