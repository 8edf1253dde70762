/*
 * Swallows Back and Escape key presses on the update dialog while the offered update is forced, so
 * those keys cannot close it.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    final UpdateManager owner;
    final UpdateInfo info;

    BackKeyListener(UpdateManager owner, UpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Both key cases share one check, and any other key skips it. Returning true consumes the
        // event, while false, including when info is null, lets the dialog handle the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_BACK:
                if (info != null && info.isForceUpdate()) {
                    return true;
                }
        }
        return false;
    }

}
