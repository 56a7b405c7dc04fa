// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent. There is no QQ app on this host, so a
// share fails: the listener gets onError, posted to the main thread (as QQ answers later).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        // appId and context are ignored here, while the SDK keeps them for its login and share
        // calls.
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    private static void fail(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(-6, "QQ is not installed", "no QQ app on this device"));
                }
            }
        });
    }
}
