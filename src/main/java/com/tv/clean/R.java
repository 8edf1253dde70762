package com.tv.clean;

public final class R {
  /**
   * No custom attributes are declared in this resource table.
   */
  public static final class attr {
  }

  /**
   * The ga_ booleans are Google Analytics settings that EasyTracker reads.
   */
  public static final class bool {
    public static final int ga_autoActivityTracking=0x7f050000;
    public static final int ga_reportUncaughtExceptions=0x7f050001;
  }

  /**
   * Generated color IDs; edit the resources, not this class.
   */
  public static final class color {
    public static final int translucent=0x7f080000;
  }

  /**
   * Generated IDs; refer to dimensions by name, never by value.
   */
  public static final class dimen {
    public static final int activity_horizontal_margin=0x7f070000;
    public static final int activity_vertical_margin=0x7f070001;
    public static final int clean_finish_bound=0x7f070002;
  }

  /**
   * Generated drawable IDs. Values shift whenever resources are added or removed, so code must refer
   * to them by name only, never by the numbers.
   */
  public static final class drawable {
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

  /**
   * Generated view IDs from the layouts. HomeAct finds its views through clean_ names like these, so
   * renaming a view in a layout breaks those lookups. Never hardcode the numbers, since they change
   * on rebuild.
   */
  public static final class id {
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

  /**
   * ga_dispatchPeriod is the Google Analytics dispatch setting that EasyTracker reads.
   */
  public static final class integer {
    public static final int ga_dispatchPeriod=0x7f060000;
  }

  /**
   * layout_home_act matches the layout name HomeAct sets as its content.
   */
  public static final class layout {
    public static final int layout_dialog_hint=0x7f030000;
    public static final int layout_home_act=0x7f030001;
  }

  /**
   * ga_trackingId is the Google Analytics property that EasyTracker reads. The clean_ strings match
   * the names HomeAct shows as texts.
   */
  public static final class string {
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

  /**
   * Generated style IDs; refer to them by name only.
   */
  public static final class style {
    public static final int AppBaseTheme=0x7f090000;
    public static final int AppTheme=0x7f090001;
    public static final int dialog=0x7f090002;
  }
}
