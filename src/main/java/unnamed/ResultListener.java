/*
 * Turns data-fetch callbacks into messages on the manager's handler, so both outcomes are
 * processed on the handler's thread. Message 0 carries the parsed response and message 1 signals
 * failure.
 */
package unnamed;

import android.util.Log;

final class ResultListener implements DataCallback {
    final UpdateManager manager;

    ResultListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFailure(String message) {
        if (AppConstants.debugLog)
            Log.e("ShafaUpdateImpl", message);
        this.manager.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onSuccess(Object parsedResponse) {
        Log.d("ShafaUpdateImpl", "self update onGetData");
        this.manager.handler.sendMessage(this.manager.handler.obtainMessage(0, parsedResponse));
    }
}
