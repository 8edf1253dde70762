package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for Google Analytics v3's EasyTracker, which is not served: one Tracker for the app.
 */
public final class EasyTracker {
    private static Tracker tracker;

    public static synchronized Tracker getInstance(Context context) {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
