/*
 * No-argument callback; implementers react once the progress HUD has closed.
 */
package com.evterel.component.network;

/**
 * Told when the progress HUD of a request goes away.
 */
public interface ProgressDismissListener {
    void onProgressDismiss();
}
