/*
 * Callback that receives the whole entered code as one string.
 */
package com.evterel.component.widget;

/**
 * Called when every box of a code input is filled.
 */
public interface OnCodeListener {
    void onCodeComplete(String code);
}
