/*
 * Maps layout names to int resource IDs, with one public static final field per layout, read as
 * R$layout.name wherever an API takes a layout ID. Every value begins 0x7f0b. Under Android's
 * 0xPPTTEEEE resource ID format, 0x7f is the application package byte, 0x0b is the type byte all
 * these layouts share, and the low 16 bits are the entry index. The fields are compile-time
 * constants, so Java copies each value into every class that reads it, and a changed value reaches
 * those classes only when they are recompiled. No state is shared, and the class cannot be
 * instantiated.
 */
package com.garvoza.airline;

public final class R$layout {
  /**
   * Worked example: 0x7f0b0000 splits into package 0x7f, type 0x0b and entry index 0x0000, so this
   * is entry 0 of the layout type. Further down the file only the low 16 bits change, and they
   * rise in step with the alphabetical order of the names.
   */
  public static final int abc_action_bar_title_item = 0x7f0b0000;
  
  public static final int abc_action_bar_up_container = 0x7f0b0001;
  
  public static final int abc_action_menu_item_layout = 0x7f0b0002;
  
  public static final int abc_action_menu_layout = 0x7f0b0003;
  
  public static final int abc_action_mode_bar = 0x7f0b0004;
  
  public static final int abc_action_mode_close_item_material = 0x7f0b0005;
  
  public static final int abc_activity_chooser_view = 0x7f0b0006;
  
  public static final int abc_activity_chooser_view_list_item = 0x7f0b0007;
  
  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0008;
  
  public static final int abc_alert_dialog_material = 0x7f0b0009;
  
  public static final int abc_alert_dialog_title_material = 0x7f0b000a;
  
  public static final int abc_dialog_title_material = 0x7f0b000b;
  
  public static final int abc_expanded_menu_layout = 0x7f0b000c;
  
  public static final int abc_list_menu_item_checkbox = 0x7f0b000d;
  
  public static final int abc_list_menu_item_icon = 0x7f0b000e;
  
  public static final int abc_list_menu_item_layout = 0x7f0b000f;
  
  public static final int abc_list_menu_item_radio = 0x7f0b0010;
  
  public static final int abc_popup_menu_header_item_layout = 0x7f0b0011;
  
  public static final int abc_popup_menu_item_layout = 0x7f0b0012;
  
  public static final int abc_screen_content_include = 0x7f0b0013;
  
  public static final int abc_screen_simple = 0x7f0b0014;
  
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0015;
  
  public static final int abc_screen_toolbar = 0x7f0b0016;
  
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0017;
  
  public static final int abc_search_view = 0x7f0b0018;
  
  public static final int abc_select_dialog_material = 0x7f0b0019;
  
  public static final int abc_tooltip = 0x7f0b001a;
  
  public static final int activity_add_emerge = 0x7f0b001b;
  
  /**
   * The index jumps here from 0x001b to 0x001e, and similar skips recur (0x0025 to 0x002c, 0x0032
   * to 0x0037). No ID can be derived by counting fields or adding to a neighbour's value, so
   * always use the named constant.
   */
  public static final int activity_area_select = 0x7f0b001e;
  
  public static final int activity_article_web = 0x7f0b001f;
  
  public static final int activity_authentication = 0x7f0b0020;
  
  public static final int activity_call_police = 0x7f0b0021;
  
  public static final int activity_city = 0x7f0b0025;
  
  public static final int activity_common_cancel = 0x7f0b002c;
  
  public static final int activity_common_cancel_suc = 0x7f0b002d;
  
  public static final int activity_common_home = 0x7f0b002e;
  
  public static final int activity_common_identify_code = 0x7f0b002f;
  
  public static final int activity_common_image_code = 0x7f0b0030;
  
  public static final int activity_common_login = 0x7f0b0031;
  
  public static final int activity_common_splash = 0x7f0b0032;
  
  public static final int activity_emerge = 0x7f0b0037;
  
