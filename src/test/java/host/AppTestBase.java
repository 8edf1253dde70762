package host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.clean.HomeAct;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import unnamed.DownloadExecutor;

/**
 * Boots the device stand-in and the update server stand-in for each test, and starts the app as
 * its launcher does. The app's singletons outlive a test in Robolectric's sandbox; they are
 * dropped first, as a new process would have them.
 */
public abstract class AppTestBase {
    protected Application app;
    protected UpdateServer server;

    @Before
    public void bootDevice() throws Exception {
        for (String name : new String[]{"unnamed.UpdateManager2", "unnamed.ActivityUpdateTracker"}) {
            java.lang.reflect.Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        Device.boot();
        server = UpdateServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected ActivityController<HomeAct> launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<HomeAct> activity = (Class<HomeAct>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /**
     * The visible view that shows this text, or null.
     */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits until the app's download threads have had nothing to do for three polls in a row (a
     * task just taken from the queue is not counted active at once), then runs the main looper's
     * due messages.
     */
    protected static void awaitThreads() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) DownloadExecutor.getExecutor();
        int[] idlePolls = {0};
        await(() -> (idlePolls[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idlePolls[0] + 1 : 0) >= 3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper's due messages until the condition holds, while the app's threads
     * talk to the server.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
