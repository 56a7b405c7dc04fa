/*
 * Maps image names to mipmap resource IDs, one public static final int each, all under type byte
 * 0x0d of the 0x7f application package. Unlike R$layout, the names here do not all follow ID
 * order, so a name's place in the list is no reliable guide to its value. Values are copied into
 * reading classes at compile time, and the private constructor prevents instantiation.
 */
package com.garvoza.airline;

public final class R$mipmap {
  /**
   * 0x7f0d0000 is package 0x7f, type 0x0d, entry 0, the lowest ID in this class;
   * airline_arrow_into and airline_location follow at entries 1 and 2.
   */
  public static final int airline_arrow = 0x7f0d0000;
  
  public static final int airline_arrow_into = 0x7f0d0001;
  
  public static final int airline_location = 0x7f0d0002;
  
  public static final int amap_bus = 0x7f0d0003;
  
  public static final int amap_car = 0x7f0d0004;
  
  public static final int amap_end = 0x7f0d0005;
  
  public static final int amap_man = 0x7f0d0006;
  
  public static final int amap_start = 0x7f0d0007;
  
  public static final int amap_through = 0x7f0d0008;
  
  /**
   * The index jumps here from 0x0008 (amap_through) to 0x002a, leaving 33 indexes with no field,
   * so counting fields never yields an ID.
   */
  public static final int center_arrow = 0x7f0d002a;
  
  public static final int center_back_black = 0x7f0d002b;
  
  public static final int center_back_white = 0x7f0d002c;
  
  /**
   * Its low 16 bits (0x002e) equal those of R$string.cancel (0x7f0f002e); only the type byte (0x0d
   * against 0x0f) tells them apart. An entry index alone does not identify a resource, so compare
   * the full int.
   */
  public static final int common_cancel = 0x7f0d002e;
  
  public static final int common_expend = 0x7f0d002f;
  
  public static final int custtexture_bad = 0x7f0d0031;
  
  public static final int custtexture_grayred = 0x7f0d0032;
  
  public static final int custtexture_green = 0x7f0d0033;
  
  public static final int custtexture_green_row = 0x7f0d0034;
  
  public static final int custtexture_no = 0x7f0d0035;
  
  public static final int custtexture_slow = 0x7f0d0036;
  
  public static final int default_img = 0x7f0d0037;
  
  public static final int dialog_close = 0x7f0d0038;
  
  public static final int driver_info_pop_2 = 0x7f0d0039;
  
  public static final int emsplash = 0x7f0d003a;
  
  public static final int ic_add_passenger = 0x7f0d003b;
  
  public static final int ic_alipay_pay = 0x7f0d003c;
  
  public static final int ic_back = 0x7f0d003d;
  
  public static final int ic_bus_juchi = 0x7f0d003f;
  
  public static final int ic_call_110 = 0x7f0d0041;
  
  public static final int ic_chartered_car = 0x7f0d0043;
  
  public static final int ic_close = 0x7f0d004f;
  
  public static final int ic_common_check = 0x7f0d0051;
  
  public static final int ic_common_uncheck = 0x7f0d0052;
  
  public static final int ic_descript = 0x7f0d0055;
  
  public static final int ic_driver_photo = 0x7f0d0056;
  
  public static final int ic_duanxin = 0x7f0d0058;
  
  public static final int ic_empty = 0x7f0d006a;
  
  public static final int ic_erji = 0x7f0d006c;
  
  public static final int ic_eva_dark_star = 0x7f0d006d;
  
  public static final int ic_eva_gou = 0x7f0d006e;
  
  public static final int ic_eva_light_star = 0x7f0d006f;
  
  public static final int ic_eva_photo = 0x7f0d0070;
  
  public static final int ic_launcher = 0x7f0d0074;
  
  public static final int ic_location = 0x7f0d0076;
  
  public static final int ic_lock = 0x7f0d0077;
  
  public static final int ic_luyin = 0x7f0d0078;
  
  public static final int ic_net_error = 0x7f0d007b;
  
  public static final int ic_phone = 0x7f0d0080;
  
  public static final int ic_qq = 0x7f0d009c;
  
  public static final int ic_right = 0x7f0d009d;
  
  public static final int ic_search = 0x7f0d009e;
  
  public static final int ic_seat_arrow = 0x7f0d009f;
  
  public static final int ic_select = 0x7f0d00a0;
  
  public static final int ic_user_center = 0x7f0d00b5;
  
  public static final int ic_user_scan = 0x7f0d00b6;
  
  public static final int ic_wechat_pay = 0x7f0d00b8;
  
  public static final int ic_weixin = 0x7f0d00b9;
  
  public static final int ic_yue_pay = 0x7f0d00ba;
  
  public static final int ic_yuyin = 0x7f0d00bb;
  
