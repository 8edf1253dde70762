package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app under Robolectric (its Android host here) on the device stand-in, as its launcher
 * does, with the update server stand-in answering the app's hosts; runs the main looper for the
 * app's flow and prints what the screen shows whenever it changes. Settings, as system
 * properties: host.apk, an APK served as the update (none: no update), host.version its version
 * code (2), host.offer the name of an app the vendor's server offers with that APK (none: no offer).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.boot();
        UpdateServer server = UpdateServer.start();
        if (System.getProperty("host.apk") != null) {
            server.apk = new File(System.getProperty("host.apk"));
            server.versionCode = Integer.getInteger("host.version", 2);
            server.versionName = server.versionCode + ".0";
            server.log = "新版本 " + server.versionName;
            server.offerName = System.getProperty("host.offer");
            server.offerApk = server.apk;
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity act = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        String shown = null;
        long start = SystemClock.uptimeMillis();
        while (SystemClock.uptimeMillis() - start < 15000 && !act.isFinishing()) {
            if (Device.OTHER_APP.equals(shadowOf(Device.activityManager()).getBackgroundPackage())) {
                // the device: the killed app's memory is free again
                Device.setMemory(520 * Device.MB, 1000 * Device.MB);
            }
            StringBuilder screen = new StringBuilder();
            describe(act.getWindow().getDecorView(), screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                screen.append(" || dialog:");
                describe(dialog.getWindow().getDecorView(), screen);
            }
            if (!screen.toString().equals(shown)) {
                shown = screen.toString();
                System.out.printf("[%4.1f s] %s%n", (SystemClock.uptimeMillis() - start) / 1000.0, shown);
            }
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println(act.isFinishing() ? "finished" : "still open");
        server.stop();
    }

    private static void describe(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
