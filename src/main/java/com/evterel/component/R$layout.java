/*
 * Gives distinct int values to over a hundred names, held as constants in a final class whose only
 * constructor is private. The values rise strictly down the list and lie between 2131427328 and
 * 2131427652. No R$id, R$integer or R$menu value shown here falls in that range, so a number from
 * this class never equals one from those. Like the other constants here, they are copied into each
 * class that reads them and change there only when that class is rebuilt.
 */
package com.evterel.component;

public final class R$layout {
    /**
     * The twenty-seven abc_ constants fill 2131427328 to 2131427354 with no gap, after which
     * activity_article_web jumps to 2131427359. A run like this is a fact of the current values,
     * not a rule that code can count on.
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
    public static final int activity_article_web = 2131427359;
    public static final int activity_city = 2131427365;
    public static final int activity_picture_play_audio = 2131427421;
    public static final int activity_place = 2131427429;
    public static final int activity_setting = 2131427442;
    public static final int bar_layout = 2131427458;
    public static final int cus_progress_dialog_1 = 2131427473;
    /**
     * cus_progress_dialog_1 and the fourteen design_ constants occupy the unbroken run 2131427473
     * to 2131427487, and dialog_common then skips to 2131427489.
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
    public static final int dialog_distance = 2131427492;
    public static final int dialog_time_picker = 2131427497;
    public static final int err_layout = 2131427501;
    public static final int item_phone_item = 2131427549;
    public static final int item_phone_title = 2131427550;
    public static final int layout_footer_view = 2131427566;
    public static final int layout_swipe_recyclerview = 2131427570;
    public static final int layout_view_slide_to_unlock = 2131427572;
    public static final int lib_item_wheel_content = 2131427574;
    public static final int lib_layout_time = 2131427575;
    public static final int lib_rv_foot = 2131427576;
    public static final int my_layout_bottom = 2131427579;
    /**
     * The fifteen notification_ constants form one block, 2131427582 to 2131427596. As elsewhere,
     * each is its own field and none is derived from another.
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
    public static final int pay_bottom_dialog = 2131427604;
    /**
     * The picture_ constants likewise form an unbroken block of fifteen values, 2131427606 to
     * 2131427620, in list order.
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
    public static final int progress_hud = 2131427627;
    public static final int quick_view_load_more = 2131427629;
    public static final int select_dialog_item_material = 2131427632;
    public static final int select_dialog_multichoice_material = 2131427633;
    public static final int select_dialog_singlechoice_material = 2131427634;
    public static final int support_simple_spinner_dropdown_item = 2131427635;
    public static final int swipeback_layout = 2131427636;
    public static final int time_picker_dialog = 2131427639;
    /**
     * The eight ucrop_ constants close the list with the run 2131427645 to 2131427652, ending on
     * the largest value in this class, which is still well inside the positive int range.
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
     * As the only constructor, this private one keeps the class from being instantiated outside
     * its own body.
     */
    private R$layout() {
    }
}
