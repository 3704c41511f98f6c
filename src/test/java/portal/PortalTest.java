package portal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import net.dravator.abc.activity.R;
import net.dravator.temp.data.TempHttpParams;

import org.junit.After;
import org.junit.Before;

/** A test against the replacement portal server, with the app's configuration pointing at it. */
public abstract class PortalTest {

    protected PortalServer server;

    @Before
    public void startServer() throws Exception {
        server = new PortalServer();
        TempHttpParams.appConfing[0] = server.url() + "/d0267/";
        TempHttpParams.appConfing[1] = "267";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the given time pass on the main looper. */
    protected static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The text that the screen's UIAlertView shows. */
    protected static String alert(Activity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.alertView)).getChildAt(2)).getText().toString();
    }
}
