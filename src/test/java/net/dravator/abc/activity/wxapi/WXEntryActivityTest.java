/*
 * Robolectric tests of the share callback screen. callback launches it with the SDK error code in
 * the intent. A success sends exactly one share log carrying the news id set beforehand on WXData;
 * a user cancel shows a toast, closes and logs nothing.
 */
package net.dravator.abc.activity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.Device;
import portal.PortalTest;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends PortalTest {

    private WXEntryActivity callback(int errCode) {
        Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void sharedSendsOneShareLogAndFinishes() {
        // The log's newsId is later asserted to equal the id stored here before launch.
        WXData.getInstance().setNewsId("n42");
        WXEntryActivity activity = callback(BaseResp.ErrCode.ERR_OK);
        // Here onResp is called directly, while the cancel case relies on the launch intent alone.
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
