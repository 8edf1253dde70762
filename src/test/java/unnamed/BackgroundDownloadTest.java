package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

    private File downloadDir() {
        return new File(UpdateManager2.getDownloadDir(app));
    }

    private void checkAndWait50s(int versionCode) throws Exception {
        File apk = new File(Files.createTempDirectory("server").toFile(), "clean.apk");
        Files.write(apk.toPath(), "served apk".getBytes("UTF-8"));
        server.apk = apk;
        server.versionCode = versionCode;
        launch();
        awaitThreads();
        if (UpdateManager2.getInstance(app).isUpdateDialogShowing()) {
            withText(UpdateManager2.getInstance(app).getDialog().getWindow().getDecorView(),
                    app.getString(R.string.shafa_update_hide_content_string)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        awaitThreads();
    }

    @Test
    public void newerVersionIsDownloadedInTheBackground() throws Exception {
        checkAndWait50s(2);
        UpdateInfo info = new UpdateInfo();
        info.setUpdateLog("http://files.cdn.example/clean.apk");
        info.setTargetVersionCode(2);
        File downloaded = new File(downloadDir(), ActivityUpdateTracker.getApkFileName(info));
        assertArrayEquals("served apk".getBytes("UTF-8"), Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void versionThatIsNotNewerIsNotDownloaded() throws Exception {
        checkAndWait50s(1);
        assertEquals(0, server.count("files.cdn.example"));
        assertEquals(0, downloadDir().list().length);
    }
}
