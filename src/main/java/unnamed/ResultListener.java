package unnamed;

import android.util.Log;

final class ResultListener implements DataCallback {
    final UpdateManager manager;

    ResultListener(UpdateManager paramUpdateManager) {
        this.manager = paramUpdateManager;
    }

    @Override
    public final void onFailure(String paramString) {
        if (AppConstants.debugLog)
            Log.e("ShafaUpdateImpl", paramString);
        this.manager.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onSuccess(Object paramObject) {
        Log.d("ShafaUpdateImpl", "self update onGetData");
        this.manager.handler.sendMessage(this.manager.handler.obtainMessage(0, paramObject));
    }
}
