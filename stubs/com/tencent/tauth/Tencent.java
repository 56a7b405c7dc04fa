// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent. There is no QQ app on this host, so a
// share fails: the listener gets onError (posted to the main thread, as QQ answers later). A test
// may set another outcome with setTestOutcome(OUTCOME_COMPLETE / OUTCOME_CANCEL); a share that
// misses its title or target URL fails whatever the outcome, as in the SDK.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int OUTCOME_ERROR = 0;
    public static final int OUTCOME_COMPLETE = 1;
    public static final int OUTCOME_CANCEL = 2;

    private static volatile int testOutcome = OUTCOME_ERROR;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    /** Test-only: how the next shares end (default OUTCOME_ERROR, QQ absent). */
    public static void setTestOutcome(int outcome) {
        testOutcome = outcome;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, final IUiListener listener) {
        final int outcome = testOutcome;
        final boolean argsOk = params != null && !TextUtils.isEmpty(params.getString("title"))
                && !TextUtils.isEmpty(params.getString("targetUrl"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!argsOk) {
                    listener.onError(new UiError(-6, "传入参数有误!", null));
                } else if (outcome == OUTCOME_COMPLETE) {
                    JSONObject ok = new JSONObject();
                    try {
                        ok.put("ret", 0);
                    } catch (JSONException ignored) {
                    }
                    listener.onComplete(ok);
                } else if (outcome == OUTCOME_CANCEL) {
                    listener.onCancel();
                } else {
                    listener.onError(new UiError(-6, "QQ is not installed", "no QQ app on this device"));
                }
            }
        });
    }
}
