/*
 * Maps string resource names to int IDs, one public static final field each, all starting 0x7f0f.
 * That prefix is the application package byte 0x7f and the type byte 0x0f shared by every string
 * here, followed by a 16-bit entry index. The int is only a key: the text is fetched with it at
 * run time, and an int like these is what Resources.getString takes. Fields are compile-time
 * constants copied into each class that reads them, and the private constructor keeps the class
 * from being instantiated.
 */
package com.garvoza.airline;

public final class R$string {
  /**
   * Worked example: 0x7f0f0000 is package 0x7f, type 0x0f, entry 0, the lowest string ID. The abc_
   * names then run without a gap through index 0x001c.
   */
  public static final int abc_action_bar_home_description = 0x7f0f0000;
  
  public static final int abc_action_bar_up_description = 0x7f0f0001;
  
  public static final int abc_action_menu_overflow_description = 0x7f0f0002;
  
  public static final int abc_action_mode_done = 0x7f0f0003;
  
  public static final int abc_activity_chooser_view_see_all = 0x7f0f0004;
  
  public static final int abc_activitychooserview_choose_application = 0x7f0f0005;
  
  public static final int abc_capital_off = 0x7f0f0006;
  
  public static final int abc_capital_on = 0x7f0f0007;
  
  public static final int abc_font_family_body_1_material = 0x7f0f0008;
  
  public static final int abc_font_family_body_2_material = 0x7f0f0009;
  
  public static final int abc_font_family_button_material = 0x7f0f000a;
  
  public static final int abc_font_family_caption_material = 0x7f0f000b;
  
  public static final int abc_font_family_display_1_material = 0x7f0f000c;
  
  public static final int abc_font_family_display_2_material = 0x7f0f000d;
  
  public static final int abc_font_family_display_3_material = 0x7f0f000e;
  
  public static final int abc_font_family_display_4_material = 0x7f0f000f;
  
  public static final int abc_font_family_headline_material = 0x7f0f0010;
  
  public static final int abc_font_family_menu_material = 0x7f0f0011;
  
  public static final int abc_font_family_subhead_material = 0x7f0f0012;
  
  public static final int abc_font_family_title_material = 0x7f0f0013;
  
  public static final int abc_search_hint = 0x7f0f0014;
  
  public static final int abc_searchview_description_clear = 0x7f0f0015;
  
  public static final int abc_searchview_description_query = 0x7f0f0016;
  
  public static final int abc_searchview_description_search = 0x7f0f0017;
  
  public static final int abc_searchview_description_submit = 0x7f0f0018;
  
  public static final int abc_searchview_description_voice = 0x7f0f0019;
  
  public static final int abc_shareactionprovider_share_with = 0x7f0f001a;
  
  public static final int abc_shareactionprovider_share_with_application = 0x7f0f001b;
  
  public static final int abc_toolbar_collapse_description = 0x7f0f001c;
  
  public static final int accepted_order = 0x7f0f001d;
  
  public static final int advertisement = 0x7f0f001e;
  
  /**
   * The index jumps here from 0x001e to 0x0023. IDs are not consecutive across this file, so
   * always refer to the constant rather than a computed value.
   */
  public static final int app_name = 0x7f0f0023;
  
  public static final int app_update = 0x7f0f0024;
  
  public static final int appbar_scrolling_view_behavior = 0x7f0f0025;
  
  public static final int arrive_end = 0x7f0f0027;
  
  public static final int arrive_start = 0x7f0f0028;
  
  public static final int be_later = 0x7f0f002a;
  
  public static final int bottom_sheet_behavior = 0x7f0f002c;
  
  public static final int camera_permission_required = 0x7f0f002d;
  
  /**
   * Shares its low 16 bits (0x002e) with R$mipmap.common_cancel (0x7f0d002e) but has a different
   * type byte. It is also a different ID from picture_cancel (0x7f0f00a5) below, so each use must
   * take the matching constant.
   */
  public static final int cancel = 0x7f0f002e;
  
  public static final int canceled = 0x7f0f002f;
  
  public static final int carpool_fee_detail = 0x7f0f0030;
  
  public static final int character_counter_pattern = 0x7f0f0032;
  
  public static final int com_authentication_name = 0x7f0f0037;
  
  public static final int com_certification_commit = 0x7f0f0038;
  