  public static final int ic_zengjia = 0x7f0d00bc;
  
  public static final int ic_quanora_loc = 0x7f0d00c2;
  
  public static final int icon_back_black = 0x7f0d00c3;
  
  /**
   * Each enable icon below has the ID of the disable icon with the same suffix plus 8. For
   * example, icon_disable_behind_left 0x00c4 pairs with icon_enable_behind_left 0x00cc, and the
   * same +8 holds for all six pairs here. That is a fact of the current values, not something the
   * class enforces.
   */
  public static final int icon_disable_behind_left = 0x7f0d00c4;
  
  public static final int icon_disable_behind_middle = 0x7f0d00c5;
  
  public static final int icon_disable_behind_right = 0x7f0d00c6;
  
  public static final int icon_disable_front_right = 0x7f0d00c7;
  
  public static final int icon_disable_middle_left = 0x7f0d00c8;
  
  public static final int icon_disable_middle_right = 0x7f0d00c9;
  
  public static final int icon_driver = 0x7f0d00ca;
  
  public static final int icon_dzbus_seats = 0x7f0d00cb;
  
  public static final int icon_enable_behind_left = 0x7f0d00cc;
  
  public static final int icon_enable_behind_middle = 0x7f0d00cd;
  
  public static final int icon_enable_behind_right = 0x7f0d00ce;
  
  public static final int icon_enable_front_right = 0x7f0d00cf;
  
  public static final int icon_enable_middle_left = 0x7f0d00d0;
  
  public static final int icon_enable_middle_right = 0x7f0d00d1;
  
  public static final int icon_face_check = 0x7f0d00d2;
  
  public static final int info_cancel = 0x7f0d00d6;
  
  public static final int invite_qq = 0x7f0d00d7;
  
  public static final int invite_qq_circle = 0x7f0d00d8;
  
  public static final int invite_wechat = 0x7f0d00d9;
  
  public static final int invite_wechat_circle = 0x7f0d00da;
  
  public static final int ios_thumb = 0x7f0d00db;
  
  public static final int line_share = 0x7f0d00dc;
  
  public static final int mine_be_popularizer = 0x7f0d00e1;
  
  public static final int mine_feedback = 0x7f0d00e2;
  
  public static final int mine_info = 0x7f0d00e3;
  
  public static final int mine_invite = 0x7f0d00e4;
  
  public static final int mine_more = 0x7f0d00e5;
  
  public static final int mine_order = 0x7f0d00e6;
  
  public static final int mine_wallet = 0x7f0d00e7;
  
  public static final int more = 0x7f0d00e8;
  
  public static final int once_hint_img = 0x7f0d00f1;
  
  public static final int order_del = 0x7f0d00f3;
  
  public static final int reward_common = 0x7f0d010c;
  
  public static final int reward_coupon = 0x7f0d010d;
  
  public static final int reward_invite = 0x7f0d010e;
  
  public static final int reward_order = 0x7f0d010f;
  
  public static final int reward_register = 0x7f0d0110;
  
  public static final int role_driver = 0x7f0d0111;
  
  public static final int scan_flashlight = 0x7f0d0112;
  
  public static final int scan_line = 0x7f0d0113;
  
  public static final int sec_center = 0x7f0d0114;
  
  public static final int slider = 0x7f0d011d;
  
  /**
   * spinner_0 to spinner_11 take indexes 0x011e to 0x0129 in string order, not numeric order:
   * spinner_10 and spinner_11 sit at 0x0120 and 0x0121, before spinner_2 at 0x0122. Worked trace:
   * spinner_0 + 2 = 0x7f0d0120, which is spinner_10, not spinner_2, so frame n must be looked up
   * by name.
   */
  public static final int spinner_0 = 0x7f0d011e;
  
  public static final int spinner_1 = 0x7f0d011f;
  
  public static final int spinner_10 = 0x7f0d0120;
  
  public static final int spinner_11 = 0x7f0d0121;
  
  public static final int spinner_2 = 0x7f0d0122;
  
  public static final int spinner_3 = 0x7f0d0123;
  
  public static final int spinner_4 = 0x7f0d0124;
  
  public static final int spinner_5 = 0x7f0d0125;
  
  public static final int spinner_6 = 0x7f0d0126;
  
  public static final int spinner_7 = 0x7f0d0127;
  
  public static final int spinner_8 = 0x7f0d0128;
  
  public static final int spinner_9 = 0x7f0d0129;
  
  public static final int twice_hint_img = 0x7f0d012c;
  
  /**
   * This is the highest ID here, at index 0x012e (302). The class declares 118 fields, so most
   * indexes from 0 to 302 have no field.
   */
  public static final int voice_bg = 0x7f0d012e;
  
  private R$mipmap() {}
}
