/*
 * Handles the ignore button. It stores the offered target version code in shared preferences,
 * closes the dialog and cancels the owner's downloader.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class IgnoreClickListener implements View.OnClickListener {

    final UpdateManager owner;
    final UpdateInfo info;

    IgnoreClickListener(UpdateManager owner, UpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        if (owner.context != null) {
            int ver = info.getTargetVersionCode();
            Context context = owner.context;

            // Mode 0 is private, and commit writes synchronously. Each click overwrites the single
            // stored version, so only the latest ignored version is remembered.
            if (context != null)
                context.getSharedPreferences("upgrade_ignore", 0).edit().putInt("upgrade_ignore", ver).commit();
        }
        if (owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
        // downloader is set by showDialog, so this is skipped only if that never ran.
        if (owner.downloader != null) {
            owner.downloader.cancel();
        }
    }
}