  public static final int com_certification_hint = 0x7f0f0039;
  
  public static final int com_certification_idcard = 0x7f0f003a;
  
  public static final int com_certification_idcard_hint = 0x7f0f003b;
  
  public static final int com_certification_name_hint = 0x7f0f003c;
  
  /**
   * confirm (0x003d), ok (0x0072) and picture_confirm (0x00a7) are three separate entries;
   * swapping one for another compiles but points at a different string.
   */
  public static final int confirm = 0x7f0f003d;
  
  public static final int down_loading = 0x7f0f0040;
  
  public static final int down_loading_2 = 0x7f0f0041;
  
  public static final int empty_hint = 0x7f0f0042;
  
  public static final int err_error = 0x7f0f0043;
  
  public static final int exculated = 0x7f0f0044;
  
  public static final int get_wifi_fail = 0x7f0f0047;
  
  public static final int gif_tag = 0x7f0f0048;
  
  public static final int hello_blank_fragment = 0x7f0f0049;
  
  public static final int houtai = 0x7f0f004b;
  
  public static final int houtian = 0x7f0f004c;
  
  public static final int ingore_this = 0x7f0f004e;
  
  public static final int input_pingyin = 0x7f0f0051;
  
  public static final int key_word = 0x7f0f0056;
  
  public static final int lib_again_up = 0x7f0f0057;
  
  public static final int lib_loading = 0x7f0f0058;
  
  public static final int lib_no_more_data = 0x7f0f0059;
  
  public static final int load_end = 0x7f0f005a;
  
  public static final int load_failed = 0x7f0f005b;
  
  public static final int load_more_text = 0x7f0f005c;
  
  /**
   * loading (0x005d) and lib_loading (0x0058) are distinct entries, not aliases of one string.
   */
  public static final int loading = 0x7f0f005d;
  
  public static final int lost_net_work = 0x7f0f005e;
  
  public static final int middle_wait = 0x7f0f0063;
  
  public static final int need_update = 0x7f0f0069;
  
  public static final int new_order = 0x7f0f006a;
  
  public static final int new_version = 0x7f0f006b;
  
  public static final int no_gps = 0x7f0f006d;
  
  public static final int no_internet = 0x7f0f006e;
  
  /**
   * camelCase names such as notifyMsg and passengerLogin sit among snake_case ones. Java
   * identifiers are case-sensitive, so each must be written exactly as declared.
   */
  public static final int notifyMsg = 0x7f0f006f;
  
  public static final int notifyTitle = 0x7f0f0070;
  
  public static final int now = 0x7f0f0071;
  
  public static final int ok = 0x7f0f0072;
  
  public static final int out_time = 0x7f0f0073;
  
  public static final int parse_error = 0x7f0f007f;
  
  /**
   * The index jumps here from 0x007f (parse_error) to 0x0086, and passengerLogin then follows at
   * 0x0089, three past this one, so even adjacent fields are not always one apart.
   */
  public static final int passengerCreateOrderNotes = 0x7f0f0086;
  
  public static final int passengerLogin = 0x7f0f0089;
  
  public static final int passengerOrderService = 0x7f0f008a;
  
  public static final int passengerPrivacyPolicy = 0x7f0f008b;
  
  public static final int passengerRefund = 0x7f0f008c;
  
  public static final int password_toggle_content_description = 0x7f0f008f;
  
  public static final int path_password_eye = 0x7f0f0090;
  
  public static final int path_password_eye_mask_strike_through = 0x7f0f0091;
  
  public static final int path_password_eye_mask_visible = 0x7f0f0092;
  
  public static final int path_password_strike_through = 0x7f0f0093;
  
  /**
   * From here through please_open_gps the indexes run unbroken, 0x009f to 0x00c8, 42 entries. The
   * next field, response_error, resumes at 0x00ce.
   */
  public static final int picture_all_audio = 0x7f0f009f;
  
  public static final int picture_audio = 0x7f0f00a0;
  
  public static final int picture_audio_empty = 0x7f0f00a1;
  
  public static final int picture_audio_error = 0x7f0f00a2;
  
  public static final int picture_camera = 0x7f0f00a3;
  
  public static final int picture_camera_roll = 0x7f0f00a4;
  
  public static final int picture_cancel = 0x7f0f00a5;
  
  public static final int picture_completed = 0x7f0f00a6;
  
