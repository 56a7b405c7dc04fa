/*
 * Defines a final, non-instantiable table of named int constants, with no logic or state. Values
 * rise strictly from top to bottom, starting at 2131558403. Names follow alphabetical order except
 * for ic_quanora_loc, which sits after ic_zengjia because the list is ordered by value. Several
 * names come in check/uncheck, enable/disable or select/unselect pairs, and the ids in a pair are
 * related only by where they happen to fall in that order.
 */
package com.evterel.personal;

/**
 * All values here lie above every R$menu value and below every R$raw value, so a mipmap id never
 * equals an id from those classes.
 */
public final class R$mipmap {
    /**
     * The lowest value is 2131558403, and 2131558400 to 2131558402 have no name here. The amap_
     * entries and be_popularizer_bg take 7 consecutive values, up to 2131558409.
     */
    public static final int amap_bus = 2131558403;
    public static final int amap_car = 2131558404;
    public static final int amap_end = 2131558405;
    public static final int amap_man = 2131558406;
    public static final int amap_start = 2131558407;
    public static final int amap_through = 2131558408;
    public static final int be_popularizer_bg = 2131558409;
    /**
     * The values jump by 33 here, from be_popularizer_bg (2131558409) to center_arrow
     * (2131558442).
     */
    public static final int center_arrow = 2131558442;
    public static final int center_back_black = 2131558443;
    public static final int center_back_white = 2131558444;
    public static final int choosed_payment = 2131558445;
    public static final int common_cancel = 2131558446;
    public static final int common_expend = 2131558447;
    public static final int coupon_expire = 2131558448;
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
    public static final int ic_bus_juchi = 2131558463;
    public static final int ic_call_110 = 2131558465;
    public static final int ic_chartered_car = 2131558467;
    public static final int ic_close = 2131558479;
    /**
     * ic_common_check (2131558481) and ic_common_uncheck (2131558482) are adjacent only because
     * their names sort together.
     */
    public static final int ic_common_check = 2131558481;
    public static final int ic_common_uncheck = 2131558482;
    public static final int ic_coupon_bg = 2131558483;
    public static final int ic_default_head = 2131558484;
    public static final int ic_descript = 2131558485;
    public static final int ic_driver_photo = 2131558486;
    public static final int ic_duanxin = 2131558488;
    public static final int ic_empty = 2131558506;
    public static final int ic_erji = 2131558508;
    /**
     * The two star ids differ by 2 (2131558509 and 2131558511) because ic_eva_gou sorts between
     * them, so one star id cannot be computed from the other.
     */
    public static final int ic_eva_dark_star = 2131558509;
    public static final int ic_eva_gou = 2131558510;
    public static final int ic_eva_light_star = 2131558511;
    public static final int ic_eva_photo = 2131558512;
    public static final int ic_gas_arrow = 2131558513;
    public static final int ic_journey = 2131558514;
    public static final int ic_launcher = 2131558516;
    public static final int ic_location = 2131558518;
    public static final int ic_lock = 2131558519;
    public static final int ic_luyin = 2131558520;
    public static final int ic_message = 2131558521;
    public static final int ic_more = 2131558522;
    public static final int ic_net_error = 2131558523;
    public static final int ic_personal_add_img = 2131558527;
    public static final int ic_phone = 2131558528;
    public static final int ic_qq = 2131558556;
    public static final int ic_right = 2131558557;
    public static final int ic_search = 2131558558;
    public static final int ic_seat_arrow = 2131558559;
    public static final int ic_select = 2131558560;
    public static final int ic_suggest = 2131558563;
    public static final int ic_user_center = 2131558581;
    public static final int ic_user_scan = 2131558582;
    public static final int ic_wallet = 2131558583;
    public static final int ic_wechat_pay = 2131558584;
    public static final int ic_weixin = 2131558585;
    public static final int ic_yue_pay = 2131558586;
    public static final int ic_yuyin = 2131558587;
    public static final int ic_zengjia = 2131558588;
    /**
     * This entry is out of alphabetical place. Its value, 2131558594, is larger than ic_zengjia's
     * 2131558588, and the table is ordered by value, so it comes last among the ic_ names.
     */
    public static final int ic_quanora_loc = 2131558594;
    public static final int icon_back_black = 2131558595;
    /**
     * Each icon_disable_ id is its icon_enable_ counterpart minus 8; for example,
     * icon_disable_behind_left is 2131558596 and icon_enable_behind_left is 2131558604. That holds
     * only because icon_driver and icon_dzbus_seats sit between the two groups, and an entry added
     * among them would change the offset, so refer to each field by name.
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
    public static final int icon_p_safe_center = 2131558611;
    public static final int info_cancel = 2131558614;
    public static final int invite_qq = 2131558615;
    public static final int invite_qq_circle = 2131558616;
    public static final int invite_wechat = 2131558617;
    public static final int invite_wechat_circle = 2131558618;
    public static final int ios_thumb = 2131558619;
    public static final int line_share = 2131558620;
    /**
     * madam and madam_unselect, then man and man_unselect, take adjacent values, 2131558621 to
     * 2131558624 in all.
     */
    public static final int madam = 2131558621;
    public static final int madam_unselect = 2131558622;
    public static final int man = 2131558623;
    public static final int man_unselect = 2131558624;
    public static final int mine_be_popularizer = 2131558625;
    public static final int mine_feedback = 2131558626;
    public static final int mine_info = 2131558627;
    public static final int mine_invite = 2131558628;
    public static final int mine_more = 2131558629;
    public static final int mine_order = 2131558630;
    public static final int mine_wallet = 2131558631;
    public static final int more = 2131558632;
    public static final int my_popularizer_download = 2131558633;
    public static final int my_popularizer_wechat = 2131558634;
    public static final int my_popularizer_wechat_circle = 2131558635;
    public static final int my_w_bg = 2131558636;
    public static final int my_w_coupon = 2131558637;
    public static final int my_w_fapiao_application = 2131558638;
    public static final int my_w_money_lisi = 2131558639;
    public static final int my_w_white_bg = 2131558640;
    public static final int once_hint_img = 2131558641;
    public static final int order_clock = 2131558642;
    public static final int order_del = 2131558643;
    public static final int order_end = 2131558644;
    public static final int order_start = 2131558645;
    public static final int p_cancel = 2131558646;
    public static final int p_choosed = 2131558647;
    public static final int p_expire_bg = 2131558648;
    public static final int p_invoice_open = 2131558649;
    public static final int p_list_empty = 2131558650;
    public static final int p_location = 2131558651;
    public static final int p_message_notice = 2131558652;
    public static final int p_point_blue = 2131558653;
    public static final int p_point_yellow = 2131558654;
    public static final int p_qq = 2131558655;
    public static final int p_qzone = 2131558656;
    public static final int p_sms = 2131558657;
    public static final int p_time = 2131558658;
    public static final int p_unchoose = 2131558659;
    public static final int p_wechat = 2131558660;
    public static final int p_wxcircle = 2131558661;
    public static final int personal_avatar = 2131558662;
    public static final int personal_default = 2131558663;
    public static final int personal_mobile = 2131558664;
    public static final int recharge_alipay = 2131558666;
    public static final int recharge_wechat = 2131558667;
    public static final int reward_common = 2131558668;
    public static final int reward_coupon = 2131558669;
    public static final int reward_invite = 2131558670;
    public static final int reward_order = 2131558671;
    public static final int reward_register = 2131558672;
    public static final int role_driver = 2131558673;
    public static final int scan_flashlight = 2131558674;
    public static final int scan_line = 2131558675;
    public static final int sec_center = 2131558676;
    /**
     * set_1 to set_7 are consecutive, from 2131558677 to 2131558683, so in this table set_n equals
     * set_1 + n - 1 for n from 1 to 7.
     */
    public static final int set_1 = 2131558677;
    public static final int set_2 = 2131558678;
    public static final int set_3 = 2131558679;
    public static final int set_4 = 2131558680;
    public static final int set_5 = 2131558681;
    public static final int set_6 = 2131558682;
    public static final int set_7 = 2131558683;
    public static final int slider = 2131558685;
    /**
     * The spinner_ names sort as text, not by number: spinner_0 is 2131558686, spinner_1 is
     * 2131558687, spinner_10 is 2131558688, spinner_11 is 2131558689 and spinner_2 is 2131558690.
     * So adding k to spinner_0 gives spinner_k only for k up to 1, and one step past spinner_1
     * lands on spinner_10. A frame sequence has to list these fields one by one.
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
     * unchoose_payment (2131558701) is far from choosed_payment (2131558445), and p_unchoose is
     * likewise apart from p_choosed, so neither pair shares a fixed offset.
     */
    public static final int unchoose_payment = 2131558701;
    public static final int voice_bg = 2131558702;
    /**
     * This is the highest mipmap value, 2131558704; the value 2131558703 before it is skipped.
     */
    public static final int zc_change_passenger = 2131558704;

    /**
     * The constructor is private and never called, so no instance of this class exists.
     */
    private R$mipmap() {
    }
}
