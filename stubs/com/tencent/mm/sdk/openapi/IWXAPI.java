// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (libammsdk).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands a response that WeChat sent to the app's entry activity on to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Sends a request to WeChat; false when WeChat cannot take it. */
    boolean sendReq(BaseReq req);
}
