/*
 * Constructing the helper runs the check at once, so the listener's callback fires inside the
 * constructor, before the new object reaches the caller.
 */
package com.evterel.component.update;

import android.content.Context;

/**
 * Version check at start-up. The app has no update service, so there is never a newer version:
 * the listener hears onNoVersion and start-up goes on.
 */
public class UpdateHelper {

    private final Context context;
    private final OnNextListener listener;

    public UpdateHelper(Context context, OnNextListener listener) {
        this.context = context;
        this.listener = listener;
        check();
    }

    private void check() {
        // A null listener makes the check do nothing; this class only ever calls onNoVersion.
        if (listener != null) {
            listener.onNoVersion();
        }
    }

    public interface OnNextListener {
        /** Start-up goes on after an update was offered and declined. */
        void onNext();

        /** There is no newer version. */
        void onNoVersion();
    }
}
