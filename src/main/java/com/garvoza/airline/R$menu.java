/*
 * Holds the one menu resource ID, whose type byte is 0x0c.
 */
package com.garvoza.airline;

public final class R$menu {
  public static final int ucrop_menu_activity = 0x7f0c0001;
  
  private R$menu() {}
}
