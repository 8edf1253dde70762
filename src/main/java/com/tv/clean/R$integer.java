package com.tv.clean;

/**
 * ga_dispatchPeriod is the Google Analytics dispatch setting that EasyTracker reads.
 */
public final class R$integer {
  public static final int ga_dispatchPeriod=0x7f060000;
}
