/*
 * Watches a path for access and open events and forwards each event code and path to an optional
 * listener; events that arrive while no listener is set are dropped.
 */
package com.evterel.component.cat;

import android.os.FileObserver;
import android.support.annotation.Nullable;

public final class DumpObserver extends FileObserver {

    public OnFileListener mFileListener;

    DumpObserver(String path) {
        super(path, FileObserver.ACCESS | FileObserver.OPEN);
    }

    public void setOnFileListener(OnFileListener listener) {
        mFileListener = listener;
    }

    @Override
    public void onEvent(int event, @Nullable String path) {
        if (mFileListener != null) {
            mFileListener.onEvent(event, path);
        }
    }
}
