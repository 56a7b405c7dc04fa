// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (libammsdk). There is no
// WeChat app on this host: by default a request is refused (sendReq returns false), so nothing is
// paid or shared. A test may set an answer with setTestAnswer(errCode); WeChat then takes each
// request and answers it as WeChat does, by starting the app's <package>.wxapi entry activity
// (WXPayEntryActivity for payments, WXEntryActivity otherwise) with the response in its extras.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static volatile Integer testAnswer;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    /**
     * Test-only: null (the default) means WeChat is absent; otherwise WeChat takes requests and
     * answers each with this errCode (0 ok, -2 user cancel, ...).
     */
    public static void setTestAnswer(Integer errCode) {
        testAnswer = errCode;
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId != null) {
                this.appId = appId;
            }
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return testAnswer != null;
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
            Integer answer = testAnswer;
            if (answer == null || req == null || !req.checkArgs()) {
                return false;
            }
            BaseResp resp;
            String entry;
            if (req instanceof PayReq) {
                PayResp payResp = new PayResp();
                payResp.prepayId = ((PayReq) req).prepayId;
                payResp.extData = ((PayReq) req).extData;
                resp = payResp;
                entry = ".wxapi.WXPayEntryActivity";
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
                entry = ".wxapi.WXEntryActivity";
            } else {
                return false;
            }
            resp.errCode = answer;
            resp.transaction = req.transaction;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }
    }
}
