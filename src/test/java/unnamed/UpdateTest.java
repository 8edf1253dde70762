/*
 * Checks the self-update client that HomeAct's start triggers, against the update server. Before
 * each case the server offers a 300,000-byte APK with a change log. checkOnStart launches HomeAct,
 * waits for the download threads, and returns the UpdateManager2 dialog only if it is showing. The
 * cases cover an optional update installed, a forced update that can't be dismissed, an ignored
 * version, checksum retries, a truncated download, and no update or no server.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.ql.shunjian.R;
import com.tv.clean.HomeAct;

import host.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

/**
 * The self-update client as HomeAct starts it, against the update server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {
    private byte[] apkBytes;
    private HomeAct act;

    @Before
    public void serveUpdate() throws Exception {
        // Random seeded with 7 gives the same 300,000 bytes on every run, so the installed file
        // can be compared byte for byte.
        apkBytes = new byte[300000];
        new Random(7).nextBytes(apkBytes);
        File apk = new File(Files.createTempDirectory("server").toFile(), "clean-2.apk");
        Files.write(apk.toPath(), apkBytes);
        server.apk = apk;
        server.log = "修复若干问题";
    }

    /**
     * The singleton's dialog may be an earlier one that is closed, so only a showing dialog is
     * returned, and null means no prompt.
     */
    private Dialog checkOnStart() throws Exception {
        act = launch().get();
        awaitThreads();
        Dialog dialog = UpdateManager2.getInstance(app).getDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Finds the visible view in the dialog whose text equals the string resource, or null when
     * that button is hidden or absent.
     */
    private View button(Dialog dialog, int text) {
        return withText(dialog.getWindow().getDecorView(), app.getString(text));
    }

    @Test
    public void optionalUpdateDownloadsAndHandsTheFileToTheInstaller() throws Exception {
        Dialog dialog = checkOnStart();
        assertEquals(5, UpdateManager2.getInstance(app).getStatus());
        View content = dialog.getWindow().getDecorView();
        // The dialog must show the version name 2.0 and the server's log text.
        assertNotNull(withText(content, "2.0"));
        assertNotNull(withText(content, "修复若干问题"));
        assertNotNull(button(dialog, R.string.shafa_update_hide_content_string));

        button(dialog, R.string.shafa_update_confirm_button_content_string).performClick();
        // installed from the download thread, which then has the dialog dismissed on the main one
        await(() -> shadowOf(app).peekNextStartedActivity() != null && !dialog.isShowing());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // This is the standard MIME type for an Android package, which the installer intent
        // carries.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apkBytes, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(2, UpdateManager2.getInstance(app).getStatus());
    }

    @Test
    public void forcedUpdateHasNoHideOrCancelAndKeepsBackAndTheActivity() throws Exception {
        // With force set, the prompt has no hide or cancel button. Back down and up, plus 10 s of
        // main-looper time, must leave both the dialog and the activity open.
        server.force = true;
        Dialog dialog = checkOnStart();
        assertEquals(4, UpdateManager2.getInstance(app).getStatus());
        assertNull(button(dialog, R.string.shafa_update_hide_content_string));
        assertNull(button(dialog, R.string.shafa_update_cancel_button_content_string));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(dialog.isShowing());
        assertFalse(act.isFinishing());
    }

    @Test
    public void ignoredVersionIsNotOfferedAgainUnlessTheServerSaysNotify() throws Exception {
        Dialog dialog = checkOnStart();
        // Cancel records version 2 as ignored. Within the same test the singleton keeps that
        // state, so the next start shows no prompt until the server sets notify.
        button(dialog, R.string.shafa_update_cancel_button_content_string).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, UpgradeIgnore.getIgnoredVersion(app));

        assertNull(checkOnStart());
        server.notify = true;
        assertNotNull(checkOnStart());
    }

    @Test
    public void wrongMd5RetriesTwiceThenReportsTheFailure() throws Exception {
        server.md5 = "00000000000000000000000000000000";
        Dialog dialog = checkOnStart();
        button(dialog, R.string.shafa_update_confirm_button_content_string).performClick();
        // Waits for the failure report. By then the APK was fetched three times, the first try
        // plus two retries.
        await(() -> server.count("updates.example/report/2") == 1);
        assertEquals(3, server.count("files.cdn.example/clean-2.apk"));
        assertEquals("文件校验失败，请重试或联系我们获取支持", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The failed file is not kept in the download directory.
        assertFalse(new File(UpdateManager2.getDownloadDir(app), "clean-2.apk").exists());
    }

    @Test
    public void downloadBrokenOffMidwayIsNotHandedToTheInstaller() throws Exception {
        server.needMd5 = false;
        Dialog dialog = checkOnStart();
        // The transfer is cut after 100,000 of the 300,000 bytes, after one request, and nothing
        // may reach the installer or remain on disk.
        server.dropAfter = 100000;
        button(dialog, R.string.shafa_update_confirm_button_content_string).performClick();
        awaitThreads();
        assertEquals(1, server.count("files.cdn.example/clean-2.apk"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(UpdateManager2.getDownloadDir(app), "clean-2.apk").exists());
    }

    @Test
    public void noUpdateOrNoServerGivesStatusThreeAndNoDialog() throws Exception {
        // Version code 1 equals the app's own, so no prompt is shown.
        server.versionCode = 1;
        assertNull(checkOnStart());
        assertEquals(3, UpdateManager2.getInstance(app).getStatus());

        // With the server stopped, the check fails and gives the same status 3 and no dialog.
        server.stop();
        assertNull(checkOnStart());
        assertEquals(3, UpdateManager2.getInstance(app).getStatus());
    }
}
