/*
 * Drives FragmentActivity and the screens it opens through Robolectric, against the server that
 * PortalTest starts. Each test builds a ShowLinkedModel from a JSON literal with item and launches
 * the activity through show, with the model as the "data" extra. It then checks which fragment
 * sits in the left_menu_frame container, what the views display, which Intents were started and
 * what the server recorded. The model's moduleType picks the screen, and each of wap, news and
 * saying has a test. Device.settle runs after setup and after each action that reaches the server,
 * before any assertion.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import net.dravator.abc.activity.R;
import net.dravator.main.common.HttpParams;
import net.dravator.main.fragment.HuoDongFragment;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.TempHttpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import portal.Device;
import portal.PortalTest;

@RunWith(RobolectricTestRunner.class)
public class FragmentActivityTest extends PortalTest {

    /**
     * Keeps each test's launch item to one JSON literal, which GsonTools parses into the
     * ShowLinkedModel that the activity reads from the "data" extra.
     */
    private static ShowLinkedModel item(String json) {
        return GsonTools.getObject(json, ShowLinkedModel.class);
    }

    /**
     * Runs the activity through setup and then Device.settle. It returns the controller rather
     * than the activity, so a test can pause the activity later.
     */
    private static ActivityController<FragmentActivity> show(Intent intent) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        Device.settle();
        return controller;
    }

    /**
     * The container id comes from the net.dravator.dangzeng resource class, unlike the view ids
     * used elsewhere in these tests.
     */
    private static Fragment fragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(net.dravator.dangzeng.R.id.left_menu_frame);
    }

    @Test
    public void linkItemShowsPageWithShareSheet() {
        FragmentActivity activity = show(new Intent().putExtra("data",
                item("{\"title\":\"活动 1\",\"moduleType\":\"wap\",\"outLink\":\"http://127.0.0.1:9/e\"}"))).get();
        // A wap item must be shown by a WapFragment.
        assertTrue(fragment(activity) instanceof WapFragment);
        activity.findViewById(R.id.btnRight).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("活动 1 http://127.0.0.1:9/e", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closedStartImagePageOpensHome() {
        // With no "data" extra, a startImgLinkUrl and a title open the start-image page, whose
        // header shows the given title.
        FragmentActivity activity = show(new Intent().putExtra("startImgLinkUrl", "http://127.0.0.1:9/s").putExtra("title", "开屏")).get();
        assertEquals("开屏", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Finishing this page must start FragmentHomeActivity as the next activity.
        activity.finish();
        assertEquals(FragmentHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsColumnHeaderTurnsOnlyWhileResumed() {
        ActivityController<FragmentActivity> controller = show(new Intent().putExtra("data",
                item("{\"title\":\"本地\",\"moduleType\":\"news\",\"linkedDataId\":31}")));
        FragmentActivity activity = controller.get();
        // Item 31's list holds 15 items, which is the adapter count less the two extra entries the
        // test subtracts.
        assertEquals(15, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount() - 2);
        TextView top = (TextView) activity.findViewById(R.id.tvAdvTitle);
        assertEquals("新闻标题 1", top.getText().toString());
        // After five seconds of main-looper time the header turns from the first headline to the
        // second.
        wait(5);
        assertEquals("新闻标题 2", top.getText().toString());
        // Once the controller pauses the activity, twenty more seconds leave the header on the
        // second headline, so the turning stops while the activity is not resumed.
        controller.pause();
        wait(20);
        assertEquals("新闻标题 2", top.getText().toString());
    }

    @Test
    public void sayingIsSentWithCameraPicture() {
        FragmentActivity activity = show(new Intent().putExtra("data",
                item("{\"title\":\"说说\",\"moduleType\":\"saying\",\"linkedDataId\":41}"))).get();
        ((EditText) activity.findViewById(R.id.etContent)).setText("今天天气不错");
        GridView grid = (GridView) activity.findViewById(R.id.mediaGridView);
        // Tapping the first grid cell opens the media choice view, and the first child of that
        // view starts the camera for a result.
        grid.getAdapter().getView(0, null, grid).performClick();
        ((ViewGroup) activity.findViewById(R.id.mediaChoiceView)).getChildAt(0).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera's answer is faked as RESULT_OK with a 30 by 20 bitmap under "data". After it
        // arrives the grid holds two entries.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
        assertEquals(2, grid.getAdapter().getCount());
        activity.findViewById(R.id.btnSend).performClick();
        Device.settle();
        // The server's first recorded saying must carry the item's linkedDataId 41 as its id,
        // together with the typed text.
        assertEquals("41", server.sayings.get(0).get("id"));
        assertEquals("今天天气不错", server.sayings.get(0).get("content"));
        // Cuts the uploaded path out of the imgs JSON as text. For imgs [{"url":"/a.jpg"}], the
        // part after "url":" is /a.jpg"}] and the part before the next quote is /a.jpg. That path
        // must then exist as upload/a.jpg under the server's FTP home.
        String url = server.sayings.get(0).get("imgs").split("\"url\":\"")[1].split("\"")[0];
        assertTrue(new File(server.ftpHome.toFile(), "upload" + url).isFile());
    }

    @Test
    public void activitiesRowButtonOpensItsItem() {
        FragmentHomeActivity home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
        Device.settle();
        home.findViewById(R.id.rdbtnHuoDong).performClick();
        Device.settle();
        ViewGroup tabs = (ViewGroup) home.findViewById(net.dravator.dangzeng.R.id.homeFrameLayout);
        // The activities tab is the last child of homeFrameLayout, so its list is taken from
        // there.
        ListView shows = (ListView) tabs.getChildAt(tabs.getChildCount() - 1).findViewById(R.id.listView);
        // The ibtnLvyou button in adapter row 4 opens DepBusServiceActivity with id "51".
        shows.getAdapter().getView(4, null, shows).findViewById(R.id.ibtnLvyou).performClick();
        Intent service = shadowOf(home).getNextStartedActivity();
        assertEquals(DepBusServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("51", service.getStringExtra("id"));
        // The same button in row 5 opens FragmentActivity instead. Relaunching that Intent must
        // show a HuoDongFragment.
        shows.getAdapter().getView(5, null, shows).findViewById(R.id.ibtnLvyou).performClick();
        Intent plain = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), plain.getComponent().getClassName());
        assertTrue(fragment(show(plain).get()) instanceof HuoDongFragment);
    }

    @Test
    public void pushLaunchOpensItemFromCachedConfigurationOffline() {
        HttpParams.ACTION_CONFIG_INIT = server.url();
        // All three permissions are granted first; without them the splash screen stops at its
        // refusal dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This first online run of the splash screen leaves a configuration behind for the offline
        // push launch.
        Robolectric.buildActivity(LoadActivity.class).setup();
        Device.settle();
        // Clears the home Intent from the first run so it cannot be mistaken for the push launch's
        // Intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        server.stop();
        // With the server stopped and slot 0 emptied, only what the first run stored can refill
        // slot 0.
        TempHttpParams.appConfing[0] = "";
        Intent push = new Intent().putExtra("push", true).putExtra("data", item("{\"title\":\"推送\",\"linkedDataId\":2}"));
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, push).setup().get();
        // The push launch must open FragmentActivity directly with the pushed item and finish the
        // splash screen.
        Intent opened = shadowOf(load).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("推送", ((ShowLinkedModel) opened.getSerializableExtra("data")).getTitle());
        assertTrue(load.isFinishing());
        // Slot 0 is restored to the d0267 base URL of the first run, even though the server is
        // down.
        assertEquals(server.url() + "/d0267/", TempHttpParams.appConfing[0]);
    }
}
