/*
 * Holds one named int constant and a private constructor, so it is never instantiated.
 */
package com.quanora.cityline;

public final class R$menu {
	public static final int ucrop_menu_activity = 2131492865;

	private R$menu() {}
}
