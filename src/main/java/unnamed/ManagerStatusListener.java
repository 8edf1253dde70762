/*
 * Passes each status event from an update session to the facade's optional callback. Then, while
 * the facade's weakly held context is still alive, it turns the event code into the facade's own
 * status value. Codes 0 to 5 become 5, 3, 4, 3, 1 and 2; any other code leaves the status
 * unchanged.
 */
package unnamed;

import android.util.Log;

final class ManagerStatusListener implements StatusListener {
    final UpdateManager2 manager;

    ManagerStatusListener(UpdateManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onStatusChanged(int status, UpdateInfo info) {
        if (this.manager.callback != null) {
            this.manager.callback.onStatusChanged(status, info);
        }
        // The callback above is still called after the context has been collected; only the status
        // update is skipped in that case.
        if (this.manager.contextRef.get() == null) {
            return;
        }
        // Code 1 (no update) and code 3 (error) both become 3, which is also the facade's starting
        // status, so callers cannot tell them apart through getStatus.
        switch (status) {
            case 0:
                this.manager.status = 5;
                Log.d("AcmeUpdateManager", "mmanager STATUS_HAS_UPDATE");
                return;
            case 1:
                this.manager.status = 3;
                Log.d("AcmeUpdateManager", " mmanagerSTATUS_HAS_NO_UPDATE");
                return;
            case 2:
                this.manager.status = 4;
                Log.d("AcmeUpdateManager", "mmanager STATUS_FORCE_UPDATE");
                return;
            case 3:
                this.manager.status = 3;
                Log.d("AcmeUpdateManager", "mmanager STATUS_ERROR");
                return;
            case 4:
                this.manager.status = 1;
                Log.d("AcmeUpdateManager", "mmanager STATUS_BEGIN_DOWNLOAD");
                return;
            case 5:
                this.manager.status = 2;
                Log.d("AcmeUpdateManager", "mmanager STATUS_DOWNLOAD_FINISH");
                return;
            default:
                return;
        }
    }
}