  public static final int activity_evaluate = 0x7f0b0038;
  
  public static final int activity_feed_back = 0x7f0b003a;
  
  public static final int activity_home_dialog = 0x7f0b003d;
  
  public static final int activity_home_map = 0x7f0b003e;
  
  public static final int activity_luyin = 0x7f0b0040;
  
  public static final int activity_main = 0x7f0b0041;
  
  /**
   * This is the largest skip in the file: activity_main is 0x7f0b0041 and this field is
   * 0x7f0b005a, a distance of 0x19 (25) indexes with no field between them.
   */
  public static final int activity_passenger_add = 0x7f0b005a;
  
  public static final int activity_passenger_info = 0x7f0b005b;
  
  public static final int activity_passenger_select = 0x7f0b005c;
  
  public static final int activity_picture_play_audio = 0x7f0b005d;
  
  public static final int activity_place = 0x7f0b0065;
  
  public static final int activity_refund_detail = 0x7f0b006a;
  
  public static final int activity_refund_detail_item = 0x7f0b006b;
  
  public static final int activity_region_select = 0x7f0b006c;
  
  public static final int activity_scan = 0x7f0b006d;
  
  public static final int activity_seat_order_info = 0x7f0b0070;
  
  public static final int activity_seat_select = 0x7f0b0071;
  
  public static final int activity_setting = 0x7f0b0072;
  
  public static final int activity_web_descript = 0x7f0b0077;
  
  /**
   * bar_layout (0x7f0b0082) and layout_bar (0x7f0b00ec) are separate IDs despite their mirrored
   * names. Passing one where the other is meant selects a different layout with no compile error,
   * because both are plain ints.
   */
  public static final int bar_layout = 0x7f0b0082;
  
  public static final int bd_ocr_activity_camera = 0x7f0b0084;
  
  public static final int bd_ocr_confirm_result = 0x7f0b0085;
  
  public static final int bd_ocr_crop = 0x7f0b0086;
  
  public static final int bd_ocr_take_picture = 0x7f0b0087;
  
  /**
   * This is a different ID from item_bottom_sheet_dialog_seat_select (0x7f0b00d0), which lies 0x48
   * (72) entries later despite the nearly identical name.
   */
  public static final int bottom_sheet_dialog_seat_select = 0x7f0b0088;
  
  public static final int com_item_picker = 0x7f0b008d;
  
  public static final int cus_progress_dialog_1 = 0x7f0b0091;
  
  public static final int design_bottom_navigation_item = 0x7f0b0092;
  
  public static final int design_bottom_sheet_dialog = 0x7f0b0093;
  
  public static final int design_layout_snackbar = 0x7f0b0094;
  
  public static final int design_layout_snackbar_include = 0x7f0b0095;
  
  public static final int design_layout_tab_icon = 0x7f0b0096;
  
  public static final int design_layout_tab_text = 0x7f0b0097;
  
  public static final int design_menu_item_action_area = 0x7f0b0098;
  
  public static final int design_navigation_item = 0x7f0b0099;
  
  public static final int design_navigation_item_header = 0x7f0b009a;
  
  public static final int design_navigation_item_separator = 0x7f0b009b;
  
  public static final int design_navigation_item_subheader = 0x7f0b009c;
  
  public static final int design_navigation_menu = 0x7f0b009d;
  
  public static final int design_navigation_menu_item = 0x7f0b009e;
  
  public static final int design_text_input_password_icon = 0x7f0b009f;
  
  public static final int dialog_common = 0x7f0b00a1;
  
  public static final int dialog_del = 0x7f0b00a3;
  
  public static final int dialog_distance = 0x7f0b00a4;
  
  public static final int dialog_reward = 0x7f0b00a7;
  
  public static final int dialog_time_picker = 0x7f0b00a9;
  
  public static final int err_layout = 0x7f0b00ad;
  
  public static final int eva_item = 0x7f0b00ae;
  
