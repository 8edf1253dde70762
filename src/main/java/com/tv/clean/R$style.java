package com.tv.clean;

/**
 * Generated style IDs; refer to them by name only.
 */
public final class R$style {
  public static final int AppBaseTheme=0x7f090000;
  public static final int AppTheme=0x7f090001;
  public static final int dialog=0x7f090002;
}
