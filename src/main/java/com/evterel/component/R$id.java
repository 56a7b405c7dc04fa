/*
 * Gives each of several hundred names a fixed, distinct int value, held as public static final
 * fields of a class that can be neither instantiated nor subclassed. No code here runs beyond
 * class loading, so there is no mutable state and no order of calls to respect: readers use each
 * field directly. The values rise strictly from top to bottom but leave gaps, so they serve as
 * labels and not as indexes or counts.
 */
package com.evterel.component;

/**
 * Declared final with only a private constructor, so the class acts purely as a namespace for
 * constants and never has instances or subclasses. The dollar sign is an ordinary identifier
 * character here, so code refers to these fields as R$id.name. A member class named id nested in a
 * class R of this same package would have the same binary name, R$id, so the two could not exist
 * side by side.
 */
public final class R$id {
    /**
     * The first four constants run from 2131296257 to 2131296260 without a break, and then
     * RecyclerView jumps to 2131296264. Because values need not be consecutive, no code may derive
     * one constant from another by adding an offset.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296257;
    public static final int BaseQuickAdapter_dragging_support = 2131296258;
    public static final int BaseQuickAdapter_swiping_support = 2131296259;
    public static final int BaseQuickAdapter_viewholder_support = 2131296260;
    /**
     * RecyclerView (2131296264) and recyclerView (2131297102) differ only in the case of their
     * first letter. Java names are case-sensitive, so these are two separate fields with different
     * values, and picking the wrong one compiles without complaint but yields a different number.
     */
    public static final int RecyclerView = 2131296264;
    public static final int SwipeRefreshLayout = 2131296267;
    /**
     * Names starting with a capital letter come before lowercase ones, and the values keep rising
     * down the list. For example, action0 holds 2131296274 and the next name, action_bar, holds
     * 2131296275, because the digit 0 sorts before the underscore.
     */
    public static final int action0 = 2131296274;
    public static final int action_bar = 2131296275;
    public static final int action_bar_activity_content = 2131296276;
    public static final int action_bar_container = 2131296277;
    public static final int action_bar_root = 2131296278;
    public static final int action_bar_spinner = 2131296279;
    public static final int action_bar_subtitle = 2131296280;
    public static final int action_bar_title = 2131296281;
    public static final int action_container = 2131296282;
    public static final int action_context_bar = 2131296283;
    public static final int action_divider = 2131296284;
    public static final int action_image = 2131296285;
    public static final int action_menu_divider = 2131296286;
    public static final int action_menu_presenter = 2131296287;
    public static final int action_mode_bar = 2131296288;
    public static final int action_mode_bar_stub = 2131296289;
    public static final int action_mode_close_button = 2131296290;
    public static final int action_text = 2131296291;
    public static final int actions = 2131296292;
    public static final int activity_chooser_view_content = 2131296294;
    /**
     * From actions (2131296292) the values step to 2131296294 and then to 2131296316 at add,
     * skipping twenty-one numbers. A gap carries no meaning a reader can rely on; the only
     * property that holds throughout is that each value differs from every other value in this
     * class.
     */
    public static final int add = 2131296316;
    public static final int address = 2131296317;
    public static final int alertTitle = 2131296323;
    public static final int alipay_pay_tv = 2131296326;
    public static final int all = 2131296327;
    public static final int always = 2131296328;
    public static final int async = 2131296332;
    public static final int auto = 2131296333;
    public static final int back = 2131296335;
    public static final int beginning = 2131296339;
    public static final int blocking = 2131296340;
    public static final int bottom = 2131296341;
    public static final int bottom_agreement_text = 2131296345;
    /**
     * Being constant expressions, btn_cancel, btn_commit and btn_confirm can each serve as a case
     * label in a switch on an int. Since all values in this class differ, a switch listing several
     * of them never hits the error Java raises for a repeated case constant.
     */
    public static final int btn_cancel = 2131296350;
    public static final int btn_commit = 2131296352;
    public static final int btn_confirm = 2131296353;
    public static final int buttonPanel = 2131296359;
    public static final int camera = 2131296364;
    public static final int cancel_action = 2131296367;
    public static final int center = 2131296397;
    public static final int check = 2131296407;
    public static final int checkbox = 2131296409;
    public static final int chronometer = 2131296414;
    public static final int city_name = 2131296416;
    public static final int close_all = 2131296421;
    public static final int collapseActionView = 2131296425;
    public static final int container = 2131296433;
    public static final int content = 2131296434;
    public static final int contentPanel = 2131296435;
    public static final int coordinator = 2131296436;
    public static final int custom = 2131296451;
    public static final int customPanel = 2131296452;
    /**
     * day and day_picker hold 2131296455 and 2131296456, and the hour and minute pairs are
     * adjacent in the same way (2131296627 and 2131296628, 2131296885 and 2131296886). This
     * adjacency holds only for the values as written, so no code may treat a picker value as its
     * partner's value plus one.
     */
    public static final int day = 2131296455;
    public static final int day_picker = 2131296456;
    public static final int decor_content_parent = 2131296460;
    public static final int default_activity_button = 2131296461;
    public static final int design_bottom_sheet = 2131296464;
    public static final int design_menu_item_action_area = 2131296465;
    public static final int design_menu_item_action_area_stub = 2131296466;
    public static final int design_menu_item_text = 2131296467;
    public static final int design_navigation_view = 2131296468;
    public static final int dialog_common_bt = 2131296473;
    public static final int dialog_common_iv = 2131296474;
    public static final int dialog_common_ll_container = 2131296475;
    public static final int dialog_common_tv = 2131296476;
    public static final int dialog_distance_error = 2131296479;
    public static final int dialog_distance_success = 2131296480;
    public static final int disableHome = 2131296506;
    public static final int distance = 2131296508;
    public static final int edit_query = 2131296539;
    public static final int edit_search = 2131296541;
    public static final int empty_img = 2131296546;
    public static final int empty_text = 2131296547;
    public static final int end = 2131296550;
    public static final int end_padder = 2131296552;
    public static final int expand_activities_button = 2131296573;
    public static final int expanded_menu = 2131296574;
    public static final int fill = 2131296587;
    public static final int first_image = 2131296590;
    public static final int fixed = 2131296591;
    public static final int fl_content = 2131296592;
    public static final int folder_list = 2131296593;
    public static final int foot_progressbar = 2131296594;
    public static final int foot_tv = 2131296595;
    public static final int footer_view_progressbar = 2131296597;
    public static final int footer_view_tv = 2131296598;
    public static final int forever = 2131296599;
    public static final int ghost_view = 2131296605;
    public static final int gone = 2131296607;
    public static final int home = 2131296619;
    public static final int homeAsUp = 2131296620;
    public static final int hour = 2131296627;
    public static final int hour_picker = 2131296628;
    public static final int icon = 2131296632;
    public static final int icon_group = 2131296633;
    public static final int id_ll_ok = 2131296636;
    public static final int id_ll_root = 2131296637;
    public static final int id_titleBar = 2131296638;
    public static final int ifRoom = 2131296640;
    public static final int image = 2131296641;
    public static final int image_num = 2131296643;
    public static final int image_view_crop = 2131296644;
    public static final int image_view_state_aspect_ratio = 2131296645;
    public static final int image_view_state_rotate = 2131296646;
    public static final int image_view_state_scale = 2131296647;
    public static final int info = 2131296677;
    public static final int invisible = 2131296683;
    public static final int italic = 2131296684;
    /**
     * italic holds 2131296684 and item_phone_txt_head holds 2131296770, a jump of 86. Distance
     * between two values says nothing about how closely their names or uses are related.
     */
    public static final int item_phone_txt_head = 2131296770;
    public static final int item_phone_txt_name = 2131296771;
    public static final int item_touch_helper_previous_elevation = 2131296772;
    public static final int iv_delete = 2131296779;
    public static final int iv_dot = 2131296780;
    public static final int iv_photo = 2131296783;
    public static final int iv_picture = 2131296784;
    public static final int iv_play = 2131296785;
    public static final int iv_slide = 2131296789;
    public static final int largeLabel = 2131296793;
    public static final int layout_aspect_ratio = 2131296796;
    public static final int layout_rotate_wheel = 2131296797;
    public static final int layout_scale_wheel = 2131296798;
    public static final int left = 2131296799;
    /**
     * left_back (2131296800) and picture_left_back (2131297025) are separate fields despite their
     * shared suffix, so changing or reusing one leaves the other's value untouched.
     */
    public static final int left_back = 2131296800;
    public static final int left_icon = 2131296802;
    public static final int line1 = 2131296828;
    public static final int line3 = 2131296829;
    public static final int listMode = 2131296831;
    public static final int list_item = 2131296832;
    public static final int ll_check = 2131296838;
    public static final int ll_root = 2131296844;
    public static final int load_more_load_end_view = 2131296851;
    public static final int load_more_load_fail_view = 2131296852;
    public static final int load_more_loading_view = 2131296853;
    public static final int loading = 2131296854;
    public static final int loading_progress = 2131296856;
    public static final int loading_text = 2131296857;
    public static final int loc_icon = 2131296858;
    public static final int longImg = 2131296862;
    public static final int masked = 2131296877;
    public static final int media_actions = 2131296878;
    public static final int menu_crop = 2131296879;
    public static final int menu_loader = 2131296880;
    public static final int message = 2131296881;
    public static final int middle = 2131296883;
    public static final int mini = 2131296884;
    public static final int minute = 2131296885;
    public static final int minute_picker = 2131296886;
    public static final int money = 2131296888;
    public static final int multiply = 2131296892;
    public static final int musicSeekBar = 2131296893;
    public static final int myProgressBar = 2131296929;
    public static final int navigation_header_container = 2131296941;
    public static final int negativeButton = 2131296942;
    public static final int never = 2131296943;
    public static final int none = 2131296948;
    public static final int normal = 2131296949;
    public static final int notification_background = 2131296954;
    public static final int notification_main_column = 2131296955;
    public static final int notification_main_column_container = 2131296956;
    public static final int packed = 2131296982;
    public static final int parallax = 2131296983;
    public static final int parent = 2131296984;
    public static final int parentPanel = 2131296985;
    public static final int parent_matrix = 2131296986;
    public static final int percent = 2131297020;
    public static final int phone_LetterIndexView = 2131297021;
    public static final int phone_listview = 2131297022;
    public static final int phone_txt_center = 2131297023;
    /**
     * The ten picture_ constants occupy the unbroken run 2131297024 to 2131297033, and pin follows
     * at 2131297034. Code that steps from picture_id_preview by an offset would depend on that run
     * staying unbroken, which nothing in this class enforces.
     */
    public static final int picture_id_preview = 2131297024;
    public static final int picture_left_back = 2131297025;
    public static final int picture_recycler = 2131297026;
    public static final int picture_right = 2131297027;
    public static final int picture_title = 2131297028;
    public static final int picture_tv_cancel = 2131297029;
    public static final int picture_tv_img_num = 2131297030;
    public static final int picture_tv_ok = 2131297031;
    public static final int picture_tv_photo = 2131297032;
    public static final int picture_tv_video = 2131297033;
    public static final int pin = 2131297034;
    public static final int poi = 2131297043;
    public static final int positiveButton = 2131297050;
    public static final int preview_image = 2131297054;
    public static final int preview_pager = 2131297055;
    public static final int progress = 2131297059;
    public static final int progress_circular = 2131297060;
    public static final int progress_horizontal = 2131297061;
    public static final int progress_number = 2131297062;
    public static final int progress_percent = 2131297063;
    public static final int radio = 2131297090;
    public static final int recyclerView = 2131297102;
    public static final int right = 2131297119;
    public static final int right_icon = 2131297120;
    public static final int right_side = 2131297121;
    public static final int right_text = 2131297122;
    public static final int rl_bottom = 2131297123;
    public static final int rl_first_image = 2131297124;
    public static final int rl_picture_title = 2131297127;
    public static final int rl_root = 2131297128;
    public static final int rl_slide = 2131297129;
    public static final int rl_title = 2131297130;
    public static final int root = 2131297131;
    public static final int rotate_scroll_wheel = 2131297133;
    public static final int save_image_matrix = 2131297137;
    public static final int save_non_transition_alpha = 2131297138;
    public static final int save_scale_type = 2131297139;
    public static final int scale_scroll_wheel = 2131297140;
    public static final int screen = 2131297152;
    public static final int scrollIndicatorDown = 2131297154;
    public static final int scrollIndicatorUp = 2131297155;
    public static final int scrollView = 2131297156;
    public static final int scrollable = 2131297158;
    public static final int search_badge = 2131297159;
    public static final int search_bar = 2131297160;
    public static final int search_button = 2131297163;
    public static final int search_close_btn = 2131297164;
    public static final int search_edit_frame = 2131297165;
    public static final int search_go_btn = 2131297166;
    public static final int search_mag_icon = 2131297167;
    public static final int search_plate = 2131297168;
    public static final int search_src_text = 2131297169;
    public static final int search_voice_btn = 2131297170;
    public static final int select_bar_layout = 2131297197;
    public static final int select_dialog_listview = 2131297198;
    /**
     * The sixteen setting_ constants fill 2131297204 to 2131297219 with no gap. Even so, each is
     * an independent field: setting_rb_de and setting_rb_en hold 2131297207 and 2131297208, and
     * nothing ties them together beyond their position in the list.
     */
    public static final int setting_ctb = 2131297204;
    public static final int setting_et_host = 2131297205;
    public static final int setting_ll = 2131297206;
    public static final int setting_rb_de = 2131297207;
    public static final int setting_rb_en = 2131297208;
    public static final int setting_rb_http = 2131297209;
    public static final int setting_rb_https = 2131297210;
    public static final int setting_rg = 2131297211;
    public static final int setting_rg_host = 2131297212;
    public static final int setting_tv = 2131297213;
    public static final int setting_tv_app_key = 2131297214;
    public static final int setting_tv_fetch = 2131297215;
    public static final int setting_tv_h5 = 2131297216;
    public static final int setting_tv_host_header = 2131297217;
    public static final int setting_tv_img_server = 2131297218;
    public static final int setting_tv_web_page = 2131297219;
    public static final int shortcut = 2131297231;
    public static final int showCustom = 2131297232;
    public static final int showHome = 2131297233;
    public static final int showTitle = 2131297234;
    public static final int smallLabel = 2131297237;
    public static final int snackbar_action = 2131297238;
    public static final int snackbar_text = 2131297239;
    public static final int spacer = 2131297241;
    public static final int spinnerImageView = 2131297242;
    public static final int split_action_bar = 2131297243;
    public static final int spread = 2131297244;
    public static final int spread_inside = 2131297245;
    public static final int src_atop = 2131297246;
    public static final int src_in = 2131297247;
    public static final int src_over = 2131297248;
    public static final int start = 2131297250;
    public static final int state_aspect_ratio = 2131297254;
    public static final int state_rotate = 2131297255;
    public static final int state_scale = 2131297256;
    public static final int status_bar_latest_event_content = 2131297260;
    /**
     * Each class that reads a field such as status_view keeps its own copy of 2131297263, because
     * Java copies compile-time constants into the classes that use them. A changed value therefore
     * reaches those classes only when they are rebuilt, and a partial rebuild can leave two
     * classes disagreeing on the number.
     */
    public static final int status_view = 2131297263;
    public static final int submenuarrow = 2131297265;
    public static final int submit_area = 2131297266;
    public static final int swipe = 2131297268;
    public static final int tabMode = 2131297272;
    public static final int tag_transition_group = 2131297275;
    public static final int text = 2131297281;
    public static final int text2 = 2131297282;
    public static final int textSpacerNoButtons = 2131297283;
    public static final int textSpacerNoTitle = 2131297284;
    public static final int text_input_password_toggle = 2131297288;
    public static final int text_view_rotate = 2131297292;
    public static final int text_view_scale = 2131297293;
    public static final int textinput_counter = 2131297294;
    public static final int textinput_error = 2131297295;
    public static final int time = 2131297296;
    public static final int title = 2131297297;
    public static final int titleDividerNoCustom = 2131297298;
    public static final int title_template = 2131297300;
    public static final int toolbar = 2131297306;
    public static final int toolbar_title = 2131297308;
    public static final int top = 2131297310;
    public static final int topPanel = 2131297311;
    public static final int touch_outside = 2131297315;
    public static final int transition_current_scene = 2131297317;
    public static final int transition_layout_save = 2131297318;
    public static final int transition_position = 2131297319;
    public static final int transition_scene_layoutid_cache = 2131297320;
    public static final int transition_transform = 2131297321;
    public static final int translucent_view = 2131297322;
    /**
     * tvContent (2131297324) and tv_content (2131297344) differ only by an underscore and letter
     * case, yet they are twenty apart and are distinct fields that cannot stand in for each other.
     */
    public static final int tvContent = 2131297324;
    public static final int tv_PlayPause = 2131297325;
    public static final int tv_Quit = 2131297326;
    public static final int tv_Stop = 2131297327;
    public static final int tv_content = 2131297344;
    public static final int tv_duration = 2131297350;
    public static final int tv_empty = 2131297352;
    public static final int tv_folder_name = 2131297357;
    public static final int tv_hint = 2131297360;
    public static final int tv_img_num = 2131297361;
    public static final int tv_isGif = 2131297362;
    public static final int tv_long_chart = 2131297367;
    public static final int tv_musicStatus = 2131297372;
    public static final int tv_musicTime = 2131297373;
    public static final int tv_musicTotal = 2131297374;
    public static final int tv_ok = 2131297380;
    public static final int tv_prompt = 2131297385;
    public static final int tv_sign = 2131297390;
    public static final int tv_title = 2131297403;
    public static final int tv_title_camera = 2131297404;
    /**
     * The four ucrop constants take the consecutive values 2131297413 to 2131297416.
     */
    public static final int ucrop = 2131297413;
    public static final int ucrop_frame = 2131297414;
    public static final int ucrop_mulit_photobox = 2131297415;
    public static final int ucrop_photobox = 2131297416;
    public static final int uniform = 2131297417;
    public static final int unit = 2131297418;
    public static final int up = 2131297420;
    public static final int useLogo = 2131297422;
    public static final int video_view = 2131297426;
    public static final int view_offset_helper = 2131297427;
    public static final int view_overlay = 2131297428;
    public static final int visible = 2131297430;
    public static final int webRl = 2131297433;
    public static final int web_view = 2131297434;
    public static final int wechat_pay_tv = 2131297436;
    public static final int withText = 2131297438;
    public static final int wrap = 2131297439;
    public static final int wrap_content = 2131297440;
    /**
     * The four wrapper_ constants likewise take the consecutive values 2131297441 to 2131297444.
     */
    public static final int wrapper_controls = 2131297441;
    public static final int wrapper_reset_rotate = 2131297442;
    public static final int wrapper_rotate_by_angle = 2131297443;
    public static final int wrapper_states = 2131297444;
    /**
     * yue_pay_tv holds the largest value in this class, 2131297446, which is still 16186201 below
     * Integer.MAX_VALUE (2147483647). The smallest value is 2131296257, so every constant here is
     * a positive int: none is zero and none wraps negative.
     */
    public static final int yue_pay_tv = 2131297446;

    /**
     * With this private constructor as the only constructor, code outside the class cannot create
     * an instance; since every member is static, an instance would carry nothing anyway.
     */
    private R$id() {
    }
}
