// Stand-in for Tencent X5's com.tencent.smtt.sdk.QbSdk. The X5 core is never downloaded here:
// the web view stand-in always runs on the system android.webkit.WebView, so init reports that
// the X5 core is not in use, as the SDK does when it falls back to the system web view.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
