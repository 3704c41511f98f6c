package net.dravator.abc.activity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.dravator.temp.data.TempHttpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.Device;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private PortalServer server;

    @Before
    public void setUp() throws Exception {
        server = new PortalServer();
        TempHttpParams.appConfing[0] = server.url() + "/d0267/";
        TempHttpParams.appConfing[1] = "267";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WXEntryActivity callback(int errCode) {
        Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void sharedSendsOneShareLogAndFinishes() {
        WXData.getInstance().setNewsId("n42");
        WXEntryActivity activity = callback(BaseResp.ErrCode.ERR_OK);
        activity.onResp(new BaseResp());
        Device.settle();
        assertTrue(activity.isFinishing());
        assertEquals(1, server.shareLogs.size());
        assertEquals("n42", server.shareLogs.get(0).get("newsId"));
        assertEquals("WEIXIN", server.shareLogs.get(0).get("platform"));
        assertEquals("267", server.shareLogs.get(0).get("appId"));
    }

    @Test
    public void cancelShowsToastAndFinishes() {
        WXEntryActivity activity = callback(BaseResp.ErrCode.ERR_USER_CANCEL);
        Device.settle();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(0, server.shareLogs.size());
    }
}
