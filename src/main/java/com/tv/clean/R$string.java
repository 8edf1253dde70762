package com.tv.clean;

/**
 * ga_trackingId is the Google Analytics property that EasyTracker reads. The clean_ strings match
 * the names HomeAct shows as texts.
 */
public final class R$string {
  public static final int app_name=0x7f040001;
  public static final int clean_best_content=0x7f040007;
  public static final int clean_best_title=0x7f040006;
  public static final int clean_free_mem=0x7f040005;
  public static final int clean_speed_up=0x7f040004;
  public static final int clean_txt_clean_finish=0x7f040003;
  public static final int clean_txt_cleaning=0x7f040002;
  public static final int ga_trackingId=0x7f040000;
  public static final int plugin_downloading=0x7f04000e;
  public static final int shafa_update_cancel_button_content_string=0x7f04000a;
  public static final int shafa_update_confirm_button_content_string=0x7f040009;
  public static final int shafa_update_download_content_string=0x7f04000b;
  public static final int shafa_update_hide_content_string=0x7f04000d;
  public static final int shafa_update_title_content_string=0x7f040008;
  public static final int shafa_update_title_content_system_string=0x7f04000c;
}
