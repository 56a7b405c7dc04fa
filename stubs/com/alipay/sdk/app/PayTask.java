// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (v15 API: pay(String, boolean) returns
// the result string). There is no Alipay app here: every payment ends unpaid with resultStatus 6001
// (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the SDK (call it off the main thread) and returns "resultStatus={..};memo={..};result={..}". */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns at once and ignores both arguments, while the SDK opens the payment and waits
        // for the user.
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
