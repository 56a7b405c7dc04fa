// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (v15 API: pay(String, boolean) returns
// the result string). There is no Alipay app here: a payment ends unpaid with resultStatus 6001
// (user cancelled), unless a test sets another status with setTestResultStatus (e.g. "9000").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String testResultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test-only: the resultStatus the next payments answer with ("6001" by default). */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus == null ? "6001" : resultStatus;
    }

    /** Blocks like the SDK (call it off the main thread) and returns "resultStatus={..};memo={..};result={..}". */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        String status = testResultStatus;
        String memo;
        String result = "";
        if ("9000".equals(status)) {
            memo = "";
            result = orderInfo == null ? "" : orderInfo + "&success=\"true\"";
        } else if ("6001".equals(status)) {
            memo = "用户中途取消";
        } else if ("4000".equals(status)) {
            memo = "订单支付失败";
        } else if ("6002".equals(status)) {
            memo = "网络连接出错";
        } else {
            memo = "";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
