package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the BugSense crash-reporting SDK, which is not served: it keeps the session state
 * and logs it, and reports nothing anywhere.
 */
public final class BugSenseHandler {
    private static final String TAG = "BugSenseHandler";
    private static String apiKey;
    private static boolean inSession;

    public static void initAndStartSession(Context context, String key) {
        apiKey = key;
        startSession(context);
    }

    public static void startSession(Context context) {
        inSession = apiKey != null;
        Log.d(TAG, "session started: " + inSession);
    }

    public static void closeSession(Context context) {
        inSession = false;
        Log.d(TAG, "session closed");
    }
}
