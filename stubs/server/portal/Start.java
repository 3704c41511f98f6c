// The start: runs the app as a device would, against the replacement portal server.
//   mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dactivity=CLASS] [-Dextras=...]
// Starts the server, points HttpParams.ACTION_CONFIG_INIT at it, launches the app (LoadActivity)
// and then, if one is given, another activity (LoadActivity itself alone) with extras written as
// am start's (-Dextras="--es phone 13800000001 --ei captchaType 2 --ez push true"; --sl KEY JSON
// gives a ShowLinkedModel, JSON without spaces, as a push carries it), taps "allow" on permission
// requests, runs the main looper until the requests are done, follows
// the activities that get started, then prints the screen on top and writes target/screen.png.
package portal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Arrays;

import net.dravator.main.activity.LoadActivity;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.GsonTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        PortalServer server = new PortalServer();
        HttpParams.ACTION_CONFIG_INIT = server.url();
        System.out.println("replacement portal server: " + server.url());
        String cls = System.getProperty("activity", "");
        Activity top = null;
        if (!cls.equals(LoadActivity.class.getName())) {
            top = follow(new Intent().setClassName(RuntimeEnvironment.getApplication(), LoadActivity.class.getName()));
        }
        if (!cls.isEmpty()) {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), cls);
            String[] extras = System.getProperty("extras", "").trim().split("\\s+");
            for (int i = 0; i + 2 < extras.length; i += 3) {
                if ("--ez".equals(extras[i])) {
                    intent.putExtra(extras[i + 1], Boolean.parseBoolean(extras[i + 2]));
                } else if ("--ei".equals(extras[i])) {
                    intent.putExtra(extras[i + 1], Integer.parseInt(extras[i + 2]));
                } else if ("--sl".equals(extras[i])) {
                    intent.putExtra(extras[i + 1], GsonTools.getObject(extras[i + 2], ShowLinkedModel.class));
                } else {
                    intent.putExtra(extras[i + 1], extras[i + 2]);
                }
            }
            top = follow(intent);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        System.out.println("screen on top: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        print(screen);
        shot(screen);
        server.stop();
    }

    /** Launches the intent, then each activity of the app that gets started; returns the last. */
    private static Activity follow(Intent intent) throws ClassNotFoundException {
        Activity top = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            top = launch(intent);
            intent = null;
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    intent = next;
                } else if (next.getAction() == null || !next.getAction().endsWith("REQUEST_PERMISSIONS")) {
                    System.out.println("started outside the app: " + next);
                }
            }
        }
        return top;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("launch: " + cls.getName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Device.settle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("allow: " + Arrays.toString(request.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            Device.settle();
        }
        return activity;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void shot(View view) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
