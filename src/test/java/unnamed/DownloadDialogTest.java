/*
 * Checks HomeAct's Back handling when the vendor's server offers an app. The first Back keeps the
 * activity and opens the offer prompt, and its download-now button switches the prompt to a
 * progress view. A Back during the download is also absorbed. Once the finished file is handed to
 * the installer and the prompt closes, the next Back finishes. Without an offer the first Back
 * finishes at once.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ql.shunjian.R;
import com.tv.clean.HomeAct;

import host.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The download prompt and Back, from HomeAct's start against the vendor's server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest extends AppTestBase {

    @Test
    public void offerKeepsTheFirstBackShowsThePromptAndDownloadsTheApp() throws Exception {
        // The offered APK is 50,000 zero bytes, and the installer intent must point at a file with
        // exactly these bytes.
        server.offerName = "影音播放器";
        server.offerApk = new File(Files.createTempDirectory("server").toFile(), "player.apk");
        Files.write(server.offerApk.toPath(), new byte[50000]);
        HomeAct act = launch().get();
        awaitThreads();
        // awaitThreads has let the start-up requests finish, and the vendor's server must have
        // been asked exactly once.
        assertEquals(1, server.count("https://app.vendor.example/"));

        act.onBackPressed();
        assertFalse(act.isFinishing());
        Dialog dialog = HomeAct.getDialog(act);
        View view = HomeAct.getDialogView(act);
        assertTrue(dialog.isShowing());
        assertEquals("影音播放器", ((TextView) view.findViewById(R.id.plugin_app_name)).getText().toString());

        view.findViewById(R.id.plugin_download_now).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.plugin_operation_container).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.plugin_progress_container).getVisibility());
        assertEquals(act.getString(R.string.plugin_downloading),
                ((TextView) view.findViewById(R.id.plugin_progress_title)).getText().toString());
        // Back while the download runs must not finish the activity either.
        act.onBackPressed();
        assertFalse(act.isFinishing());

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertArrayEquals(new byte[50000], Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertFalse(dialog.isShowing());
        // With the prompt gone and the install started, Back finishes the activity.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void withoutOfferBackFinishes() throws Exception {
        HomeAct act = launch().get();
        awaitThreads();
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
