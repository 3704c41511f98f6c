/*
 * Checks the list of the user's own publications, opened with a user model set directly on the
 * application, for paging, item links and the empty case.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import net.dravator.abc.activity.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.Device;
import portal.PortalTest;

@RunWith(RobolectricTestRunner.class)
public class MyPublishActivityTest extends PortalTest {

    private MyPublishActivity open(int userId) {
        UserModel user = new UserModel();
        user.setUserId(userId);
        // The list loads for whichever user id is set here.
        UIApplication.application.setUserModel(user);
        MyPublishActivity activity = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        Device.settle();
        return activity;
    }

    @Test
    public void publicationsArePagedAndOpenTheirLinks() {
        MyPublishActivity activity = open(1001);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // User 1001 has 17 publications. The first page shows 15, one onLoadMore adds the last 2,
        // and a second onLoadMore brings up the no-more-data alert.
        assertEquals(15, list.getAdapter().getCount() - 2);
        activity.onLoadMore();
        Device.settle();
        assertEquals(17, list.getAdapter().getCount() - 2);
        activity.onLoadMore();
        Device.settle();
        assertEquals("没有更多数据了", alert(activity));
        // Position 2 opens its link with ACTION_VIEW, while position 1 opens WapDetailActivity.
        activity.onItemClick(list, null, 2, 2);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.url() + "/page/news/n7", link.getDataString());
        activity.onItemClick(list, null, 1, 1);
        assertEquals(WapDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFirstPageShowsNoDataView() {
        MyPublishActivity activity = open(1002);
        // User 1002 has no publications, so the no-data view is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notDataView).getVisibility());
    }
}
