/*
 * Checks that starting HomeAct shows memory use, makes exactly one request to the version URL,
 * starts ToolService and then ShafaWTService, and sends the launcher shortcut broadcast only once,
 * even across a second launch.
 */
package com.tv.clean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import host.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActTest extends AppTestBase {

    /**
     * Counts every broadcast the application has sent so far in this test that carries the
     * launcher's install-shortcut action, so repeated launches add to the same total.
     */
    private int shortcutBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void startShowsUsedMemoryChecksForUpdatesStartsServicesAndSendsTheShortcutOnce() throws Exception {
        HomeAct act = launch().get();
        ProgressNumberView progress = act.findViewById(com.ql.shunjian.R.id.clean_rotate_number);
        // The percentage is the third child of the progress view.
        assertEquals("70%", ((TextView) progress.getChildAt(2)).getText().toString());
        // The query string carries code=1 as the running app's version code.
        await(() -> server.count("https://updates.example/api/version/9?channel=tv&code=1&lang=") == 1);
        assertEquals("com.shafa.back.ToolService", shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("com.shafa.back.ShafaWTService", shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shortcutBroadcasts());

        // A second launch in the same test must not add a second shortcut broadcast, so the count
        // stays at 1.
        launch();
        assertEquals(1, shortcutBroadcasts());
    }
}
