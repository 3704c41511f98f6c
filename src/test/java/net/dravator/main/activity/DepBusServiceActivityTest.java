/*
 * Robolectric tests of a two-step form screen with picture upload. Step one takes title, phone and
 * content, and btnRight moves on; in step two the same button saves the company details. Pictures
 * come from a camera result or from a broadcast naming picked files, and fill mediaGridView.
 * Saving uploads them to the test server's FTP home and then posts a form whose img urls point at
 * them. The last test stops the server and then removes the network, checking that nothing is
 * sent.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import net.dravator.abc.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.Device;
import portal.PortalTest;

@RunWith(RobolectricTestRunner.class)
public class DepBusServiceActivityTest extends PortalTest {

    private DepBusServiceActivity open() {
        // The submitted form is asserted to carry id and moduleType back unchanged.
        Intent intent = new Intent().putExtra("id", "77").putExtra("moduleType", "8");
        DepBusServiceActivity activity = Robolectric.buildActivity(DepBusServiceActivity.class, intent).setup().get();
        Device.settle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void step1(Activity activity, String title, String phone, String content) {
        type(activity, R.id.etTitle, title);
        type(activity, R.id.etPhone, phone);
        type(activity, R.id.etContent, content);
        // btnRight means next on step one and save on step two, so the same click drives both.
        activity.findViewById(R.id.btnRight).performClick();
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.mediaGridView);
    }

    /** Takes a picture with the camera, which returns it in the result's "data". */
    private static void takePhoto(Activity activity) throws Exception {
        activity.findViewById(R.id.ibtnCamera).performClick();
        ((ViewGroup) activity.findViewById(R.id.mediaChoiceView)).getChildAt(0).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Answers that request with RESULT_OK and a blank 40 by 30 bitmap as the photo.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    private static File picture(File file) throws Exception {
        // Creates the parent folders and writes a real JPEG at quality 90, so the upload size
        // check later finds a non-empty file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** What the gallery picker sends when the user picks these files. */
    private static void pick(Activity activity, String path) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        // The paths travel in the list extra; idling the main looper delivers the broadcast before
        // the caller asserts.
        activity.sendBroadcast(new Intent("lNc_imageSelectedAction").putStringArrayListExtra("list", list));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void stepOneChecksThenStepTwoAndBack() {
        DepBusServiceActivity activity = open();
        // Each row leaves one step-one field invalid: an empty title, a five-digit phone or empty
        // content. The toast must match and the title must still show step one's heading.
        String[][] cases = {
                {"", "13800000001", "内容", "请输入30字以内的标题"},
                {"标题", "12345", "内容", "请输入正确的联系电话"},
                {"标题", "13800000001", "", "请输入500字以内的内容"},
        };
        for (String[] c : cases) {
            step1(activity, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertEquals("上传", text(activity, R.id.tvTitle));
        }
        step1(activity, "标题", "13800000001", "内容");
        // Valid input switches the title bar to step two, and the back key returns to step one
        // instead of closing the screen.
        assertEquals("公司信息", text(activity, R.id.tvTitle));
        assertEquals("保存", text(activity, R.id.btnRight));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("上传", text(activity, R.id.tvTitle));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stepTwoRefusesBadCreditCodeAndMoney() {
        DepBusServiceActivity activity = open();
        step1(activity, "标题", "13800000001", "内容");
        // Five characters fail the 18-character credit-code rule. The next value has 18 and
        // passes, so the money check, refusing two dots, is reached.
        type(activity, R.id.etCreditCode, "12345");
        activity.findViewById(R.id.btnRight).performClick();
        assertEquals("统一社会信用代码为18位字母或数字", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.etCreditCode, "91350100M000100Y43");
        type(activity, R.id.etMoney, "1.2.3");
        activity.findViewById(R.id.btnRight).performClick();
        assertEquals("注册资金格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(server.depBusForms.isEmpty());
    }

    @Test
    public void picturesAreAddedOnceAndDeletedOnTap() throws Exception {
        DepBusServiceActivity activity = open();
        takePhoto(activity);
        // The adapter holds one more cell than there are chosen pictures: one photo gives 2, and a
        // picked file makes 3.
        assertEquals(2, grid(activity).getAdapter().getCount());
        File other = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "other.jpg"));
        pick(activity, other.getPath());
        assertEquals(3, grid(activity).getAdapter().getCount());
        // Sending the same path again brings a toast and leaves the count at 3.
        pick(activity, other.getPath());
        assertEquals("你已经选择过该图片!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, grid(activity).getAdapter().getCount());
        // Tapping the first picture opens a dialog whose delete button removes it, bringing the
        // count back to 2.
        grid(activity).getAdapter().getView(0, null, grid(activity)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDel).performClick();
        assertEquals(2, grid(activity).getAdapter().getCount());
    }

    @Test
    public void saveUploadsPicturesThenSubmitsForm() throws Exception {
        DepBusServiceActivity activity = open();
        takePhoto(activity);
        pick(activity, picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.jpg")).getPath());
        step1(activity, "开店咨询", "13800000001", "想了解营业执照办理");
        type(activity, R.id.etCompanyName, "示例公司");
        type(activity, R.id.etMoney, "100.5");
        activity.findViewById(R.id.etDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so createTime shows the month one higher, without
        // zero padding.
        date.updateDate(2020, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.btnRight).performClick();
        Device.settle();
        assertEquals(1, server.depBusForms.size());
        JsonObject form = server.depBusForms.get(0);
        assertEquals("77", form.get("id").getAsString());
        assertEquals("8", form.get("moduleType").getAsString());
        assertEquals("开店咨询", form.get("title").getAsString());
        assertEquals("示例公司", form.get("companyName").getAsString());
        assertEquals("2020-5-6", form.get("createTime").getAsString());
        // Both pictures appear in img, and each url, prefixed with upload, must name a non-empty
        // file in the server's FTP home.
        assertEquals(2, form.getAsJsonArray("img").size());
        for (int i = 0; i < 2; i++) {
            String url = form.getAsJsonArray("img").get(i).getAsJsonObject().get("url").getAsString();
            assertTrue(url, Files.size(server.ftpHome.resolve("upload" + url)) > 0);
        }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithoutServerOrNetworkSendsNothing() {
        // With the server stopped before opening, a save on an empty step two ends on the
        // upload-server failure toast.
        server.stop();
        DepBusServiceActivity activity = open();
        step1(activity, "标题", "13800000001", "内容");
        activity.findViewById(R.id.btnRight).performClick();
        Device.settle();
        assertEquals("获取上传服务器失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The latest dialog is no longer showing after that failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network a second save ends on the network message, and neither attempt
        // stores a form.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnRight).performClick();
        Device.settle();
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(server.depBusForms.isEmpty());
    }
}
