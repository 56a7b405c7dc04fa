/*
 * Gives each layout name a fixed int value so that other code can refer to a layout through a
 * named constant instead of a bare number. The class holds only public static final int fields and
 * a private constructor. There is no shared mutable state, no instance and no required call order:
 * callers simply read a field. Values are unique and rise strictly in the order listed, from
 * 2131427328 to 2131427657. In this class that order also matches the character order of the
 * names, with an underscore sorting before any letter.
 */
package com.quanora.cityline;

/**
 * Being final and holding only static members, the class cannot be extended and carries no
 * per-object data, so every use is a static field read with no setup step for the caller.
 */
public final class R$layout {
	/**
	 * Every initializer here is a constant expression, so each field is a compile-time constant: a
	 * class that reads it gets the number copied into its own compiled code and may use it as a
	 * switch case label. Editing a value in this file therefore does not reach callers compiled
	 * earlier until they are compiled again.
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
	 * The 27 entries above take every value from 2131427328 through 2131427354 (2131427354 −
	 * 2131427328 + 1 = 27), but the numbering stops being dense here. activity_add_emerge is
	 * 2131427355 and the next entry is 2131427358, so 2131427356 and 2131427357 have no name in
	 * this class, and one layout's value cannot be found by adding an offset to another's.
	 */
	public static final int activity_add_emerge = 2131427355;
	public static final int activity_area_select = 2131427358;
	public static final int activity_article_web = 2131427359;
	public static final int activity_authentication = 2131427360;
	public static final int activity_call_police = 2131427361;
	/**
	 * A second gap: activity_call_police is 2131427361 and activity_city jumps to 2131427365,
	 * leaving three values unnamed.
	 */
	public static final int activity_city = 2131427365;
	public static final int activity_cityline_banci_info = 2131427366;
	public static final int activity_cityline_create = 2131427367;
	public static final int activity_cityline_layout = 2131427368;
	public static final int activity_cityline_main = 2131427369;
	public static final int activity_cityline_select_city = 2131427370;
	public static final int activity_cityline_select_place_on_map = 2131427371;
	public static final int activity_common_cancel = 2131427372;
	public static final int activity_common_cancel_suc = 2131427373;
	public static final int activity_common_home = 2131427374;
	public static final int activity_common_identify_code = 2131427375;
	public static final int activity_common_image_code = 2131427376;
	public static final int activity_common_login = 2131427377;
	public static final int activity_common_splash = 2131427378;
	public static final int activity_emerge = 2131427383;
	public static final int activity_evaluate = 2131427384;
	public static final int activity_feed_back = 2131427386;
	public static final int activity_home_dialog = 2131427389;
	public static final int activity_home_map = 2131427390;
	public static final int activity_luyin = 2131427392;
	/**
	 * activity_luyin ends at 2131427392 and activity_passenger_add starts at 2131427418, so 25
	 * values, 2131427393 to 2131427417, are skipped; a field's position in the list says nothing
	 * about the size of its value.
	 */
	public static final int activity_passenger_add = 2131427418;
	public static final int activity_passenger_info = 2131427419;
	public static final int activity_passenger_select = 2131427420;
	public static final int activity_picture_play_audio = 2131427421;
	public static final int activity_place = 2131427429;
	public static final int activity_refund_detail = 2131427434;
	public static final int activity_refund_detail_item = 2131427435;
	public static final int activity_region_select = 2131427436;
	public static final int activity_scan = 2131427437;
	public static final int activity_seat_order_info = 2131427440;
	public static final int activity_seat_select = 2131427441;
	public static final int activity_setting = 2131427442;
	public static final int activity_web_descript = 2131427447;
	/**
	 * Ten values, 2131427448 to 2131427457, lie unnamed between activity_web_descript and
	 * bar_layout, yet the list keeps its ascending value order across the gap.
	 */
	public static final int bar_layout = 2131427458;
	public static final int base_toolbar_no_color = 2131427459;
	public static final int bd_ocr_activity_camera = 2131427460;
	public static final int bd_ocr_confirm_result = 2131427461;
	public static final int bd_ocr_crop = 2131427462;
	public static final int bd_ocr_take_picture = 2131427463;
	public static final int bottom_sheet_dialog_seat_select = 2131427464;
	public static final int com_item_picker = 2131427469;
	public static final int common_loading = 2131427470;
	public static final int cus_progress_dialog_1 = 2131427473;
	/**
	 * From design_bottom_navigation_item to design_text_input_password_icon the 14 entries are
	 * again contiguous, running 2131427474 to 2131427487.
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
	public static final int dialog_reward = 2131427495;
	public static final int dialog_time_picker = 2131427497;
	/**
	 * dialog_time_picker is 2131427497 and err_layout is 2131427501, so three values in between
	 * have no name here.
	 */
	public static final int err_layout = 2131427501;
	public static final int eva_item = 2131427502;
	public static final int footer_layout = 2131427503;
	public static final int fragment_city_line = 2131427510;
	public static final int fragment_cityline_banci = 2131427511;
	public static final int fragment_cityline_running = 2131427512;
	public static final int home_dialog_sex = 2131427528;
	public static final int home_item = 2131427529;
	public static final int info_drawer = 2131427530;
	public static final int item_area_select = 2131427535;
	public static final int item_bottom_sheet_dialog_seat_select = 2131427536;
	public static final int item_cityline_banci_info = 2131427538;
	public static final int item_cityline_station = 2131427539;
	public static final int item_passenger_select_content = 2131427547;
	public static final int item_passenger_select_header = 2131427548;
	public static final int item_phone_item = 2131427549;
	public static final int item_phone_title = 2131427550;
	public static final int item_picker = 2131427551;
	/**
	 * item_picker is 2131427551 and item_region_select is 2131427557, so the five values in
	 * between are unnamed in this class.
	 */
	public static final int item_region_select = 2131427557;
	public static final int item_region_select_header = 2131427558;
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
	/**
	 * layout_view_slide_to_unlock is 2131427572 and lib_item_wheel_content is 2131427574, so
	 * 2131427573 is skipped.
	 */
	public static final int lib_item_wheel_content = 2131427574;
	public static final int lib_layout_time = 2131427575;
	public static final int lib_rv_foot = 2131427576;
	public static final int my_layout_bottom = 2131427579;
	/**
	 * The 15 notification entries from here to notification_template_part_time form one unbroken
	 * run, 2131427582 through 2131427596.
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
	public static final int once_hint_dialog = 2131427597;
	public static final int pager_navigator_layout = 2131427600;
	public static final int pager_navigator_layout_no_scroll = 2131427601;
	public static final int passenger_info_header = 2131427602;
	public static final int passenger_info_header_item = 2131427603;
	public static final int pay_bottom_dialog = 2131427604;
	/**
	 * Likewise the 15 picture entries, from picture_activity_external_preview to
	 * picture_window_folder, cover 2131427606 through 2131427620 with no holes.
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
	public static final int price_error = 2131427626;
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
	public static final int time_picker_dialog = 2131427639;
	public static final int timepicker_layout = 2131427640;
	public static final int timepicker_line = 2131427641;
	public static final int timepicker_toolbar = 2131427642;
	/**
	 * From twice_hint_dialog to the end of the list the 14 values are contiguous, 2131427644
	 * through 2131427657.
	 */
	public static final int twice_hint_dialog = 2131427644;
	public static final int ucrop_activity_photobox = 2131427645;
	public static final int ucrop_aspect_ratio = 2131427646;
	public static final int ucrop_controls = 2131427647;
	public static final int ucrop_layout_rotate_wheel = 2131427648;
	public static final int ucrop_layout_scale_wheel = 2131427649;
	public static final int ucrop_picture_activity_multi_cutting = 2131427650;
	public static final int ucrop_picture_gf_adapter_edit_list = 2131427651;
	public static final int ucrop_view = 2131427652;
	public static final int yinsi_dialog = 2131427653;
	public static final int zc_item_car2 = 2131427654;
	public static final int zc_item_more = 2131427655;
	public static final int zhuanche_center_marker = 2131427656;
	/**
	 * zhuanche_left_info_window holds the largest value, 2131427657. Every layout value stays
	 * below the single menu value 2131492865 and below all mipmap and raw values, so an int taken
	 * from this class never equals one taken from those three.
	 */
	public static final int zhuanche_left_info_window = 2131427657;

	/**
	 * The lone constructor is private and empty, so no other class can create an instance, and the
	 * class serves only as a holder for its static fields.
	 */
	private R$layout() {}
}
