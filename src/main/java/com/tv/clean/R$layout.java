package com.tv.clean;

/**
 * layout_home_act matches the layout name HomeAct sets as its content.
 */
public final class R$layout {
  public static final int layout_dialog_hint=0x7f030000;
  public static final int layout_home_act=0x7f030001;
}
