package com.tv.clean;

/**
 * Generated view IDs from the layouts. HomeAct finds its views through clean_ names like these, so
 * renaming a view in a layout breaks those lookups. Never hardcode the numbers, since they change
 * on rebuild.
 */
public final class R$id {
  public static final int clean_container=0x7f0a000a;
  public static final int clean_detail_best=0x7f0a0015;
  public static final int clean_detail_best_container=0x7f0a0016;
  public static final int clean_detail_best_content=0x7f0a0018;
  public static final int clean_detail_best_title=0x7f0a0017;
  public static final int clean_detail_container=0x7f0a000d;
  public static final int clean_detail_text_container=0x7f0a000e;
  public static final int clean_detail_txt=0x7f0a0014;
  public static final int clean_free_mem_content=0x7f0a0013;
  public static final int clean_free_mem_title=0x7f0a0012;
  public static final int clean_rotate_number=0x7f0a000b;
  public static final int clean_speed_up_content=0x7f0a0010;
  public static final int clean_speed_up_title=0x7f0a000f;
  public static final int clean_spreateLine=0x7f0a0011;
  public static final int clean_txt=0x7f0a000c;
  public static final int plugin_app_name=0x7f0a0001;
  public static final int plugin_download_cancel=0x7f0a0004;
  public static final int plugin_download_now=0x7f0a0003;
  public static final int plugin_operation_container=0x7f0a0002;
  public static final int plugin_progress_container=0x7f0a0005;
  public static final int plugin_progress_current=0x7f0a0007;
  public static final int plugin_progress_title=0x7f0a0006;
  public static final int plugin_progress_total=0x7f0a0008;
  public static final int plugin_progressbar=0x7f0a0009;
  public static final int plugin_title=0x7f0a0000;
}
