/*
 * Checks the background services and two helpers. ServiceStarter starts ToolService and
 * ShafaWTService, and skips ShafaWTService when the activity manager lists it as running.
 * ShafaWTService's UpdateMonitor keeps its package watcher in step with package added and removed
 * broadcasts until the service is destroyed. AppUpdateInfo survives a parcel round trip field by
 * field. ShafaUtils stores the tool id and treats Ethernet, but not mobile data, as a usable
 * network.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcel;

import com.shafa.back.ShafaWTService;

import host.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The background services, AppUpdateInfo's parcel and ShafaUtils' calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestBase {

    /**
     * Pops the next started-service intent and returns its class name, or null once the queue is
     * empty, so a call can assert that nothing more was started.
     */
    private String nextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void starterStartsBothServicesButNotARunningShafaWTService() {
        ServiceStarter.startServices(app);
        assertEquals("com.shafa.back.ToolService", nextStartedService());
        assertEquals(ShafaWTService.class.getName(), nextStartedService());

        // Reporting ShafaWTService as running makes the second call start only ToolService, and
        // the queue is then empty.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ShafaWTService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        ServiceStarter.startServices(app);
        assertEquals("com.shafa.back.ToolService", nextStartedService());
        assertNull(nextStartedService());
    }

    @Test
    public void monitorFollowsPackageBroadcastsUntilTheServiceIsDestroyed() throws Exception {
        ServiceController<ShafaWTService> controller = Robolectric.buildService(ShafaWTService.class).create();
        ShafaWTService service = controller.get();
        await(() -> service.updateMonitor != null && service.updateMonitor.running);
        UpdateMonitor monitor = service.updateMonitor;
        // running is set before the watcher's first sync, which ends the same message on the
        // service's thread: wait for that message to be over before reading what the sync found,
        // so that the sync can't drop the package the broadcast below adds
        CountDownLatch synced = new CountDownLatch(1);
        ShafaWTService.getHandler(service).post(synced::countDown);
        assertTrue(synced.await(10, TimeUnit.SECONDS));
        // After the first sync, the watcher holds the app's own package.
        assertNotNull(monitor.packageWatcher.get(app.getPackageName()));
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        assertTrue(shadowOf(app).hasReceiverForIntent(added));

        // The package is installed in the package manager before the broadcast, so the monitor can
        // read versionCode 12 when it handles it.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.versionCode = 12;
        shadowOf(app.getPackageManager()).installPackage(game);
        app.sendBroadcast(added);
        await(() -> monitor.packageWatcher.get("com.example.game") != null);
        assertEquals(12, monitor.packageWatcher.get("com.example.game").versionCode);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        await(() -> monitor.packageWatcher.get("com.example.game") == null);

        // Destroying the service must unregister the package receiver, so no receiver matches the
        // added intent anymore.
        controller.destroy();
        await(() -> !shadowOf(app).hasReceiverForIntent(added));
    }

    @Test
    public void appUpdateInfoComesBackFromAParcelFieldByField() {
        // Every field is set to a value distinct from its default, so a field written or read out
        // of order would fail its assertion.
        AppUpdateInfo info = new AppUpdateInfo();
        info.versionCode = 7;
        info.installTime = 1000L;
        info.packageName = "com.example.game";
        info.appName = "游戏";
        info.path = "/data/app/game.apk";
        info.category = 3;
        info.updateTime = 2000L;
        info.lastUsed = 3000L;
        info.systemApp = true;
        info.cacheSize = 4096L;
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end, so it is rewound before
        // createFromParcel reads.
        parcel.setDataPosition(0);
        AppUpdateInfo back = (AppUpdateInfo) AppUpdateInfo.CREATOR.createFromParcel(parcel);
        assertEquals(info.versionCode, back.versionCode);
        assertEquals(info.installTime, back.installTime);
        assertEquals(info.packageName, back.packageName);
        assertEquals(info.appName, back.appName);
        assertEquals(info.path, back.path);
        assertEquals(info.category, back.category);
        assertEquals(info.updateTime, back.updateTime);
        assertEquals(info.lastUsed, back.lastUsed);
        assertEquals(info.systemApp, back.systemApp);
        assertEquals(info.cacheSize, back.cacheSize);
    }

    @Test
    public void shafaUtilsKeepsTheToolIdAndTellsWiredFromMobileNetworks() {
        // Before anything is saved, loading gives null, and saving null reports false and stores
        // nothing.
        assertNull(ShafaUtils.loadTooId(app));
        assertFalse(ShafaUtils.saveTooId(app, null));
        assertTrue(ShafaUtils.saveTooId(app, "tool-42"));
        assertEquals("tool-42", ShafaUtils.loadTooId(app));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is an Ethernet connection, which must count, and then a mobile
        // connection, which must not.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ShafaUtils.isWifiOrEthernetConnected(app));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(ShafaUtils.isWifiOrEthernetConnected(app));
    }
}
