/*
 * Holds one XML resource ID, 0x7f120000, under type byte 0x12.
 */
package com.garvoza.airline;

public final class R$xml {
  public static final int file_paths = 0x7f120000;
  
  private R$xml() {}
}
