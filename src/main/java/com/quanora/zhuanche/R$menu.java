/*
 * Holds one menu resource ID as a compile-time constant.
 */
package com.quanora.zhuanche;

public final class R$menu {
  public static final int ucrop_menu_activity = 2131492865;
  
  private R$menu() {}
}
