/*
 * Checks the background download that ActivityUpdateTracker starts once 50 seconds of main-looper
 * time pass after HomeAct's update check. Each case serves a generated APK, launches the app,
 * dismisses any update prompt with its hide button, then advances the clock and waits for the
 * download threads. The cases cover a full download, a transfer cut midway, a version that is not
 * newer, and a FileDownloadTask run directly without a file name.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ql.shunjian.R;

import host.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * ActivityUpdateTracker, 50 s after the check HomeAct starts.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundDownloadTest extends AppTestBase {

    /**
     * "served apk" is 10 characters, so 10000 repeats give a 100,000-byte body.
     */
    private final byte[] served = "served apk".repeat(10000).getBytes();

    private File downloadDir() {
        return new File(UpdateManager2.getDownloadDir(app));
    }

    private void serve() throws Exception {
        File apk = new File(Files.createTempDirectory("server").toFile(), "clean.apk");
        Files.write(apk.toPath(), served);
        server.apk = apk;
    }

    /**
     * Order matters: launch and wait for the check, hide the prompt so it does not start a
     * download itself, and only then set dropAfter. The clock then moves 50 s, and awaitThreads
     * waits for the download.
     */
    private void checkAndWait50s(int versionCode, int dropAfter) throws Exception {
        serve();
        server.versionCode = versionCode;
        launch();
        awaitThreads();
        if (UpdateManager2.getInstance(app).isUpdateDialogShowing()) {
            withText(UpdateManager2.getInstance(app).getDialog().getWindow().getDecorView(),
                    app.getString(R.string.shafa_update_hide_content_string)).performClick();
        }
        server.dropAfter = dropAfter;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        awaitThreads();
    }

    @Test
    public void newerVersionIsDownloadedInTheBackground() throws Exception {
        checkAndWait50s(2, 0);
        // Builds an UpdateInfo with the same URL and version code 2 only to derive, through
        // getApkFileName, the file name the tracker saves under.
        UpdateInfo info = new UpdateInfo();
        info.setDownloadUrl("https://files.cdn.example/clean.apk");
        info.setTargetVersionCode(2);
        File downloaded = new File(downloadDir(), ActivityUpdateTracker.getApkFileName(info));
        assertArrayEquals(served, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void downloadBrokenOffMidwayStopsTheProgressPoll() throws Exception {
        // The transfer is cut after 50,000 of the 100,000 bytes, and the download handler must
        // then hold no pending message with what 0.
        checkAndWait50s(2, 50000);
        assertEquals(1, server.count("files.cdn.example/clean.apk"));
        assertFalse(ActivityUpdateTracker.getInstance(app).downloader.handler.hasMessages(0));
    }

    @Test
    public void withoutAFileNameTheFileIsNamedFromTheUrlInsideTheDirectory() throws Exception {
        serve();
        // A null file name makes the task name the file after the URL's last segment, clean.apk,
        // inside the given directory.
        FileDownloadTask task = new FileDownloadTask();
        task.configure("https://files.cdn.example/clean.apk", downloadDir().getPath(), null,
                new ApkDownloadCallback(new ApkManager(app)));
        task.run();
        assertArrayEquals(served, Files.readAllBytes(new File(downloadDir(), "clean.apk").toPath()));
    }

    @Test
    public void versionThatIsNotNewerIsNotDownloaded() throws Exception {
        // Version code 1 is the app's own, as the code=1 in the check URL shows, so it is not
        // newer.
        checkAndWait50s(1, 0);
        assertEquals(0, server.count("files.cdn.example"));
        assertEquals(0, downloadDir().list().length);
    }
}