  public static final int picture_confirm = 0x7f0f00a7;
  
  public static final int picture_done = 0x7f0f00a8;
  
  public static final int picture_done_front_num = 0x7f0f00a9;
  
  /**
   * Same simple name as R$layout.picture_empty (0x7f0b011c). The two live in different classes and
   * differ in type byte, so the class the code names decides which one it gets, and both choices
   * compile.
   */
  public static final int picture_empty = 0x7f0f00aa;
  
  public static final int picture_empty_audio_title = 0x7f0f00ab;
  
  public static final int picture_empty_title = 0x7f0f00ac;
  
  public static final int picture_error = 0x7f0f00ad;
  
  public static final int picture_jurisdiction = 0x7f0f00ae;
  
  public static final int picture_long_chart = 0x7f0f00af;
  
  public static final int picture_message_max_num = 0x7f0f00b0;
  
  public static final int picture_message_video_max_num = 0x7f0f00b1;
  
  public static final int picture_min_img_num = 0x7f0f00b2;
  
  public static final int picture_min_video_num = 0x7f0f00b3;
  
  public static final int picture_pause_audio = 0x7f0f00b4;
  
  public static final int picture_photograph = 0x7f0f00b5;
  
  public static final int picture_play_audio = 0x7f0f00b6;
  
  public static final int picture_please = 0x7f0f00b7;
  
  public static final int picture_please_select = 0x7f0f00b8;
  
  public static final int picture_preview = 0x7f0f00b9;
  
  public static final int picture_prompt = 0x7f0f00ba;
  
  public static final int picture_prompt_content = 0x7f0f00bb;
  
  public static final int picture_quit_audio = 0x7f0f00bc;
  
  public static final int picture_record_video = 0x7f0f00bd;
  
  public static final int picture_rule = 0x7f0f00be;
  
  public static final int picture_save_error = 0x7f0f00bf;
  
  public static final int picture_save_success = 0x7f0f00c0;
  
  public static final int picture_stop_audio = 0x7f0f00c1;
  
  public static final int picture_take_picture = 0x7f0f00c2;
  
  public static final int picture_tape = 0x7f0f00c3;
  
  public static final int picture_video_error = 0x7f0f00c4;
  
  public static final int picture_video_toast = 0x7f0f00c5;
  
  public static final int picture_warning = 0x7f0f00c6;
  
  public static final int please_edit_place = 0x7f0f00c7;
  
  public static final int please_open_gps = 0x7f0f00c8;
  
  public static final int response_error = 0x7f0f00ce;
  
  public static final int search_menu_title = 0x7f0f00d0;
  
  public static final int sended_order = 0x7f0f00d1;
  
  public static final int setting = 0x7f0f00d2;
  
  public static final int settled = 0x7f0f00d3;
  
  public static final int shi = 0x7f0f00d4;
  
  public static final int slide_arrive = 0x7f0f00d5;
  
  public static final int special_car = 0x7f0f00d6;
  
  public static final int status_bar_notification_info_overflow = 0x7f0f00d8;
  
  public static final int to_end = 0x7f0f00dd;
  
  public static final int to_start = 0x7f0f00de;
  
  public static final int today = 0x7f0f00df;
  
  public static final int tomorrow = 0x7f0f00e0;
  
  /**
   * Indexes 0x00e1 through 0x00e6 run unbroken into unknown_error; the next field, update_failed,
   * skips to 0x00e8.
   */
  public static final int ucrop_error_input_data_is_absent = 0x7f0f00e1;
  
  public static final int ucrop_label_edit_photo = 0x7f0f00e2;
  
  public static final int ucrop_label_original = 0x7f0f00e3;
  
  public static final int ucrop_menu_crop = 0x7f0f00e4;
  
  public static final int ucrop_mutate_exception_hint = 0x7f0f00e5;
  
  public static final int unknown_error = 0x7f0f00e6;
  
  public static final int update_failed = 0x7f0f00e8;
  
  public static final int update_now = 0x7f0f00e9;
  
  /**
   * This is the highest string ID, at index 0x00ea (234). The class declares 157 fields against
   * 235 possible indexes from 0, so 78 indexes have no field here.
   */
  public static final int wait = 0x7f0f00ea;
  
  /**
   * The empty private constructor means no instance can be created outside the class, and none is
   * needed since every field is static.
   */
  private R$string() {}
}
