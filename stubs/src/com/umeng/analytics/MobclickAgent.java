package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's MobclickAgent. The served SDK (com.umeng.sdk:analytics 7.5.3 with common
 * 1.5.3) does not load on a JVM: common's class files (version 51) carry no stack map frames, so
 * the verifier rejects UMConfigure on the first page call. This keeps the open pages and the
 * resumed screen and logs them; nothing is sent.
 */
public final class MobclickAgent {
    private static String page;
    private static String resumed;

    public static void onResume(Context context) {
        resumed = context.getClass().getName();
        Log.d("MobclickAgent", "resume " + resumed);
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "pause " + resumed);
        resumed = null;
    }

    public static void onPageStart(String name) {
        page = name;
        Log.d("MobclickAgent", "page start " + name);
    }

    public static void onPageEnd(String name) {
        Log.d("MobclickAgent", "page end " + name + (name != null && name.equals(page) ? "" : " (not started)"));
        page = null;
    }
}