  public static final int footer_layout = 0x7f0b00af;
  
  public static final int fragment_air_line = 0x7f0b00b4;
  
  public static final int home_dialog_sex = 0x7f0b00c8;
  
  public static final int home_item = 0x7f0b00c9;
  
  public static final int info_drawer = 0x7f0b00ca;
  
  public static final int item_area_select = 0x7f0b00cf;
  
  public static final int item_bottom_sheet_dialog_seat_select = 0x7f0b00d0;
  
  public static final int item_passenger_select_content = 0x7f0b00db;
  
  public static final int item_passenger_select_header = 0x7f0b00dc;
  
  public static final int item_phone_item = 0x7f0b00dd;
  
  public static final int item_phone_title = 0x7f0b00de;
  
  public static final int item_picker = 0x7f0b00df;
  
  public static final int item_region_select = 0x7f0b00e5;
  
  public static final int item_region_select_header = 0x7f0b00e6;
  
  /**
   * The footer entry (0x00e7) sorts and numbers before the header entry (0x00e8), and the same
   * holds for the seat_select pair below (footer 0x00ea, header 0x00eb). Don't assume a header's
   * ID is the smaller one.
   */
  public static final int item_seat_order_info_footer = 0x7f0b00e7;
  
  public static final int item_seat_order_info_header = 0x7f0b00e8;
  
  public static final int item_seat_select_content = 0x7f0b00e9;
  
  public static final int item_seat_select_footer = 0x7f0b00ea;
  
  public static final int item_seat_select_header = 0x7f0b00eb;
  
  /**
   * Distinct from bar_layout above; the two entry indexes differ by 0x6a (106).
   */
  public static final int layout_bar = 0x7f0b00ec;
  
  public static final int layout_bottom = 0x7f0b00ed;
  
  public static final int layout_footer_view = 0x7f0b00ee;
  
  public static final int layout_invite_share = 0x7f0b00ef;
  
  public static final int layout_line_share = 0x7f0b00f0;
  
  /**
   * layout_main (0x00f1), activity_main (0x0041) and main_item (0x00f9) are three unrelated
   * entries; the word the names share links nothing in their IDs.
   */
  public static final int layout_main = 0x7f0b00f1;
  
  public static final int layout_swipe_recyclerview = 0x7f0b00f2;
  
  public static final int layout_time = 0x7f0b00f3;
  
  public static final int layout_view_slide_to_unlock = 0x7f0b00f4;
  
  public static final int lib_item_wheel_content = 0x7f0b00f6;
  
  public static final int lib_layout_time = 0x7f0b00f7;
  
  public static final int lib_rv_foot = 0x7f0b00f8;
  
  public static final int main_item = 0x7f0b00f9;
  
  public static final int my_layout_bottom = 0x7f0b00fb;
  
  /**
   * From here through once_hint_dialog the indexes run without a gap, 0x00fe to 0x010d, sixteen
   * consecutive entries. pager_navigator_layout then resumes at 0x0110.
   */
  public static final int notification_action = 0x7f0b00fe;
  
  public static final int notification_action_tombstone = 0x7f0b00ff;
  
  public static final int notification_media_action = 0x7f0b0100;
  
  public static final int notification_media_cancel_action = 0x7f0b0101;
  
  public static final int notification_template_big_media = 0x7f0b0102;
  
  public static final int notification_template_big_media_custom = 0x7f0b0103;
  
  public static final int notification_template_big_media_narrow = 0x7f0b0104;
  
  public static final int notification_template_big_media_narrow_custom = 0x7f0b0105;
  
  public static final int notification_template_custom_big = 0x7f0b0106;
  
  public static final int notification_template_icon_group = 0x7f0b0107;
  
  public static final int notification_template_lines_media = 0x7f0b0108;
  
  public static final int notification_template_media = 0x7f0b0109;
  
  public static final int notification_template_media_custom = 0x7f0b010a;
  
