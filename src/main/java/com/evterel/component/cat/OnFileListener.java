/*
 * Cat ignores both arguments and treats any call as a memory access.
 */
package com.evterel.component.cat;

/**
 * Hears file events of DumpObserver.
 */
public interface OnFileListener {
    void onEvent(int event, String path);
}
