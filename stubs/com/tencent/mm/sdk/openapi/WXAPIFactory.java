// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (libammsdk). There is no
// WeChat app on this host: registering and every request are refused (false), so nothing is paid
// or shared. WeChat's answers that reach the app's <package>.wxapi entry activities (the response
// in the intent's extras) are handed on to the handler, as the SDK does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Context, appId and checkSignature are all ignored, so the SDK's sender signature check
        // in handleIntent never happens here.
        return new Api();
    }

    private static final class Api implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return false;
            }
            BaseResp resp;
            // Only pay and send-message responses reach the handler; the SDK also builds other
            // response types and passes WeChat's requests to onReq.
            switch (extras.getInt("_wxapi_command_type", ConstantsAPI.COMMAND_UNKNOWN)) {
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
