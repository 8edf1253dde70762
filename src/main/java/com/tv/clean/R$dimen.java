package com.tv.clean;

/**
 * Generated IDs; refer to dimensions by name, never by value.
 */
public final class R$dimen {
  public static final int activity_horizontal_margin=0x7f070000;
  public static final int activity_vertical_margin=0x7f070001;
  public static final int clean_finish_bound=0x7f070002;
}
