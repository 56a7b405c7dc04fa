/*
 * Maps each layout name to a distinct int identifier through public static final fields, listed in
 * alphabetical name order with values rising down the list and unused values between some
 * neighbours. The class keeps no state and defines no behaviour: it is final, has only a private
 * constructor, and every member is static, so it is used purely by field name. Each field is a
 * compile-time constant, so the Java compiler copies its number into every class that reads it,
 * and a changed value reaches those callers only once they are recompiled.
 */
package com.garvoza.dzbus;

public final class R$layout {
    /**
     * 2131427328 is the smallest value here, and the first 27 fields, through abc_tooltip at
     * 2131427354, take every integer in between, each one more than the field above it.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_dialog_title_material = 2131427339;
    public static final int abc_expanded_menu_layout = 2131427340;
    public static final int abc_list_menu_item_checkbox = 2131427341;
    public static final int abc_list_menu_item_icon = 2131427342;
    public static final int abc_list_menu_item_layout = 2131427343;
    public static final int abc_list_menu_item_radio = 2131427344;
    public static final int abc_popup_menu_header_item_layout = 2131427345;
    public static final int abc_popup_menu_item_layout = 2131427346;
    public static final int abc_screen_content_include = 2131427347;
    public static final int abc_screen_simple = 2131427348;
    public static final int abc_screen_simple_overlay_action_mode = 2131427349;
    public static final int abc_screen_toolbar = 2131427350;
    public static final int abc_search_dropdown_item_icons_2line = 2131427351;
    public static final int abc_search_view = 2131427352;
    public static final int abc_select_dialog_material = 2131427353;
    public static final int abc_tooltip = 2131427354;
    /**
     * activity_add_emerge continues that run at 2131427355, one above abc_tooltip; the first gap
     * in the class appears only further down among the activity_ fields.
     */
    public static final int activity_add_emerge = 2131427355;
    public static final int activity_aline_detail = 2131427356;
    public static final int activity_all_line = 2131427357;
    public static final int activity_area_select = 2131427358;
    public static final int activity_article_web = 2131427359;
    public static final int activity_authentication = 2131427360;
    public static final int activity_call_police = 2131427361;
    /**
     * Here the sequence skips: activity_call_police is 2131427361 but activity_city is 2131427365,
     * so 2131427362 to 2131427364 belong to no field in this class, and adding 1 to an identifier
     * does not reach the next layout in the list.
     */
    public static final int activity_city = 2131427365;
    /**
     * Another skip: from 2131427365 to 2131427372, six values have no field, so the number of
     * fields between two names says nothing about the difference of their values.
     */
    public static final int activity_common_cancel = 2131427372;
    public static final int activity_common_cancel_suc = 2131427373;
    public static final int activity_common_home = 2131427374;
    public static final int activity_common_identify_code = 2131427375;
    public static final int activity_common_image_code = 2131427376;
    public static final int activity_common_login = 2131427377;
    public static final int activity_common_splash = 2131427378;
    /**
     * activity_dz_bus_header sorts before activity_dzbus_flow because the underscore character
     * comes before the letter b, which is why these three stand in this order with values
     * 2131427379 to 2131427381.
     */
    public static final int activity_dz_bus = 2131427379;
    public static final int activity_dz_bus_header = 2131427380;
    public static final int activity_dzbus_flow = 2131427381;
    public static final int activity_dzbus_select_city = 2131427382;
    public static final int activity_emerge = 2131427383;
    public static final int activity_evaluate = 2131427384;
    public static final int activity_feed_back = 2131427386;
    public static final int activity_home_dialog = 2131427389;
    public static final int activity_home_map = 2131427390;
    public static final int activity_luyin = 2131427392;
    /**
     * activity_luyin above is 2131427392 and this field is 2131427418, the widest skip among the
     * activity_ fields, with 25 values that have no field between them.
     */
    public static final int activity_passenger_add = 2131427418;
    public static final int activity_passenger_info = 2131427419;
    public static final int activity_passenger_select = 2131427420;
    public static final int activity_picture_play_audio = 2131427421;
    public static final int activity_place = 2131427429;
    public static final int activity_query_bus = 2131427431;
    public static final int activity_query_station = 2131427432;
    public static final int activity_query_station_item = 2131427433;
    public static final int activity_refund_detail = 2131427434;
    public static final int activity_refund_detail_item = 2131427435;
    public static final int activity_region_select = 2131427436;
    public static final int activity_scan = 2131427437;
    public static final int activity_scan_buy = 2131427438;
    public static final int activity_seat_order_info = 2131427440;
    public static final int activity_seat_select = 2131427441;
    public static final int activity_setting = 2131427442;
    public static final int activity_web_descript = 2131427447;
    public static final int airport_line_item = 2131427455;
    public static final int aline_detail_item = 2131427456;
    public static final int all_line_item = 2131427457;
    public static final int bar_layout = 2131427458;
    public static final int bd_ocr_activity_camera = 2131427460;
    public static final int bd_ocr_confirm_result = 2131427461;
    public static final int bd_ocr_crop = 2131427462;
    public static final int bd_ocr_take_picture = 2131427463;
    public static final int bottom_sheet_dialog_seat_select = 2131427464;
    public static final int bottomsheet_layout = 2131427465;
    public static final int bus_left_info_window = 2131427466;
    public static final int choose_start_or_end_address_item = 2131427468;
    public static final int com_item_picker = 2131427469;
    public static final int cus_progress_dialog_1 = 2131427473;
    /**
     * The design_ fields take 14 consecutive values, 2131427474 through 2131427487, so within this
     * run each field is one above the previous; code should still refer to each one by its name.
     */
    public static final int design_bottom_navigation_item = 2131427474;
    public static final int design_bottom_sheet_dialog = 2131427475;
    public static final int design_layout_snackbar = 2131427476;
    public static final int design_layout_snackbar_include = 2131427477;
    public static final int design_layout_tab_icon = 2131427478;
    public static final int design_layout_tab_text = 2131427479;
    public static final int design_menu_item_action_area = 2131427480;
    public static final int design_navigation_item = 2131427481;
    public static final int design_navigation_item_header = 2131427482;
    public static final int design_navigation_item_separator = 2131427483;
    public static final int design_navigation_item_subheader = 2131427484;
    public static final int design_navigation_menu = 2131427485;
    public static final int design_navigation_menu_item = 2131427486;
    public static final int design_text_input_password_icon = 2131427487;
    public static final int dialog_common = 2131427489;
    public static final int dialog_del = 2131427491;
    public static final int dialog_distance = 2131427492;
    public static final int dialog_query_station = 2131427493;
    public static final int dialog_query_station_item = 2131427494;
    public static final int dialog_reward = 2131427495;
    public static final int dialog_scan_buy = 2131427496;
    public static final int dialog_time_picker = 2131427497;
    /**
     * dzbus_activity_confirm_order sorts after the dialog_ names, not among the activity_ ones, so
     * collecting every activity_ field by name prefix will not include it.
     */
    public static final int dzbus_activity_confirm_order = 2131427499;
    public static final int dzbus_running_fragment = 2131427500;
    public static final int err_layout = 2131427501;
    public static final int eva_item = 2131427502;
    public static final int footer_layout = 2131427503;
    /**
     * From footer_layout at 2131427503 to this field at 2131427513, nine values go unused.
     */
    public static final int fragment_dz_bus = 2131427513;
    public static final int fragment_query_bus = 2131427518;
    public static final int fragment_query_bus_item = 2131427519;
    public static final int fragment_station_select = 2131427520;
    public static final int home_dialog_sex = 2131427528;
    public static final int home_item = 2131427529;
    public static final int info_drawer = 2131427530;
    public static final int info_window = 2131427531;
    public static final int item_area_select = 2131427535;
    /**
     * Names that look related do not sit near each other in value: bottom_sheet_dialog_seat_select
     * is 2131427464 while this field is 2131427536, 72 apart, because order follows the full name.
     */
    public static final int item_bottom_sheet_dialog_seat_select = 2131427536;
    public static final int item_bus_station = 2131427537;
    public static final int item_passenger_select_content = 2131427547;
    public static final int item_passenger_select_header = 2131427548;
    public static final int item_phone_item = 2131427549;
    public static final int item_phone_title = 2131427550;
    public static final int item_picker = 2131427551;
    public static final int item_query_bus_seat_mode = 2131427556;
    public static final int item_region_select = 2131427557;
    public static final int item_region_select_header = 2131427558;
    /**
     * The five item_seat_ fields run 2131427559 through 2131427563; header and footer variants are
     * ordered by name, so each footer field comes before its header.
     */
    public static final int item_seat_order_info_footer = 2131427559;
    public static final int item_seat_order_info_header = 2131427560;
    public static final int item_seat_select_content = 2131427561;
    public static final int item_seat_select_footer = 2131427562;
    public static final int item_seat_select_header = 2131427563;
    public static final int layout_bar = 2131427564;
    public static final int layout_bottom = 2131427565;
    public static final int layout_footer_view = 2131427566;
    public static final int layout_invite_share = 2131427567;
    public static final int layout_line_share = 2131427568;
    public static final int layout_main = 2131427569;
    public static final int layout_swipe_recyclerview = 2131427570;
    public static final int layout_time = 2131427571;
    public static final int layout_view_slide_to_unlock = 2131427572;
    public static final int lib_item_wheel_content = 2131427574;
    public static final int lib_layout_time = 2131427575;
    public static final int lib_rv_foot = 2131427576;
    public static final int my_layout_bottom = 2131427579;
    /**
     * The 15 notification_ fields fill 2131427582 through 2131427596 without a gap.
     */
    public static final int notification_action = 2131427582;
    public static final int notification_action_tombstone = 2131427583;
    public static final int notification_media_action = 2131427584;
    public static final int notification_media_cancel_action = 2131427585;
    public static final int notification_template_big_media = 2131427586;
    public static final int notification_template_big_media_custom = 2131427587;
    public static final int notification_template_big_media_narrow = 2131427588;
    public static final int notification_template_big_media_narrow_custom = 2131427589;
    public static final int notification_template_custom_big = 2131427590;
    public static final int notification_template_icon_group = 2131427591;
    public static final int notification_template_lines_media = 2131427592;
    public static final int notification_template_media = 2131427593;
    public static final int notification_template_media_custom = 2131427594;
    public static final int notification_template_part_chronometer = 2131427595;
    public static final int notification_template_part_time = 2131427596;
    /**
     * once_hint_dialog is 2131427597 and twice_hint_dialog is 2131427644, so the pairing in their
     * names is not reflected in adjacent values.
     */
    public static final int once_hint_dialog = 2131427597;
    public static final int pager_navigator_layout = 2131427600;
    public static final int pager_navigator_layout_no_scroll = 2131427601;
    public static final int passenger_info_header = 2131427602;
    public static final int passenger_info_header_item = 2131427603;
    public static final int pay_bottom_dialog = 2131427604;
    /**
     * The picture_ fields likewise fill a gapless block, 2131427606 through 2131427620, 15 values
     * for 15 names.
     */
    public static final int picture_activity_external_preview = 2131427606;
    public static final int picture_activity_video_play = 2131427607;
    public static final int picture_album_folder_item = 2131427608;
    public static final int picture_alert_dialog = 2131427609;
    public static final int picture_audio_dialog = 2131427610;
    public static final int picture_camera_pop_layout = 2131427611;
    public static final int picture_empty = 2131427612;
    public static final int picture_image_grid_item = 2131427613;
    public static final int picture_image_preview = 2131427614;
    public static final int picture_item_camera = 2131427615;
    public static final int picture_preview = 2131427616;
    public static final int picture_selector = 2131427617;
    public static final int picture_title_bar = 2131427618;
    public static final int picture_wind_base_dialog_xml = 2131427619;
    public static final int picture_window_folder = 2131427620;
    public static final int place_item = 2131427622;
    public static final int pop_up_window_feed_back = 2131427623;
    public static final int progress_hud = 2131427627;
    public static final int pull_loadmore_layout = 2131427628;
    public static final int quick_view_load_more = 2131427629;
    public static final int recyclerview_item = 2131427630;
    public static final int select_dialog_item_material = 2131427632;
    public static final int select_dialog_multichoice_material = 2131427633;
    public static final int select_dialog_singlechoice_material = 2131427634;
    public static final int support_simple_spinner_dropdown_item = 2131427635;
    public static final int swipeback_layout = 2131427636;
    public static final int test_layout = 2131427638;
    /**
     * time_picker_dialog (2131427639) and timepicker_layout (2131427640) differ only by an
     * underscore yet are separate fields; using one where the other is meant still compiles, since
     * both are plain int.
     */
    public static final int time_picker_dialog = 2131427639;
    public static final int timepicker_layout = 2131427640;
    public static final int timepicker_line = 2131427641;
    public static final int timepicker_toolbar = 2131427642;
    public static final int twice_hint_dialog = 2131427644;
    /**
     * The ucrop_ fields occupy 2131427645 to 2131427652 with none missing, and yinsi_dialog
     * follows directly at 2131427653.
     */
    public static final int ucrop_activity_photobox = 2131427645;
    public static final int ucrop_aspect_ratio = 2131427646;
    public static final int ucrop_controls = 2131427647;
    public static final int ucrop_layout_rotate_wheel = 2131427648;
    public static final int ucrop_layout_scale_wheel = 2131427649;
    public static final int ucrop_picture_activity_multi_cutting = 2131427650;
    public static final int ucrop_picture_gf_adapter_edit_list = 2131427651;
    public static final int ucrop_view = 2131427652;
    /**
     * This last field holds the largest value, 2131427653; the span from 2131427328 to 2131427653
     * has 326 possible values but only 209 fields, so 117 values in it belong to no layout here.
     */
    public static final int yinsi_dialog = 2131427653;

    /**
     * Empty and private, so no code outside the class can create an instance; nothing here needs
     * one, since every member is static.
     */
    private R$layout() {
    }
}
