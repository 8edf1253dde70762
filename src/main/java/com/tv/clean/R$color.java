package com.tv.clean;

/**
 * Generated color IDs; edit the resources, not this class.
 */
public final class R$color {
  public static final int translucent=0x7f080000;
}
