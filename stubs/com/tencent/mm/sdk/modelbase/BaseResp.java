// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (libammsdk).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    /**
     * Unlike the SDK's BaseResp, there is no errStr here, so it is never written or read.
     */
    public int errCode;
    public String transaction;
    public String openId;

    public abstract int getType();

    /** Writes the response the way WeChat hands it to the app's entry activity. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
        bundle.putString("_wxapi_baseresp_transaction", transaction);
        bundle.putString("_wxapi_baseresp_openId", openId);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        transaction = bundle.getString("_wxapi_baseresp_transaction");
        openId = bundle.getString("_wxapi_baseresp_openId");
    }
}
