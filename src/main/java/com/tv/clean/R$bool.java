package com.tv.clean;

/**
 * The ga_ booleans are Google Analytics settings that EasyTracker reads.
 */
public final class R$bool {
  public static final int ga_autoActivityTracking=0x7f050000;
  public static final int ga_reportUncaughtExceptions=0x7f050001;
}
