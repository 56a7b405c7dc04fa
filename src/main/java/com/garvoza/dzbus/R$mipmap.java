/*
 * Maps each mipmap image name to a distinct int identifier through public static final fields,
 * with values rising down the list from 2131558403 to 2131558702 and unused values left between
 * some of them. The class only supplies these numbers; it holds no state and cannot be
 * instantiated. Because the compiler inlines these constants into every class that reads them,
 * those classes must be rebuilt after any value here changes.
 */
package com.garvoza.dzbus;

public final class R$mipmap {
    /**
     * The six amap_ fields take 2131558403 through 2131558408 in a row; the next value used is
     * 2131558411, leaving 2131558409 and 2131558410 without a field.
     */
    public static final int amap_bus = 2131558403;
    public static final int amap_car = 2131558404;
    public static final int amap_end = 2131558405;
    public static final int amap_man = 2131558406;
    public static final int amap_start = 2131558407;
    public static final int amap_through = 2131558408;
    public static final int bus_cancel = 2131558411;
    public static final int c_add_num = 2131558412;
    public static final int c_add_num_sub = 2131558413;
    public static final int c_arrow = 2131558414;
    public static final int c_arrow_into = 2131558415;
    public static final int c_bus_bg = 2131558416;
    public static final int c_bus_end = 2131558417;
    public static final int c_bus_start = 2131558418;
    /**
     * c_bus_start is 2131558418 and c_con_num is 2131558421, so two values are skipped between
     * them even though their names are neighbours in this list.
     */
    public static final int c_con_num = 2131558421;
    public static final int c_confirm = 2131558422;
    public static final int c_decline = 2131558423;
    public static final int c_detail = 2131558424;
    public static final int c_down_station = 2131558425;
    public static final int c_fire = 2131558426;
    public static final int c_line_bg = 2131558427;
    public static final int c_line_detail_arrow = 2131558428;
    public static final int c_location = 2131558429;
    public static final int c_no_ticket = 2131558430;
    public static final int c_pay_success = 2131558431;
    /**
     * Three values, 2131558432 to 2131558434, have no field between c_pay_success and
     * c_quanquan_green.
     */
    public static final int c_quanquan_green = 2131558435;
    public static final int c_quanquan_grey = 2131558436;
    public static final int c_station_icon = 2131558437;
    public static final int c_stop_sale = 2131558438;
    public static final int c_up_station = 2131558439;
    public static final int c_zan_empty = 2131558440;
    public static final int c_zan_full = 2131558441;
    public static final int center_arrow = 2131558442;
    public static final int center_back_black = 2131558443;
    public static final int center_back_white = 2131558444;
    public static final int common_cancel = 2131558446;
    public static final int common_expend = 2131558447;
    public static final int custtexture_bad = 2131558449;
    public static final int custtexture_grayred = 2131558450;
    public static final int custtexture_green = 2131558451;
    public static final int custtexture_green_row = 2131558452;
    public static final int custtexture_no = 2131558453;
    public static final int custtexture_slow = 2131558454;
    public static final int default_img = 2131558455;
    public static final int dialog_close = 2131558456;
    public static final int driver_info_pop_2 = 2131558457;
    public static final int emsplash = 2131558458;
    public static final int ic_add_passenger = 2131558459;
    public static final int ic_alipay_pay = 2131558460;
    public static final int ic_back = 2131558461;
    public static final int ic_bus_alert = 2131558462;
    public static final int ic_bus_juchi = 2131558463;
    public static final int ic_bus_search = 2131558464;
    public static final int ic_call_110 = 2131558465;
    public static final int ic_chartered_car = 2131558467;
    public static final int ic_close = 2131558479;
    /**
     * ic_common_check and ic_common_uncheck sit on consecutive values 2131558481 and 2131558482,
     * but nothing in the class ties them together, so code switching between them should name both
     * fields rather than add or subtract 1.
     */
    public static final int ic_common_check = 2131558481;
    public static final int ic_common_uncheck = 2131558482;
    public static final int ic_descript = 2131558485;
    public static final int ic_driver_photo = 2131558486;
    public static final int ic_driver_rest = 2131558487;
    public static final int ic_duanxin = 2131558488;
    public static final int ic_dzbus_arrow = 2131558489;
    public static final int ic_dzbus_baojing = 2131558490;
    public static final int ic_dzbus_call = 2131558491;
    public static final int ic_dzbus_cancel = 2131558492;
    public static final int ic_dzbus_car = 2131558493;
    public static final int ic_dzbus_car_big = 2131558494;
    public static final int ic_dzbus_car_pos = 2131558495;
    public static final int ic_dzbus_driver_photo_image = 2131558496;
    public static final int ic_dzbus_fee_detail = 2131558497;
    public static final int ic_dzbus_kefu = 2131558498;
    /**
     * ic_dzbus_left_dis and ic_dzbus_left_enable take 2131558499 and 2131558500, while the
     * right-hand pair takes 2131558503 and 2131558504 with two other fields between, so the four
     * cannot be treated as one evenly spaced block.
     */
    public static final int ic_dzbus_left_dis = 2131558499;
    public static final int ic_dzbus_left_enable = 2131558500;
    public static final int ic_dzbus_pingfen = 2131558501;
    public static final int ic_dzbus_refresh = 2131558502;
    public static final int ic_dzbus_right_dis = 2131558503;
    public static final int ic_dzbus_right_enable = 2131558504;
    public static final int ic_dzbus_star = 2131558505;
    public static final int ic_empty = 2131558506;
    public static final int ic_erji = 2131558508;
    public static final int ic_eva_dark_star = 2131558509;
    public static final int ic_eva_gou = 2131558510;
    public static final int ic_eva_light_star = 2131558511;
    public static final int ic_eva_photo = 2131558512;
    public static final int ic_launcher = 2131558516;
    public static final int ic_location = 2131558518;
    public static final int ic_lock = 2131558519;
    public static final int ic_luyin = 2131558520;
    public static final int ic_net_error = 2131558523;
    public static final int ic_phone = 2131558528;
    public static final int ic_qq = 2131558556;
    public static final int ic_right = 2131558557;
    public static final int ic_search = 2131558558;
    public static final int ic_seat_arrow = 2131558559;
    public static final int ic_select = 2131558560;
    public static final int ic_station = 2131558562;
    public static final int ic_user_center = 2131558581;
    public static final int ic_user_scan = 2131558582;
    public static final int ic_wechat_pay = 2131558584;
    public static final int ic_weixin = 2131558585;
    public static final int ic_yue_pay = 2131558586;
    public static final int ic_yuyin = 2131558587;
    public static final int ic_zengjia = 2131558588;
    /**
     * ic_quanora_loc breaks the alphabetical order of the ic_ names by appearing after ic_zengjia,
     * yet its value 2131558594 is still above ic_zengjia's 2131558588; order in this class follows
     * the values, not the names.
     */
    public static final int ic_quanora_loc = 2131558594;
    public static final int icon_back_black = 2131558595;
    /**
     * The six icon_disable_ fields (2131558596 to 2131558601) and the six icon_enable_ fields
     * (2131558604 to 2131558609) share the same suffixes in the same order, but icon_driver and
     * icon_dzbus_seats sit between them, so each enabled field is 8 above its disabled one, for
     * example 2131558596 + 8 = 2131558604; that spacing comes only from the current field list, so
     * code should pair them by name.
     */
    public static final int icon_disable_behind_left = 2131558596;
    public static final int icon_disable_behind_middle = 2131558597;
    public static final int icon_disable_behind_right = 2131558598;
    public static final int icon_disable_front_right = 2131558599;
    public static final int icon_disable_middle_left = 2131558600;
    public static final int icon_disable_middle_right = 2131558601;
    public static final int icon_driver = 2131558602;
    public static final int icon_dzbus_seats = 2131558603;
    public static final int icon_enable_behind_left = 2131558604;
    public static final int icon_enable_behind_middle = 2131558605;
    public static final int icon_enable_behind_right = 2131558606;
    public static final int icon_enable_front_right = 2131558607;
    public static final int icon_enable_middle_left = 2131558608;
    public static final int icon_enable_middle_right = 2131558609;
    public static final int icon_face_check = 2131558610;
    public static final int info_cancel = 2131558614;
    public static final int invite_qq = 2131558615;
    public static final int invite_qq_circle = 2131558616;
    public static final int invite_wechat = 2131558617;
    public static final int invite_wechat_circle = 2131558618;
    public static final int ios_thumb = 2131558619;
    public static final int line_share = 2131558620;
    public static final int mine_be_popularizer = 2131558625;
    public static final int mine_feedback = 2131558626;
    public static final int mine_info = 2131558627;
    public static final int mine_invite = 2131558628;
    public static final int mine_more = 2131558629;
    public static final int mine_order = 2131558630;
    public static final int mine_wallet = 2131558631;
    public static final int more = 2131558632;
    public static final int once_hint_img = 2131558641;
    public static final int order_del = 2131558643;
    public static final int reward_common = 2131558668;
    public static final int reward_coupon = 2131558669;
    public static final int reward_invite = 2131558670;
    public static final int reward_order = 2131558671;
    public static final int reward_register = 2131558672;
    public static final int role_driver = 2131558673;
    public static final int scan_flashlight = 2131558674;
    public static final int scan_line = 2131558675;
    public static final int sec_center = 2131558676;
    public static final int slider = 2131558685;
    /**
     * The numbered spinner_ fields are ordered by name text, so spinner_10 and spinner_11 come
     * right after spinner_1: spinner_0 + 2 gives 2131558688, which is spinner_10, not spinner_2 at
     * 2131558690, and code that walks them by number has to list the fields explicitly in 0 to 11
     * order.
     */
    public static final int spinner_0 = 2131558686;
    public static final int spinner_1 = 2131558687;
    public static final int spinner_10 = 2131558688;
    public static final int spinner_11 = 2131558689;
    public static final int spinner_2 = 2131558690;
    public static final int spinner_3 = 2131558691;
    public static final int spinner_4 = 2131558692;
    public static final int spinner_5 = 2131558693;
    public static final int spinner_6 = 2131558694;
    public static final int spinner_7 = 2131558695;
    public static final int spinner_8 = 2131558696;
    public static final int spinner_9 = 2131558697;
    public static final int twice_hint_img = 2131558700;
    /**
     * voice_bg holds the largest value in the class, 2131558702, which is 15924945 below
     * Integer.MAX_VALUE; the identifiers need the full int range, so narrowing them to short or
     * char would corrupt them.
     */
    public static final int voice_bg = 2131558702;

    /**
     * Private and empty so the class cannot be instantiated; all its members are static constants.
     */
    private R$mipmap() {
    }
}
