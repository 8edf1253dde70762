package com.tv.clean;

/**
 * Generated drawable IDs. Values shift whenever resources are added or removed, so code must refer
 * to them by name only, never by the numbers.
 */
public final class R$drawable {
  public static final int clean_bg=0x7f020000;
  public static final int clean_finish=0x7f020001;
  public static final int clean_rotate=0x7f020002;
  public static final int clean_rotate_bg=0x7f020003;
  public static final int ic_launcher=0x7f020004;
  public static final int layerlist_dl_progressbar=0x7f020005;
  public static final int plugin_bg=0x7f020006;
  public static final int plugin_download_cancel_normal=0x7f020007;
  public static final int plugin_download_cancel_selected=0x7f020008;
  public static final int plugin_download_now_normal=0x7f020009;
  public static final int plugin_download_now_selected=0x7f02000a;
  public static final int plugin_progress_bar_bg=0x7f02000b;
  public static final int plugin_progress_bar_pg=0x7f02000c;
  public static final int selector_recommend_btn=0x7f02000d;
  public static final int selector_recommend_btn_cancel=0x7f02000e;
  public static final int shafa_update_button_bg=0x7f02000f;
  public static final int shafa_update_button_normal_bg=0x7f020010;
  public static final int shafa_update_button_selected_bg=0x7f020011;
  public static final int shafa_update_dialog_bg=0x7f020012;
  public static final int shafa_update_progress_bar=0x7f020013;
  public static final int shafa_update_progress_bar_bg=0x7f020014;
  public static final int shafa_update_progress_bg=0x7f020015;
}