  public static final int notification_template_part_chronometer = 0x7f0b010b;
  
  public static final int notification_template_part_time = 0x7f0b010c;
  
  public static final int once_hint_dialog = 0x7f0b010d;
  
  public static final int pager_navigator_layout = 0x7f0b0110;
  
  public static final int pager_navigator_layout_no_scroll = 0x7f0b0111;
  
  public static final int passenger_info_header = 0x7f0b0112;
  
  public static final int passenger_info_header_item = 0x7f0b0113;
  
  public static final int pay_bottom_dialog = 0x7f0b0114;
  
  public static final int picture_activity_external_preview = 0x7f0b0116;
  
  public static final int picture_activity_video_play = 0x7f0b0117;
  
  public static final int picture_album_folder_item = 0x7f0b0118;
  
  public static final int picture_alert_dialog = 0x7f0b0119;
  
  public static final int picture_audio_dialog = 0x7f0b011a;
  
  public static final int picture_camera_pop_layout = 0x7f0b011b;
  
  /**
   * Shares its simple name with R$string.picture_empty (0x7f0f00aa). Java keeps the two apart by
   * enclosing class, and the IDs differ in the type byte (0x0b here, 0x0f there) as well as the
   * index. Referencing the wrong class still compiles but names another resource.
   */
  public static final int picture_empty = 0x7f0b011c;
  
  public static final int picture_image_grid_item = 0x7f0b011d;
  
  public static final int picture_image_preview = 0x7f0b011e;
  
  public static final int picture_item_camera = 0x7f0b011f;
  
  public static final int picture_preview = 0x7f0b0120;
  
  public static final int picture_selector = 0x7f0b0121;
  
  public static final int picture_title_bar = 0x7f0b0122;
  
  public static final int picture_wind_base_dialog_xml = 0x7f0b0123;
  
  public static final int picture_window_folder = 0x7f0b0124;
  
  public static final int place_item = 0x7f0b0126;
  
  public static final int pop_up_window_feed_back = 0x7f0b0127;
  
  public static final int progress_hud = 0x7f0b012b;
  
  public static final int pull_loadmore_layout = 0x7f0b012c;
  
  public static final int quick_view_load_more = 0x7f0b012d;
  
  public static final int recyclerview_item = 0x7f0b012e;
  
  public static final int select_dialog_item_material = 0x7f0b0130;
  
  public static final int select_dialog_multichoice_material = 0x7f0b0131;
  
  public static final int select_dialog_singlechoice_material = 0x7f0b0132;
  
  public static final int support_simple_spinner_dropdown_item = 0x7f0b0133;
  
  public static final int swipeback_layout = 0x7f0b0134;
  
  public static final int test_layout = 0x7f0b0136;
  
  public static final int time_picker_dialog = 0x7f0b0137;
  
  public static final int twice_hint_dialog = 0x7f0b013c;
  
  public static final int ucrop_activity_photobox = 0x7f0b013d;
  
  public static final int ucrop_aspect_ratio = 0x7f0b013e;
  
  public static final int ucrop_controls = 0x7f0b013f;
  
  public static final int ucrop_layout_rotate_wheel = 0x7f0b0140;
  
  public static final int ucrop_layout_scale_wheel = 0x7f0b0141;
  
  public static final int ucrop_picture_activity_multi_cutting = 0x7f0b0142;
  
  public static final int ucrop_picture_gf_adapter_edit_list = 0x7f0b0143;
  
  public static final int ucrop_view = 0x7f0b0144;
  
  /**
   * This is the last and highest ID, at index 0x0145 (325). Indexes 0 to 325 could hold 326
   * entries, while this class declares 181 fields; the difference is the skipped indexes.
   */
  public static final int yinsi_dialog = 0x7f0b0145;
  
  /**
   * An empty private constructor means no code outside this class can create an instance; every
   * field is static, so an instance would carry nothing.
   */
  private R$layout() {}
}
