// Part of the start and of the tests (not of the app): does what the device does between two
// looks at the screen, running the main looper until the app's background requests are done.
package portal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

public class Device {

    /** Runs the main looper until no BaseAction worker or upload is alive and nothing is queued (20 s at most). */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (!busy()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (("BaseAction".equals(thread.getName()) || "UploadThread".equals(thread.getName())) && thread.isAlive()) {
                return true;
            }
        }
        return !shadowOf(Looper.getMainLooper()).isIdle();
    }
}
